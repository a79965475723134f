/*
 * Defines ARTIST_COLOR as white at alpha 180 of 255, roughly 70% opaque.
 */
package com.galvirel.app.core.widget;

import android.graphics.Color;

/** Now-Playing home-screen widget constants. */
public abstract class NowPlayingWidgetKt {
    public static final int ARTIST_COLOR = Color.argb(180, 255, 255, 255);
}
