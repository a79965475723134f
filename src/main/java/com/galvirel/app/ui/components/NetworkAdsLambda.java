/*
 * Replays an InlineNetworkAd call from the captured placement, label, modifier and style, with the
 * stored flags fed back through updateChangedFlags. Invoke switches on variant, yet its three
 * branches are line for line alike, so the variant never changes which call is made or its
 * arguments.
 */
package com.galvirel.app.ui.components;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;

import com.galvirel.app.core.ads.InlineAdStyle;
import com.galvirel.app.core.model.AdPlacement;

import kotlin.Unit;
import com.galvirel.app.ui.ads.InlineNetworkAdKt;
import kotlin.jvm.functions.Function2;

public final class NetworkAdsLambda implements Function2 {
    /** Selects which call site this restart lambda stands for; all re-invoke the same ad. */
    public final int variant;
    public final AdPlacement placement;
    public final String label;
    public final Modifier modifier;
    public final InlineAdStyle style;
    public final int changed;
    public final int changed2;

    /**
     * variant is not range checked: 0 and 1 have their own cases and every other value reaches
     * default.
     */
    public NetworkAdsLambda(AdPlacement adPlacement, String label, Modifier modifier, InlineAdStyle inlineAdStyle, int changed, int changed2, int variant) {
        this.variant = variant;
        this.placement = adPlacement;
        this.label = label;
        this.modifier = modifier;
        this.style = inlineAdStyle;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each case casts p1 to ComposerImpl and unboxes p2, dropping its value; a null p2 throws
        // NullPointerException before the ad call.
        switch (this.variant) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) p1;
                ((Integer) p2).intValue();
                // changed has its low bit set by | 1 before updateChangedFlags; changed2 is handed
                // over as captured.
                InlineNetworkAdKt.InlineNetworkAd(this.placement, this.label, this.modifier, this.style, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
                return Unit.INSTANCE;
            }
            case 1: {
                ComposerImpl composer = (ComposerImpl) p1;
                ((Integer) p2).intValue();
                InlineNetworkAdKt.InlineNetworkAd(this.placement, this.label, this.modifier, this.style, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
                return Unit.INSTANCE;
            }
            // Covers 2 and any negative or larger variant.
            default: {
                ComposerImpl composer = (ComposerImpl) p1;
                ((Integer) p2).intValue();
                InlineNetworkAdKt.InlineNetworkAd(this.placement, this.label, this.modifier, this.style, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
                return Unit.INSTANCE;
            }
        }
    }
}
