package com.galvirel.app.core.ads;

/**
 * Lifecycle of a single inline ad slot.
 */
public enum InlineAdState {
    /**
     * Declaration order fixes each ordinal, so reordering changes stored or compared ordinals.
     */
    Loading,
    Shown,
    Failed
}
