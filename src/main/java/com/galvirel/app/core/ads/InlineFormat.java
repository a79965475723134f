package com.galvirel.app.core.ads;

/**
 * Inline ad unit formats.
 */
public enum InlineFormat {
    /**
     * Declaration order fixes each ordinal, so reordering changes stored or compared ordinals.
     */
    Banner,
    Native
}
