/*
 * Provides two unrelated one-argument callbacks, and classId picks which one runs. Branch 0 fills
 * a vertical grid with twelve placeholder cells, each built by
 * ArtistsArchiveScreenKt$ArtistsArchiveLoadingGrid$1$1$1 from the shimmer and factor. Branch 1 is
 * a graphicsLayer block that shifts the layer vertically by a float state and shrinks it in step
 * with factor.
 */
package com.galvirel.app.feature.artistsarchive;

import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope;

import com.galvirel.app.feature.collection.PlayerScreenKt;
import com.galvirel.app.ui.components.SkeletonShimmer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class ArtistsArchiveScreenKt$$ExternalSyntheticLambda2 implements Function1 {
    // 0: conteúdo da grade de carregamento, 1: transformação do graphicsLayer
    public final int classId;
    /**
     * Both branches use this value: it is the cell's float in branch 0 and the shrink amount in
     * branch 1.
     */
    public final float factor;
    /**
     * Its type follows classId: SkeletonShimmer for 0 and ParcelableSnapshotMutableFloatState for
     * 1. invoke casts on that pairing, so each constructor must keep it.
     */
    public final Object target;

    public ArtistsArchiveScreenKt$$ExternalSyntheticLambda2(float f, ParcelableSnapshotMutableFloatState mutableFloatState) {
        this.classId = 1;
        this.factor = f;
        this.target = mutableFloatState;
    }

    public ArtistsArchiveScreenKt$$ExternalSyntheticLambda2(SkeletonShimmer skeletonShimmer, float f) {
        this.classId = 0;
        this.target = skeletonShimmer;
        this.factor = f;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p) {
        switch (this.classId) {
            case 0:
                LazyGridIntervalContent LazyVerticalGrid = (LazyGridIntervalContent) p;
                Intrinsics.checkNotNullParameter(LazyVerticalGrid, "$this$LazyVerticalGrid");
                // Twelve items with no key, the default span and a null content type for every
                // index.
                LazyVerticalGrid.items(12, null, null, index -> null, (Function4) new ComposableLambdaImpl(-534300894, true, new ArtistsArchiveScreenKt$ArtistsArchiveLoadingGrid$1$1$1((SkeletonShimmer) this.target, this.factor)));
                return Unit.INSTANCE;
            default:
                ReusableGraphicsLayerScope graphicsLayer = (ReusableGraphicsLayerScope) p;
                Intrinsics.checkNotNullParameter(graphicsLayer, "$this$graphicsLayer");
                List list = PlayerScreenKt.SLEEP_TIMER_MINUTE_OPTIONS;
                graphicsLayer.setTranslationY(((ParcelableSnapshotMutableFloatState) this.target).getFloatValue());
                // Scale drops by 0.03 per unit of factor: factor 1 gives 0.97 and factor 10 gives
                // 0.7. The same value goes to both axes, so the aspect ratio stays the same.
                float fClamp = 1.0f - (this.factor * 0.03f);
                graphicsLayer.setScaleX(fClamp);
                graphicsLayer.setScaleY(fClamp);
                return Unit.INSTANCE;
        }
    }
}
