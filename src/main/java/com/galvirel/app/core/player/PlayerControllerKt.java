/*
 * Holds two shared player constants: a fixed audio ad and a command list.
 */
package com.galvirel.app.core.player;

import com.galvirel.app.core.model.AudioAd;
import com.galvirel.app.core.text.AppTextsKt;

public abstract class PlayerControllerKt {
    /**
     * Only the id and the text from tx are set; the other five fields are empty strings.
     */
    public static final AudioAd NETWORK_BREAK_AD = new AudioAd("network_break", AppTextsKt.tx("player.ec52f9", "تبلیغ"), "", "", "", "", "");

    public static final int[] BLOCKED_AD_COMMANDS = new int[]{5, 4, 10, 11, 12, 7, 6, 8};
}
