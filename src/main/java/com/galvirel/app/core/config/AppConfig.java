package com.galvirel.app.core.config;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Brand colours used by the app.
 */
public abstract class AppConfig {
    /**
     * Color(Long) reads each literal as 32-bit ARGB and returns Compose's packed colour.
     */
    public static final long colorPrimary = ColorKt.Color(4294907467L);
    /** Intro background gradient colours. */
    public static final long introBackgroundColorStart = ColorKt.Color(4280163870L);
    public static final long introBackgroundColorEnd = ColorKt.Color(4279243028L);
}
