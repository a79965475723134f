/*
 * Replays a BrandMark call with the captured modifier, amount, color value, style and weight,
 * setting the low bit of the first flags word on each replay.
 */
package com.galvirel.app.ui.components;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for BrandMark; modifier is typed Modifier.Companion, so only the bare
 * companion can be captured.
 */
public final class BrandMarkTextLambda implements Function2 {
    public final Modifier.Companion modifier;
    public final float amount;
    /**
     * A raw long handed to BrandMark in the color position; it is stored and passed on without
     * change.
     */
    public final long colorValue;
    public final TextStyle style;
    public final FontWeight weight;
    public final int changed;
    public final int changed2;

    public BrandMarkTextLambda(Modifier.Companion companion, float amount, long colorValue, TextStyle textStyle, FontWeight fontWeight, int changed, int changed2) {
        this.modifier = companion;
        this.amount = amount;
        this.colorValue = colorValue;
        this.style = textStyle;
        this.weight = fontWeight;
        this.changed = changed;
        this.changed2 = changed2;
    }

    /**
     * p2 is unboxed and its value dropped; a null or non-Integer argument throws before BrandMark
     * runs.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        ComposerImpl composer = (ComposerImpl) p1;
        ((Integer) p2).intValue();
        // changed gains its low bit through | 1 before updateChangedFlags; changed2 is passed as
        // captured.
        BrandMarkKt.BrandMark(this.modifier, this.amount, this.colorValue, this.style, this.weight, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
        return Unit.INSTANCE;
    }
}
