package com.galvirel.app.feature.artistsarchive;

import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import coil.compose.AsyncImagePainter$$ExternalSyntheticLambda0;

import com.galvirel.app.feature.search.SearchScreenKt$SearchScreen$lambda$9$lambda$8$$inlined$items$default$3;
import com.galvirel.app.feature.search.SearchScreenKt$SearchScreen$lambda$9$lambda$8$$inlined$items$default$4;
import com.galvirel.app.feature.search.SearchScreenKt$SearchTabs$lambda$68$lambda$67$$inlined$items$default$2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds the artist grid content: one cell per list entry, then an optional footer cell.
 */
public final class ArtistsArchiveScreenKt$$ExternalSyntheticLambda5 implements Function1 {
    public final List items;
    public final boolean showFooter;
    public final Function1 onClick;

    public ArtistsArchiveScreenKt$$ExternalSyntheticLambda5(List list, boolean z, Function1 function1) {
        this.items = list;
        this.showFooter = z;
        this.onClick = function1;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p) {
        LazyGridIntervalContent lazyVerticalGrid = (LazyGridIntervalContent) p;
        Intrinsics.checkNotNullParameter(lazyVerticalGrid, "$this$LazyVerticalGrid");
        List list = this.items;
        // The cell count is list.size() at the time the content is built. An empty list gives no
        // item cells, but the footer can still be added.
        lazyVerticalGrid.items$1(list.size(), new SearchScreenKt$SearchTabs$lambda$68$lambda$67$$inlined$items$default$2(new AsyncImagePainter$$ExternalSyntheticLambda0(18), list, 2), new SearchScreenKt$SearchScreen$lambda$9$lambda$8$$inlined$items$default$3(list, 4, false), new ComposableLambdaImpl(new SearchScreenKt$SearchScreen$lambda$9$lambda$8$$inlined$items$default$4(1, list, this.onClick), true, 699646206));
        // The footer is added after the items, so it is always the last cell. It appears only when
        // showFooter is true.
        if (this.showFooter) {
            LazyGridIntervalContent.item$default(lazyVerticalGrid, null, new AsyncImagePainter$$ExternalSyntheticLambda0(19), ComposableSingletons$ArtistsArchiveScreenKt.lambda_2, 5);
        }
        return Unit.INSTANCE;
    }
}
