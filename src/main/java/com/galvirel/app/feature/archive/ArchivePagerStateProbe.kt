/*
 * Each call reads the pager state afresh, so the probe serves as a live value source. The result
 * type differs by branch: Float, Int or Boolean.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.archive

import androidx.compose.foundation.pager.DefaultPagerState

/**
 * 读取 Pager 状态：
 * classId=0 → 当前页加页内偏移；classId=1 → 已停靠页；其余 → 是否正在滚动。
 */
public class ArchivePagerStateProbe(private val state: DefaultPagerState, private val classId: Int) : Function0<Any?> {
  public override fun invoke(): Any? = when (classId) {
    // Example: current page 2 with an offset fraction of 0.3 yields 2.3.
    0 -> state.currentPage + state.currentPageOffsetFraction
    1 -> state.settledPage
    else -> state.isScrollInProgress
  }
}
