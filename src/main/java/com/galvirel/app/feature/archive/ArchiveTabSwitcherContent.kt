/*
 * Restart lambda that replays ArchiveTabSwitcher with the tabs, pager state and selection callback
 * captured at construction. The $changed constructor argument is not stored, and invoke ignores
 * its own Int argument. Both branches pass updateChangedFlags(1) to runComposable, so classId,
 * whatever its value, does not change the call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.archive

import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.ui.components.runComposable

/**
 * 重组时重新调用 ArchiveTabSwitcher；两个 classId 分支逻辑相同。
 */
public class ArchiveTabSwitcherContent(
  private val _tabs: List<BrowseArchiveTab>,
  private val _pagerState: DefaultPagerState,
  private val _onSelect: Function1<Int, Unit>,
  `$changed`: Int,
  private val classId: Int,
) : Function2<ComposerImpl, Int, Unit> {
  public override fun invoke(p1: ComposerImpl, p2: Int) {
    when (classId) {
      0 -> {
        val `$dirty` = updateChangedFlags(1)
        p1.runComposable(`$dirty`) { ArchiveTabSwitcher(_tabs, _pagerState, _onSelect) }
        return
      }
      else -> {
        val `$dirty` = updateChangedFlags(1)
        p1.runComposable(`$dirty`) { ArchiveTabSwitcher(_tabs, _pagerState, _onSelect) }
        return
      }
    }
  }
}
