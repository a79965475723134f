/*
 * Replays a SheetOptionRow call with the captured text, icon, click callback, companion modifier,
 * two long values and a float, so the row is rebuilt from its first inputs.
 */
package com.galvirel.app.ui.components;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for SheetOptionRow; modifier is typed Modifier.Companion, so only the
 * bare companion can be captured.
 */
public final class SheetOptionRowLambda implements Function2 {
    public final String text;
    public final ImageVector icon;
    public final Function0 onClick;
    public final Modifier.Companion modifier;
    /**
     * color1 and color2 are passed raw in this order; swapping them in the constructor swaps them
     * on replay.
     */
    public final long color1;
    public final long color2;
    public final float amount;
    public final int changed;
    public final int changed2;

    public SheetOptionRowLambda(String text, ImageVector imageVector, Function0 onClick, Modifier.Companion companion, long color1, long color2, float amount, int changed, int changed2) {
        this.text = text;
        this.icon = imageVector;
        this.onClick = onClick;
        this.modifier = companion;
        this.color1 = color1;
        this.color2 = color2;
        this.amount = amount;
        this.changed = changed;
        this.changed2 = changed2;
    }

    /**
     * p1 must be a ComposerImpl and p2 an Integer; p2's value is unboxed and thrown away.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        ComposerImpl composer = (ComposerImpl) p1;
        ((Integer) p2).intValue();
        // Only changed gets the low bit through | 1 before updateChangedFlags; changed2 is
        // replayed as captured.
        SheetOptionRowKt.SheetOptionRow(this.text, this.icon, this.onClick, this.modifier, this.color1, this.color2, this.amount, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
        return Unit.INSTANCE;
    }
}
