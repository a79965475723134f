/*
 * Renders one of two Compose bodies for a blog filter sheet, and classId picks which one. The
 * first is a LazyColumn whose items come from an AppNavGraphLambda10 built from the captured
 * values. The second is a row with an apply button and a clear surface. Both bodies share the same
 * captured search, category and order states, the BlogUiState, and the onApply and onClear
 * callbacks, which the caller supplies through whichever constructor sets the wanted body. invoke
 * takes a scope, a composer and change flags, and returns Unit. Each body caches the lambda it
 * builds in the composer's remembered slot, so a new instance is made only when a captured input
 * changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.profile.AuthPrimaryButton
import com.galvirel.app.ui.components.runComposable
import com.galvirel.app.ui.navigation.AppNavGraphLambda10
import com.galvirel.app.ui.navigation.AppNavGraphLambda40
import com.galvirel.app.ui.theme.appBorder

/**
 * Function3 receives scope, composer and change flags untyped; the scope argument is never read in
 * invoke.
 */
class BlogFilterSheetLambda : Function3<Any?, Any?, Any?, Any?> {
  // Selects which of the two merged bodies runs: 0 = sheet list, 1 = button row
  val classId: Int
  val searchDelegate: MutableState<String>
  /**
   * onApply is only handed on to the lambdas built in invoke, so its argument type is not fixed
   * here.
   */
  val onApply: Function1<*, *>
  val state: BlogUiState
  val categoryDelegate: MutableState<String>
  val orderDelegate: MutableState<BlogFetchOrder>
  val onClear: () -> Unit

  /**
   * Parameter order alone tells this constructor apart from the next one; this one fixes classId
   * to 0.
   */
  constructor(
    searchDelegate: MutableState<String>,
    onApply: Function1<*, *>,
    state: BlogUiState,
    categoryDelegate: MutableState<String>,
    orderDelegate: MutableState<BlogFetchOrder>,
    onClear: () -> Unit,
  ) {
    classId = 0
    this.searchDelegate = searchDelegate
    this.onApply = onApply
    this.state = state
    this.categoryDelegate = categoryDelegate
    this.orderDelegate = orderDelegate
    this.onClear = onClear
  }

  /**
   * Takes the same fields as above with onApply first and fixes classId to 1, so invoke runs its
   * else branch.
   */
  constructor(
    onApply: Function1<*, *>,
    state: BlogUiState,
    searchDelegate: MutableState<String>,
    categoryDelegate: MutableState<String>,
    orderDelegate: MutableState<BlogFetchOrder>,
    onClear: () -> Unit,
  ) {
    classId = 1
    this.onApply = onApply
    this.state = state
    this.searchDelegate = searchDelegate
    this.categoryDelegate = categoryDelegate
    this.orderDelegate = orderDelegate
    this.onClear = onClear
  }

  /**
   * rawComposer must be a ComposerImpl and rawChanged a Number, or the casts throw
   * ClassCastException; any classId other than 0 falls to the else branch.
   */
  override fun invoke(scope: Any?, rawComposer: Any?, rawChanged: Any?): Any? {
    when (classId) {
      0 -> {
        val composer = rawComposer as ComposerImpl
        val changed = (rawChanged as Number).toInt()
        // When the masked flags equal 16 and the composer is skipping, the content emitted before
        // is kept and the whole group is jumped over.
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          val listModifier = Modifier.fillMaxWidth(1.0f)
          val contentPadding = PaddingValues(bottom = 32.dp)
          val verticalArrangement = Arrangement.spacedBy(16.dp)
          composer.startReplaceGroup(614379244)
          // Uses or rather than || so every changed call runs on each pass, because each call
          // reads and stores its own slot and short-circuiting would leave later slots unvisited.
          // state is compared with changedInstance, the others with changed.
          val invalid = composer.changed(searchDelegate) or composer.changed(onApply) or
            composer.changedInstance(state) or composer.changed(categoryDelegate) or
            composer.changed(orderDelegate) or composer.changed(onClear)
          var content = composer.rememberedValue()
          // The list lambda is rebuilt only when a captured input differs or nothing is stored
          // yet. Otherwise the stored instance is reused, so LazyColumn gets the same content
          // object across recompositions.
          if (invalid || content === Composer.Empty) {
            val listContent = AppNavGraphLambda10(searchDelegate, onApply, state, categoryDelegate, orderDelegate, onClear)
            composer.updateRememberedValue(listContent)
            content = listContent
          }
          val listContent = content as Function1<*, *>
          // Closes the replace group opened above; the start and end calls must stay paired.
          composer.endReplaceGroup()
          composer.runComposable {
            LazyColumn(listModifier, contentPadding = contentPadding, verticalArrangement = verticalArrangement,
              content = listContent as LazyListScope.() -> Unit)
          }
        }
      }
      else -> {
        val composer = rawComposer as ComposerImpl
        val changed = (rawChanged as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          // Full width with 20dp of padding on each side; the 12dp spacing in the Row separates
          // the apply button from the clear surface.
          val rowModifier = Modifier.fillMaxWidth(1.0f).padding(horizontal = 20.dp)
          composer.runComposable {
          Row(rowModifier, Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
          val applyLabel = tx("blog.28874e", "\u0627\u0639\u0645\u0627\u0644")
          // weight(1) gives the apply button all the width left after the fixed 54dp clear surface
          // and the 12dp gap. For example, a 360dp row leaves 360 - 40 - 12 - 54 = 254dp.
          val buttonModifier = Modifier.weight(1.0f)
          composer.startReplaceGroup(-1839245969)
          // onClear is not a key here because the apply action does not capture it; onApply, state
          // and the three states are its only inputs.
          val invalid = composer.changed(onApply) or composer.changedInstance(state) or
            composer.changed(searchDelegate) or composer.changed(categoryDelegate) or
            composer.changed(orderDelegate)
          var applyAction = composer.rememberedValue()
          // Same rule as the list body: rebuild on a changed key or an empty slot, and reuse the
          // stored action otherwise.
          if (invalid || applyAction === Composer.Empty) {
            applyAction = AppNavGraphLambda40(onApply, state, categoryDelegate, searchDelegate, orderDelegate, 1)
            composer.updateRememberedValue(applyAction)
          }
          val onApplyClick = applyAction as Function0<*>
          composer.endReplaceGroup()
          AuthPrimaryButton(applyLabel, false, buttonModifier, onClick = onApplyClick as () -> Unit)
          val clearModifier = Modifier.size(54.dp)
          val clearShape = RoundedCornerShape(16.dp)
          val transparent = Color.Transparent
          val border = BorderStroke(1.dp, appBorder)
          // The clear surface's inner content is a shared singleton lambda, so nothing is
          // remembered for it, and onClear goes straight to Surface as the click handler.
          val clearContent = `ComposableSingletons$BlogScreenKt`.lambda_8
          Surface(onClick = onClear, modifier = clearModifier, shape = clearShape, color = transparent, border = border,
            content = clearContent)
          } }
        }
      }
    }
    return Unit
  }
}
