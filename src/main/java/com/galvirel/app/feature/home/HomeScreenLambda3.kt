/*
 * Captures every argument of one HomeLoadedScreen call and replays that call when invoked with a
 * Composer. The screen can then be composed again with the same feed, config, flags, callbacks and
 * modifier. Only the first invoke argument is used, and it must be a Composer or the cast throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.HomeConfig
import com.galvirel.app.core.model.HomeFeed
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.ui.components.runComposable

class HomeScreenLambda3(
  private val feed: HomeFeed,
  private val config: HomeConfig,
  private val isRefreshing: Boolean,
  private val showOfflineBanner: Boolean,
  private val onRefresh: () -> Unit,
  private val onRetry: () -> Unit,
  private val onContentClick: (ContentSummary, PlaybackQueueContext) -> Unit,
  private val onOpenArchive: (ContentSection) -> Unit,
  private val onSearch: () -> Unit,
  private val onScrollIndexChanged: (Float) -> Unit,
  private val modifier: Modifier,
  private val `$changed`: Int,
  private val `$default`: Int,
) : Function2<Any?, Any?, Unit> {
  /**
   * All fields are val, and each invoke rebuilds the call from them, so showing new data needs a
   * new instance.
   */
  override fun invoke(p0: Any?, p1: Any?) {
    // `$changed or 1` sets the lowest bit and keeps the caller's other flags. The captured
    // modifier is passed as it is, so `$default` is not needed.
    (p0 as Composer).runComposable(updateChangedFlags(`$changed` or 0b0001)) {
    HomeLoadedScreen(
        feed,
        config,
        isRefreshing,
        showOfflineBanner,
        onRefresh,
        onRetry,
        onContentClick,
        onOpenArchive,
        onSearch,
        onScrollIndexChanged,
        modifier,
      )
    }
  }
}
