package com.galvirel.app.feature.artistsarchive;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ThreadMap_jvmKt;
import androidx.compose.ui.Modifier$Companion;

import com.galvirel.app.feature.collection.PlayerScreenKt$AdInfoSection$1$2;
import com.galvirel.app.ui.components.SkeletonShimmer;
import com.galvirel.app.ui.theme.ColorKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

/**
 * Content of one loading placeholder cell: a full-width rounded surface whose inner content uses
 * the shared shimmer and nameLineHeight.
 */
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
        // The cell is left as is only when the change flags report nothing relevant changed and
        // the composer allows skipping. Otherwise the surface is emitted again.
        if ((changed & 0x81) == 128 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Corner radius 18 and the app surface colour. Only shimmer and nameLineHeight are
            // forwarded to the inner content.
            SurfaceKt.Surface_T9BRK9s(SizeKt.fillMaxWidth(Modifier$Companion.$$INSTANCE, 1.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(18), ColorKt.getAppSurface(composer), 0L, 0.0f, 0.0f, null, ThreadMap_jvmKt.rememberComposableLambda(2065089789, new PlayerScreenKt$AdInfoSection$1$2(this.shimmer, this.nameLineHeight), composer), composer, 12582918, 120);
        }
        return Unit.INSTANCE;
    }
}
