/*
 * Composes one placeholder cell of the loading grid. The cell is a full-width ArchiveCellSurface
 * with an 18 corner shape and the app surface color. Its inner content comes from
 * AdInfoSectionContentKt.skeletonCardContent, built from the shimmer and the float.
 */
package com.galvirel.app.feature.artistsarchive;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import com.galvirel.app.feature.collection.AdInfoSectionContentKt;
import com.galvirel.app.ui.components.SkeletonShimmer;
import com.galvirel.app.ui.theme.ColorKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class ArtistsArchiveScreenKt$ArtistsArchiveLoadingGrid$1$1$1 implements Function4 {
    public final SkeletonShimmer shimmer;
    public final float nameLineHeight;

    public ArtistsArchiveScreenKt$ArtistsArchiveLoadingGrid$1$1$1(SkeletonShimmer skeletonShimmer, float f) {
        this.shimmer = skeletonShimmer;
        this.nameLineHeight = f;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        LazyGridItemScopeImpl item = (LazyGridItemScopeImpl) p1;
        ((Number) p2).intValue();
        ComposerImpl composer = (ComposerImpl) p3;
        int changed = ((Number) p4).intValue();
        Intrinsics.checkNotNullParameter(item, "$this$items");
        // This skips only when bit 0 of changed is clear, bit 7 is set and the composer allows
        // skipping. For example, changed 0x80 masks to 128 and may skip. Changed 0x81 masks to 129
        // and changed 0x00 masks to 0, so both of these compose the cell.
        if ((changed & 0x81) == 128 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The inner content lambda is remembered under a fixed key, so recompositions reuse
            // one lambda instance instead of making a new one each time.
            ArtistsArchiveCellKt.ArchiveCellSurface(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), ArtistsArchiveCellKt.archiveCornerShape(18), ColorKt.getAppSurface(composer), (Function2) ComposableLambdaKt.rememberComposableLambda(2065089789, true, AdInfoSectionContentKt.skeletonCardContent(this.shimmer, this.nameLineHeight), composer, 54), composer, 3078);
        }
        return Unit.INSTANCE;
    }
}
