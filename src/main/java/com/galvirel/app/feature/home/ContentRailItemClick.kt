/*
 * Wraps one rail item's click as a no-argument function. Invoking it calls onContentClick with the
 * item and a PlaybackQueueContext built from the section's title and items, and every id value
 * makes that same call.
 */
package com.galvirel.app.feature.home

import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext

class ContentRailItemClick(
  private val onContentClick: (ContentSummary, PlaybackQueueContext) -> Unit,
  private val item: ContentSummary,
  private val section: ContentSection,
  private val `$id`: Int,
) : Function0<Unit> {
  override fun invoke() {
    when(`$id`) {
      0 -> {
    onContentClick(item, PlaybackQueueContext(section.title, section.items))
  }
      1 -> {
    onContentClick(item, PlaybackQueueContext(section.title, section.items))
  }
      else -> run {
    onContentClick(item, PlaybackQueueContext(section.title, section.items))
  }
    }
  }
}
