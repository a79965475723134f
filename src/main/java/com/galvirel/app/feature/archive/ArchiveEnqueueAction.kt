/*
 * A click action that enqueues the stored ContentSummary on the PlayerController. Every classId,
 * including values other than 0 and 1, reaches the same enqueue call, so the value changes
 * nothing.
 */
package com.galvirel.app.feature.archive

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.player.PlayerController

/**
 * 将条目加入播放队列；三个 classId 分支逻辑相同。
 */
public class ArchiveEnqueueAction(private val controller: PlayerController, private val summary: ContentSummary, private val classId: Int) : Function0<Unit> {
  public override fun invoke() {
    when (classId) {
      0 -> {
        controller.enqueue(summary)
        return
      }
      1 -> {
        controller.enqueue(summary)
        return
      }
      else -> {
        controller.enqueue(summary)
        return
      }
    }
  }
}
