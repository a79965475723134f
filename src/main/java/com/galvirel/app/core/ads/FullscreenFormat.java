package com.galvirel.app.core.ads;

/**
 * Full-screen (interstitial / rewarded) ad unit formats.
 */
public enum FullscreenFormat {
    /**
     * Declaration order fixes each ordinal, so reordering changes stored or compared ordinals.
     */
    Interstitial,
    Rewarded
}
