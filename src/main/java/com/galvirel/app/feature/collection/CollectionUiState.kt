/*
 * Holds what the collection screen shows: the loaded detail, per-key download items, loading and
 * error state, and which tracks or follow actions are still in flight.
 */
package com.galvirel.app.feature.collection

import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.DownloadItem

data class CollectionUiState(
    val isLoading: Boolean = false, val errorMessage: String? = null, val detail: CollectionDetail = CollectionDetail(id = 0L),
    val downloads: Map<String, DownloadItem> = emptyMap(), val isOwnPlaylist: Boolean = false,
    val removingItemIds: Set<Long> = emptySet(), val isFollowBusy: Boolean = false,
    val isFollowStateFresh: Boolean = false
)
