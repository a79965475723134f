/*
 * Draw-phase body that clips the canvas to, or away from, one vertical band and then draws the
 * content. The band's width is the canvas width divided by parts, and its position moves with
 * progress. Both branches compute the same band and differ only in ClipOp. The canvas is saved
 * before clipping and restored in finally, so the clip does not outlive this call even if
 * drawContent throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.archive

import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.unit.LayoutDirection

/**
 * 按 progress 把宽度分为 parts 段，裁剪出对应的一段再绘制内容（RTL 时从右侧计算）。
 * classId=0 用 Difference 裁剪，其余用 Intersect 裁剪。
 */
public class ArchiveRevealDrawer(
  private val parts: Int,
  private val progress: Function0<Number>,
  private val classId: Int,
) : Function1<LayoutNodeDrawScope, Unit> {
  public override fun invoke(p1: LayoutNodeDrawScope) {
    when (classId) {
      0 -> {
        val wipeFraction = this.progress.invoke().toFloat()
        val canvasDrawScope = p1.canvasDrawScope
        val unit = canvasDrawScope.size.width / parts
        // Example: width 300 and parts 3 give a 100px band. Progress 1.5 starts it at 150, so it
        // covers 150..250 left-to-right, or 50..150 under RTL since 300 - 150 - 100 = 50.
        val revealStart = wipeFraction * unit
        val visibleStart = if (p1.layoutDirection == LayoutDirection.Rtl) canvasDrawScope.size.width - revealStart - unit else revealStart
        val visibleEnd = visibleStart + unit
        val height = canvasDrawScope.size.height
        val drawContext = canvasDrawScope.drawContext
        // The context's size is recorded here and written back after restore, so later drawing
        // sees the scope's original size.
        val saveCount = drawContext.size
        drawContext.canvas.save()
        try {
          drawContext.transform.clipRect(visibleStart, 0.0f, visibleEnd, height, ClipOp.Difference)
          p1.drawContent()
        } finally {
          drawContext.canvas.restore()
          drawContext.size = saveCount
        }
        return
      }
      else -> {
        val wipeFraction = this.progress.invoke().toFloat()
        val canvasDrawScope = p1.canvasDrawScope
        val unit = canvasDrawScope.size.width / parts
        val revealStart = wipeFraction * unit
        val visibleStart = if (p1.layoutDirection == LayoutDirection.Rtl) canvasDrawScope.size.width - revealStart - unit else revealStart
        val visibleEnd = visibleStart + unit
        val height = canvasDrawScope.size.height
        val drawContext = canvasDrawScope.drawContext
        val saveCount = drawContext.size
        drawContext.canvas.save()
        try {
          drawContext.transform.clipRect(visibleStart, 0.0f, visibleEnd, height, ClipOp.Intersect)
          p1.drawContent()
        } finally {
          drawContext.canvas.restore()
          drawContext.size = saveCount
        }
        return
      }
    }
  }
}
