@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.HomeConfig
import com.galvirel.app.core.model.HomeFeed
import com.galvirel.app.core.model.MyPlaylist
import com.galvirel.app.core.model.PlaybackQueueContext

/**
 * Restart callback for HomeLoadedScreen: replays the captured arguments with the Composer passed
 * in as p0.
 */
class HomeScreenLambda3(
  private val feed: HomeFeed,
  private val config: HomeConfig,
  private val isLoading: Boolean,
  private val isRefreshing: Boolean,
  private val onRefresh: () -> Unit,
  private val onOpenSearch: () -> Unit,
  private val onContentClick: (ContentSummary, PlaybackQueueContext) -> Unit,
  private val onTabSelected: (HomeTab) -> Unit,
  private val onOpenNotifications: () -> Unit,
  private val onPlaylistClick: (MyPlaylist) -> Unit,
  private val modifier: Modifier,
  private val `$changed`: Int,
  private val `$default`: Int,
) : Function2<Any?, Any?, Unit> {
  override fun invoke(p0: Any?, p1: Any?) {
    // `$changed or 1` sets the lowest bit and keeps the caller's other flags. `$default` is passed
    // through unchanged, so omitted parameters keep their defaults.
    HomeLoadedScreen(
        feed,
        config,
        isLoading,
        isRefreshing,
        onRefresh,
        onOpenSearch,
        onContentClick,
        onTabSelected,
        onOpenNotifications,
        onPlaylistClick,
        modifier,
        p0 as Composer,
        updateChangedFlags(`$changed` or 0b0001),
        updateChangedFlags(`$default`),
      )
  }
}
