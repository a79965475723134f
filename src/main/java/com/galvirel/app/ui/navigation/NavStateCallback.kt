/*
 * Runs one of three UI actions from five untyped slots, chosen by a variant fixed at construction.
 * Variant 0 starts a download and shows a notice, variant 1 builds updated blog filters from form
 * states and passes them to a callback, and any other number toggles a playlist follow with haptic
 * feedback. Each branch casts the slots to the types it expects, so the slot order at construction
 * must match that branch, or a cast fails at invoke time.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaylistFollowState
import com.galvirel.app.feature.blog.BlogFilters
import com.galvirel.app.feature.blog.BlogOrder
import com.galvirel.app.feature.blog.BlogUiState
import com.galvirel.app.ui.components.PlaylistFollowViewModel
import com.galvirel.app.ui.haptics.AppHaptics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Variant 0 starts a download, 1 applies blog filters, 2 toggles a playlist follow.
@Suppress("UNCHECKED_CAST")
class NavActionCallback(
    private val slot0: Any,
    private val slot1: Any,
    private val slot2: Any,
    private val slot3: Any,
    private val slot4: Any,
    private val variant: Int
) : Function0<Unit> {
    /**
     * Puts state in slot0, summary in slot1, haptics in slot2, viewModel in slot3 and onOpen in
     * slot4, matching the casts in the else branch, and fixes the variant at 2.
     */
    constructor(
        state: PlaylistFollowState,
        haptics: AppHaptics,
        viewModel: PlaylistFollowViewModel,
        summary: ContentSummary,
        onOpen: () -> Unit
    ) : this(state, summary, haptics, viewModel, onOpen, 2)

    override fun invoke() {
        when (variant) {
            0 -> {
                val viewModel = slot0 as NavigationPlayerViewModel
                val summary = slot1 as ContentSummary
                // Uses downloadUrl and falls back to streamUrl when it is blank. If both are
                // blank, no download starts, but the notice below is still launched.
                val localPath = summary.downloadUrl.ifBlank { summary.streamUrl }
                if (localPath.isNotBlank()) {
                    viewModel.viewModelScope.launch {
                        viewModel.startDownload(summary, "", localPath)
                    }
                }
                (slot4 as CoroutineScope).launch { showDownloadStartedNotice(slot3 as SnackbarHostState, summary.title, slot2 as NavHostController) }
            }
            1 -> {
                // Copies the current filters and replaces only search, category and orderBy with
                // the current values of the three form states.
                val filters = (slot1 as BlogUiState).filters
                val category = (slot2 as MutableState<String>).value
                val updated = filters.copy(
                    search = (slot3 as MutableState<String>).value,
                    category = category,
                    orderBy = (slot4 as MutableState<BlogOrder>).value
                )
                (slot0 as (BlogFilters) -> Unit).invoke(updated)
            }
            else -> {
                val didFollow = slot0 as PlaylistFollowState
                val haptics = slot2 as AppHaptics
                // The haptic effect reflects the state before the toggle: a tick when it is
                // already followed, a click when it is not.
                if (didFollow.isFollowed) {
                    haptics.fire(AppHaptics.Effect.TICK, 4)
                } else {
                    haptics.fire(AppHaptics.Effect.CLICK, 6)
                }
                val viewModel = slot3 as PlaylistFollowViewModel
                val summary = slot1 as ContentSummary
                // A toggle is launched only when this id is not in the view model's busy set. The
                // haptic and the onOpen callback run either way.
                if (!(viewModel._busyIds.value as Set<*>).contains(summary.id)) {
                    val follow = !didFollow.isFollowed
                    viewModel.viewModelScope.launch {
                        viewModel.toggleFollow(summary)
                    }
                }
                (slot4 as () -> Unit).invoke()
            }
        }
    }
}
