/*
 * Holds the arguments of one Artwork call and replays that call when invoked with a composer,
 * passing the stored flags back in with the low bit of the first word set.
 */
package com.galvirel.app.ui.components;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda: invoke repeats the Artwork call with the arguments captured at
 * construction, so every field must hold its value from the original call.
 */
public final class ArtworkLambda implements Function2 {
    public final String path;
    public final Modifier modifier;
    public final int size;
    public final ContentScale scale;
    public final int changed;
    public final int changed2;

    public ArtworkLambda(String path, Modifier modifier, int size, ContentScale contentScale, int changed, int changed2) {
        this.path = path;
        this.modifier = modifier;
        this.size = size;
        this.scale = contentScale;
        this.changed = changed;
        this.changed2 = changed2;
    }

    /**
     * Casts p1 to ComposerImpl and unboxes p2 as an Integer whose value is ignored; a wrong type
     * fails with ClassCastException and a null p2 with NullPointerException.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        ComposerImpl composer = (ComposerImpl) p1;
        ((Integer) p2).intValue();
        // ORing 1 into changed sets its low bit before updateChangedFlags adjusts it, while
        // changed2 goes through unmodified.
        ArtworkKt.Artwork(this.path, this.modifier, this.size, this.scale, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
        return Unit.INSTANCE;
    }
}
