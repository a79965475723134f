/*
 * Replays one of two text composables from a captured string and modifier: variant 0 calls
 * CollageCell, and any other variant calls EmptyStateText.
 */
package com.galvirel.app.ui.components;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;


import com.galvirel.app.feature.search.SearchScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentCardSlotLambda implements Function2 {
    /** Selects which composable this restart lambda re-invokes. */
    public final int variant;
    public final String text;
    public final Modifier modifier;

    /**
     * Only text, modifier and variant are kept; the flags used on replay are the constants written
     * in invoke.
     */
    public ContentCardSlotLambda(String text, Modifier modifier, int changed, int variant) {
        this.variant = variant;
        this.text = text;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int selected = this.variant;
        // The composer cast and the p2 unboxing happen before the switch, so they apply to both
        // branches.
        ComposerImpl composer = (ComposerImpl) p1;
        ((Integer) p2).intValue();
        switch (selected) {
            case 0: {
                // Both calls pass a single flags word, built from a literal by updateChangedFlags.
                CollageCellKt.CollageCell(this.text, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            }
            default: {
                SearchScreenKt.EmptyStateText(this.text, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                return Unit.INSTANCE;
            }
        }
    }
}
