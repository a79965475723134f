/*
 * Measure policy for one child. The child gets the max width divided by divisor, rounded, with its
 * min width relaxed to 0, and the layout reports the full max width at the child's height.
 * Example: maxWidth 1000 and divisor 3 give 333.33, so the child is measured with a max of 333
 * while SkeletonPlacementBlock receives the unrounded 333.33.
 */
package com.galvirel.app.feature.archive

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import com.galvirel.app.ui.components.SkeletonPlacementBlock
import kotlin.math.roundToInt

/**
 * 以最大宽度的 1/divisor 测量子项，布局占满最大宽度。
 */
public class ArchiveSkeletonMeasure(private val divisor: Int, private val content: Function0<Unit>) :
    Function3<MeasureScope, Measurable, Constraints, MeasureResult> {
  public override fun invoke(p1: MeasureScope, p2: Measurable, p3: Constraints): MeasureResult {
    val panelWidth: Float = p3.maxWidth.toFloat() / divisor
    val panelPx: Int = panelWidth.roundToInt()
    val panel = p2.measure(p3.copy(minWidth = 0, maxWidth = panelPx))
    return p1.layout(p3.maxWidth, panel.height, emptyMap(), SkeletonPlacementBlock(panelWidth, 1, panel, content))
  }
}
