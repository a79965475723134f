/*
 * Holds a section and its three click callbacks and, when invoked with a Composer as the first
 * argument, composes ContentRail with them. Both `$id` values run the same call with the same
 * flags, so any id gives the same rail.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.ui.components.runComposable

class HomeScreenLambda9(
  private val section: ContentSection,
  private val onContentClick: (ContentSummary, PlaybackQueueContext) -> Unit,
  private val onSectionClick: (ContentSection) -> Unit,
  private val onMoreClick: () -> Unit,
  `$changed`: Int,
  private val `$id`: Int,
) : Function2<Any?, Any?, Unit> {
  override fun invoke(p0: Any?, p1: Any?) {
    when(`$id`) {
      0 -> {

    (p0 as Composer).runComposable(updateChangedFlags(0b0001)) {
    // The rail gets the same callback objects, so clicks inside it reach the caller's functions
    // directly.
    ContentRail(
        section,
        onContentClick,
        onSectionClick,
        onMoreClick,
      )
    }
    }
      else -> {

    (p0 as Composer).runComposable(updateChangedFlags(0b0001)) {
    ContentRail(
        section,
        onContentClick,
        onSectionClick,
        onMoreClick,
      )
    }
    }
    }
  }
}
