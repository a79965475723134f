package com.galvirel.app.core.model;

import kotlin.UIntArray$Iterator;
import kotlin.enums.EnumEntriesList;

@SuppressWarnings("unchecked")
public final class PlaybackQualityOption$Companion {

    /**
     * Decode a string value back to {@link PlaybackQualityOption}. Unknown values
     * fall back to Auto.
     */
    public static PlaybackQualityOption fromValue(String value) {
        PlaybackQualityOption match;
        EnumEntriesList entries = PlaybackQualityOption.$ENTRIES;
        UIntArray$Iterator it = new UIntArray$Iterator(6, entries);
        while (true) {
            if (!it.hasNext()) {
                match = null;
                break;
            }
            Object next = it.next();
            if (((PlaybackQualityOption) next).value.equals(value)) {
                match = (PlaybackQualityOption) next;
                break;
            }
        }
        PlaybackQualityOption option = match;
        return option == null ? PlaybackQualityOption.Auto : option;
    }
}
