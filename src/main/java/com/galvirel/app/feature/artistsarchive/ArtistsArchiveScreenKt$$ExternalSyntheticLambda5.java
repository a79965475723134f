/*
 * Fills a vertical grid with one cell per entry in items, then can add a trailing loading
 * indicator. Keys, content types and cell content all come from the same list by position. The
 * click callback is handed to the cell content.
 */
package com.galvirel.app.feature.artistsarchive;

import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.galvirel.app.feature.home.HomeScreenLambda2;

import com.galvirel.app.feature.search.SearchScreenItemsDefault3;
import com.galvirel.app.feature.search.SearchItemsContent;
import com.galvirel.app.feature.search.SearchTabsItemsDefault2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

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
        // The count is read from list.size() at this call, so an empty list adds no cells.
        // SearchTabsItemsDefault2 supplies the key and SearchScreenItemsDefault3 supplies the
        // contentType.
        lazyVerticalGrid.items(list.size(), new SearchTabsItemsDefault2(new HomeScreenLambda2(20), list, 2), null, new SearchScreenItemsDefault3(list, 4, false), (Function4) new ComposableLambdaImpl(699646206, true, new SearchItemsContent(1, list, this.onClick)));
        // The footer is added after the items, so it sits last in the grid. It can appear even
        // when the list is empty.
        if (this.showFooter) {
            lazyVerticalGrid.item(null, (Function1) new HomeScreenLambda2(27), null, ComposableSingletonsArtistsArchiveScreenKt.getLoadingMoreIndicator());
        }
        return Unit.INSTANCE;
    }
}
