@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.media3.ui.SubtitleViewUtils
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.profile.ProfileAuthScreensKt
import com.galvirel.app.ui.navigation.AppNavGraphLambda10
import com.galvirel.app.ui.navigation.AppNavGraphLambda40
import com.galvirel.app.ui.theme.ColorKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

/**
 * Holds both the filter sheet's list body and its apply/clear button row; classId, fixed by which
 * constructor runs, picks the body in invoke.
 */
class BlogFilterSheetLambda : Function3<Any?, Any?, Any?, Any?> {
  // Selects which of the two merged bodies runs: 0 = sheet list, 1 = button row
  val classId: Int
  val searchDelegate: MutableState<String>
  val onApply: (String?) -> Unit
  val state: BlogUiState
  val categoryDelegate: MutableState<String>
  val orderDelegate: MutableState<BlogFetchOrder>
  val onClear: () -> Unit

  /**
   * Chosen when searchDelegate is the first argument; sets classId 0, the list body.
   */
  constructor(
    searchDelegate: MutableState<String>,
    onApply: (String?) -> Unit,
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
   * Chosen when onApply is the first argument; sets classId 1, the button row. Swapping argument
   * order at a call site switches the body that runs.
   */
  constructor(
    onApply: (String?) -> Unit,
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

  override fun invoke(scope: Any?, rawComposer: Any?, rawChanged: Any?): Any? {
    when (classId) {
      0 -> {
        val composer = rawComposer as ComposerImpl
        val changed = (rawChanged as Number).toInt()
        // Skips only when the changed bits report nothing new and the composer allows skipping;
        // otherwise the body is emitted again.
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          val listModifier = SizeKt.fillMaxWidth(`Modifier$Companion`.`$$INSTANCE`, 1.0f)
          val contentPadding = OffsetKt.`PaddingValues_a9UjIt4$default`(0.0f, 32f, 7)
          val verticalArrangement = Arrangement.spacedBy_0680j_4(16f)
          composer.startReplaceGroup(614379244)
          // A change in any of the six captured values rebuilds the list content; otherwise the
          // remembered instance is reused, so LazyColumn receives the same lambda.
          val invalid = composer.changed(searchDelegate) or composer.changed(onApply) or
            composer.changedInstance(state) or composer.changed(categoryDelegate) or
            composer.changed(orderDelegate) or composer.changed(onClear)
          var content = composer.rememberedValue()
          // Empty means nothing is remembered at this slot yet, as on the first composition.
          if (invalid || content === `Composer$Companion`.Empty) {
            val listContent = AppNavGraphLambda10(searchDelegate, onApply, state, categoryDelegate, orderDelegate, onClear)
            composer.updateRememberedValue(listContent)
            content = listContent
          }
          val listContent = content as Function1<*, *>
          // Closes the replace group opened above; each start needs its matching end.
          composer.end(false)
          SubtitleViewUtils.LazyColumn(listModifier, null, contentPadding, verticalArrangement, null, null, false, listContent, composer,
            24966, 234)
        }
      }
      else -> {
        val composer = rawComposer as ComposerImpl
        val changed = (rawChanged as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          val companion = `Modifier$Companion`.`$$INSTANCE`
          val rowModifier = OffsetKt.`padding_VpY3zN4$default`(SizeKt.fillMaxWidth(companion, 1.0f), 20f, 0.0f, 2)
          val measurePolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy_0680j_4(12f),
            `Alignment$Companion`.CenterVertically, composer, 54)
          val compoundKeyHash = composer.compoundKeyHash
          val localMap = composer.currentCompositionLocalScope()
          val materializedModifier = Modifier_jvmKt.materializeModifier(composer, rowModifier)
          val constructor = `ComposeUiNode$Companion`.Constructor
          // A new layout node is created while inserting; on recomposition the existing node is
          // reused and only its properties are set.
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          AnchoredGroupPath.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
          AnchoredGroupPath.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
          val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
          // The key hash is written only on insert or when it differs from the remembered one.
          if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
            `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
          }
          AnchoredGroupPath.set_impl(composer, materializedModifier, `ComposeUiNode$Companion`.SetModifier)
          val applyLabel = tx("blog.28874e", "\u0627\u0639\u0645\u0627\u0644")
          // Weight 1 gives the button all leftover width. A 360 dp row minus 2 × 20 padding, 12
          // spacing and the 54 dp clear box leaves 254 dp.
          val buttonModifier = RowScopeInstance.`weight$default`(1.0f)
          composer.startReplaceGroup(-1839245969)
          // onClear is not checked here because the apply action does not capture it.
          val invalid = composer.changed(onApply) or composer.changedInstance(state) or
            composer.changed(searchDelegate) or composer.changed(categoryDelegate) or
            composer.changed(orderDelegate)
          var applyAction = composer.rememberedValue()
          if (invalid || applyAction === `Composer$Companion`.Empty) {
            applyAction = AppNavGraphLambda40(onApply, state, searchDelegate, categoryDelegate, orderDelegate, 1)
            composer.updateRememberedValue(applyAction)
          }
          val onApplyClick = applyAction as Function0<*>
          composer.end(false)
          ProfileAuthScreensKt.AuthPrimaryButton(applyLabel, false, buttonModifier, false, onApplyClick, composer, 48, 8)
          val clearModifier = SizeKt.size_3ABfNKs(companion, 54f)
          val clearShape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16f)
          val transparent = Color.Transparent
          val border = ImageKt.BorderStroke_cXLIe8U(1f, ColorKt.getAppBorder(composer))
          // Shared content with no captured values, so it is not remembered.
          val clearContent = `ComposableSingletons$BlogScreenKt`.lambda_8
          SurfaceKt.Surface_o_FOJdg(onClear, clearModifier, false, clearShape, transparent, 0L, 0.0f, 0.0f, border, null,
            clearContent, composer, 24624, 740)
          // Closes the Row node started above.
          composer.end(true)
        }
      }
    }
    return Unit
  }
}
