/*
 * Replays a SectionHeader call with the title, subtitle, action text, action callback and modifier
 * kept from the first call.
 */
package com.galvirel.app.ui.components;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for SectionHeader; it keeps the original arguments so a recomposition can
 * repeat the call exactly.
 */
public final class SectionHeaderLambda implements Function2 {
    public final String title;
    public final String subtitle;
    public final String actionText;
    /**
     * The callback is held by reference and passed to SectionHeader as is; invoke never calls it
     * itself.
     */
    public final Function0 onAction;
    public final Modifier modifier;
    public final int changed;
    public final int changed2;

    public SectionHeaderLambda(String title, String subtitle, String actionText, Function0 onAction, Modifier modifier, int changed, int changed2) {
        this.title = title;
        this.subtitle = subtitle;
        this.actionText = actionText;
        this.onAction = onAction;
        this.modifier = modifier;
        this.changed = changed;
        this.changed2 = changed2;
    }

    /**
     * Casts p1 to ComposerImpl and unboxes p2, whose value is dropped; a null p2 throws
     * NullPointerException.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        ComposerImpl composer = (ComposerImpl) p1;
        ((Integer) p2).intValue();
        // Arguments go in the constructor's order; changed has its low bit set through | 1, and
        // changed2 is unchanged.
        SectionHeaderKt.SectionHeader(this.title, this.subtitle, this.actionText, this.onAction, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
        return Unit.INSTANCE;
    }
}
