/*
 * Serves three composables through one restart lambda: variant 0 replays ContentCard, 1 replays
 * MyPlaylistsMessageState, and any other value replays PurchaseSectionCard. The untyped slots
 * first, second, third and content hold different argument types per variant, and invoke casts
 * them back according to the variant. A constructor call whose arguments don't fit its variant
 * therefore fails with ClassCastException only when invoked.
 */
package com.galvirel.app.ui.components;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;


import com.galvirel.app.core.model.ContentSummary;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function3;

public final class ContentCardLambda implements Function2 {
    /** Selects which composable this restart lambda re-invokes. */
    public final int variant;
    /**
     * Variant 0: ContentSummary; every other variant: a title String.
     */
    public final Object first;
    /**
     * Variant 0: Modifier; variant 1: message String; others: ImageVector.
     */
    public final Object second;
    /**
     * Variant 0: Integer; all other variants: Modifier.Companion.
     */
    public final Object third;
    public final boolean flag;
    public final Function0 action;
    /**
     * Variant 0: Function0; variant 1: ImageVector; others: Function3.
     */
    public final Object content;
    public final int changed;
    public final int changed2;

    /**
     * variant is stored unchecked; values other than 0 and 1 select the PurchaseSectionCard
     * branch.
     */
    public ContentCardLambda(Object first, Object second, Object third, boolean flag, Function0 action, Function content, int changed, int changed2, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
        this.action = action;
        this.content = content;
        this.changed = changed;
        this.changed2 = changed2;
    }

    /**
     * Fixed to variant 1; the icon goes into content, not second, matching the cast in case 1.
     */
    public ContentCardLambda(String title, String message, Modifier.Companion companion, ImageVector icon, boolean flag, Function0 action, int changed, int changed2) {
        this.variant = 1;
        this.first = title;
        this.second = message;
        this.third = companion;
        this.content = icon;
        this.flag = flag;
        this.action = action;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) p1;
                ((Integer) p2).intValue();
                // Each branch ORs 1 into changed before updateChangedFlags and passes changed2
                // unchanged.
                ContentCardKt.ContentCard((ContentSummary) this.first, (Modifier) this.second, (Integer) this.third, this.flag, this.action, (Function0) this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
                return Unit.INSTANCE;
            }
            case 1: {
                ComposerImpl composer = (ComposerImpl) p1;
                ((Integer) p2).intValue();
                DrawableUtils.MyPlaylistsMessageState((String) this.first, (String) this.second, (Modifier.Companion) this.third, (ImageVector) this.content, this.flag, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
                return Unit.INSTANCE;
            }
            default: {
                ComposerImpl composer = (ComposerImpl) p1;
                ((Integer) p2).intValue();
                // content must be a Function3 here; the general constructor accepts any Function,
                // so a mismatch shows only at this cast.
                PurchaseSectionCardKt.PurchaseSectionCard((String) this.first, (ImageVector) this.second, (Modifier.Companion) this.third, this.flag, this.action, (Function3) this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
                return Unit.INSTANCE;
            }
        }
    }
}
