/*
 * Shared body for two lambdas chosen by constructor: a tab-selection handler and a
 * DisposableEffect setup for a dialog window. The handler receives the newly chosen index and
 * compares it with the stored one, so haptics fire only on a change while the callback runs on
 * every selection. The setup reads one view's Context and walks the other view's parents. It then
 * registers a layout listener, and removing that listener is the returned dispose action.
 */
package com.galvirel.app.feature.archive

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.View
import android.view.Window
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowInsetsControllerCompat
import androidx.compose.runtime.DisposableEffectResult
import com.galvirel.app.ui.components.AppModalBottomSheetLayoutListener
import com.galvirel.app.ui.navigation.AppNavGraphFunctions
import com.galvirel.app.ui.haptics.AppHaptics

/**
 * classId=0：选中页签与当前 index 不同时触发触感反馈，随后回调 onTabSelected。
 * classId=1：DisposableEffect 体——对话框窗口沿用 Activity 窗口的状态栏/导航栏明暗外观，
 *            并将内容区顶部按 index 裁剪，返回释放时的清理对象。
 */
public class ArchiveScreenEffect private constructor(
  private val classId: Int,
  private val index: Int,
  private val first: Any?,
  private val second: Any?,
) : Function1<Any?, Any?> {
  public constructor(index: Int, haptics: AppHaptics, onTabSelected: Function1<Any?, Unit>) : this(0, index, haptics, onTabSelected)
  /**
   * The second view supplies the Context searched for an Activity, the first view starts the
   * parent walk, and index becomes the top clip in pixels.
   */
  public constructor(view: View, view1: View, index: Int) : this(1, index, view, view1)
  public override fun invoke(p1: Any?): Any? {
    when (classId) {
      0 -> {
        val p1f = p1 as Int
        if (p1f != index) {
          (first as AppHaptics).tap()
        }
        (second as (Any?) -> Any?).invoke(p1f)
        return Unit
      }
      else -> {
        // 沿 ContextWrapper 链向上查找 Activity
        var context: Context = (second as View).context
        var templateActivity: Activity? = null
        // Stops at the first Activity found; the result stays null once a context that is not a
        // ContextWrapper is reached.
        while (true) {
          if (context is Activity) {
            templateActivity = context
            break
          }
          if (context !is ContextWrapper) {
            break
          }
          context = context.baseContext
        }
          // Steps upward from the parent using AppNavGraphFunctions(1) as the step function and
          // takes the window of the first DialogWindowProvider met, or null if there is none.
          val dialogWindow: Window? = generateSequence((first as View).parent,
                  AppNavGraphFunctions(1)).filterIsInstance<DialogWindowProvider>().
                  firstOrNull()?.window
        val templateWindow: Window? = templateActivity?.window
        // Bar appearance is copied only when both windows were found; otherwise the dialog keeps
        // its own settings.
        if (dialogWindow != null && templateWindow != null) {
          val templateController = WindowInsetsControllerCompat(templateWindow,
                  templateWindow.decorView)
          val dialogController = WindowInsetsControllerCompat(dialogWindow,
                  dialogWindow.decorView)
          dialogController.isAppearanceLightStatusBars = templateController.
                  isAppearanceLightStatusBars
          dialogController.isAppearanceLightNavigationBars = templateController.
                  isAppearanceLightNavigationBars
        }
        val root = dialogWindow?.decorView?.findViewById<View>(android.R.id.
                content)
        val clipTop = index
        val layoutListener = AppModalBottomSheetLayoutListener(clipTop)
        if (root != null) {
          // Example: index 48 on a 1080x1920 root leaves 0,48 to 1080,1920 visible, hiding the top
          // 48 pixels.
          root.clipBounds = Rect(0, clipTop, root.width, root.height)
          root.addOnLayoutChangeListener(layoutListener)
        }
        // On dispose the same listener instance that was added above is removed from root, which
        // may be null.
        return object : DisposableEffectResult {
          override fun dispose() {
            root?.removeOnLayoutChangeListener(layoutListener)
          }
        }
      }
    }
  }
}
