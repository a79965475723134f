@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.userprofile

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.core.os.BundleKt
import androidx.core.util.Preconditions
import androidx.tracing.Trace
import coil.size.Dimension
import coil.util._Lifecycles
import com.galvirel.app.core.text.AppTextsKt
import com.galvirel.app.ui.theme.ColorKt
import kotlin.math.MathKt
import okhttp3.Headers

// Each instance renders one of the screen's fixed composable lambdas, selected by the class id.
class `ComposableSingletons$UserProfileScreenKt$lambda_1$1`(@JvmField val `$r8$classId`: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val companion = Modifier.Companion.`$$INSTANCE`
        // The class id picks the branch. Ids 0 to 4 have their own branches, and every other id,
        // including the 5 used by INSTANCE$5, renders the last branch.
        when (`$r8$classId`) {
            0 -> {
                val composer = composerArg as ComposerImpl
                // Compose passes change flags in changedArg. When the low two bits equal 2 and the
                // composer allows skipping, nothing is emitted and the previous output stays;
                // otherwise the branch runs again.
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val modifier = Modifier_jvmKt.materializeModifier(composer, companion)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // A layout node is emitted in a fixed order. A new node is created when
                    // inserting, or the existing one is reused. Then the measure policy, locals,
                    // key hash and modifier are set, and end(true) closes the node. Each setter
                    // needs the node to exist first.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is written only on insert or when it differs from the
                    // remembered value, so an unchanged node is not rewritten on recomposition.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                    val share = Preconditions.getShare()
                    val description = AppTextsKt.tx("users.d5368e",
                            "\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc \u067e\u0631\u0648\u0641\u0627\u06cc\u0644")
                    // Reading the color scheme from the composition ties the tint to the current
                    // theme, and the icon recomposes when the theme changes.
                    val onSurface = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface
                    IconKt.Icon_ww6aTOc(share, description, SizeKt.size_3ABfNKs(companion, 20f), onSurface, composer, 384, 0)
                    composer.end(true)
                }
            }
            1 -> {
                val composer = composerArg as ComposerImpl
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Dimension.PrivateOwnerNotice(0, composer)
                }
            }
            2 -> {
                val composer = composerArg as ComposerImpl
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Dimension.PlaylistsTabHeader(0, composer)
                }
            }
            3 -> {
                val composer = composerArg as ComposerImpl
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The outlined lock icon is built once and cached.
                    var vector = BundleKt._lock
                    // The check for null means the path below runs at most once while the cached
                    // vector is still set. Later calls reuse the same ImageVector.
                    if (vector == null) {
                        // The coordinates below use a 24 by 24 viewport, so the icon scales to any
                        // size without changes to the path. Each moveTo starts a separate subpath
                        // that close() ends.
                        val builder = ImageVector.Builder("Outlined.Lock", 24.0f, 24.0f, 24.0f,
                                24.0f, 0L, 0, false, 96)
                        val color = SolidColor(Color.Black)
                        val pathBuilder = Headers.Builder(4)
                        pathBuilder.moveTo(18.0f, 8.0f)
                        pathBuilder.horizontalLineToRelative(-1.0f)
                        pathBuilder.lineTo(17.0f, 6.0f)
                        pathBuilder.curveToRelative(0.0f, -2.76f, -2.24f, -5.0f, -5.0f, -5.0f)
                        pathBuilder.reflectiveCurveTo(7.0f, 3.24f, 7.0f, 6.0f)
                        pathBuilder.verticalLineToRelative(2.0f)
                        pathBuilder.lineTo(6.0f, 8.0f)
                        pathBuilder.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        pathBuilder.verticalLineToRelative(10.0f)
                        pathBuilder.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        pathBuilder.horizontalLineToRelative(12.0f)
                        pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        pathBuilder.lineTo(20.0f, 10.0f)
                        pathBuilder.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(9.0f, 6.0f)
                        pathBuilder.curveToRelative(0.0f, -1.66f, 1.34f, -3.0f, 3.0f, -3.0f)
                        pathBuilder.reflectiveCurveToRelative(3.0f, 1.34f, 3.0f, 3.0f)
                        pathBuilder.verticalLineToRelative(2.0f)
                        pathBuilder.lineTo(9.0f, 8.0f)
                        pathBuilder.lineTo(9.0f, 6.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(18.0f, 20.0f)
                        pathBuilder.lineTo(6.0f, 20.0f)
                        pathBuilder.lineTo(6.0f, 10.0f)
                        pathBuilder.horizontalLineToRelative(12.0f)
                        pathBuilder.verticalLineToRelative(10.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(12.0f, 17.0f)
                        pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        pathBuilder.reflectiveCurveToRelative(-0.9f, -2.0f, -2.0f, -2.0f)
                        pathBuilder.reflectiveCurveToRelative(-2.0f, 0.9f, -2.0f, 2.0f)
                        pathBuilder.reflectiveCurveToRelative(0.9f, 2.0f, 2.0f, 2.0f)
                        pathBuilder.close()
                        // All subpaths go into one path with a single black fill. The color shown
                        // on screen comes from the tint applied where the icon is drawn.
                        ImageVector.Builder.`addPath_oIyEayM$default`(builder, pathBuilder.namesAndValues, 0, color)
                        vector = builder.build()
                        BundleKt._lock = vector
                    }
                    val title = AppTextsKt.tx("users.9d8e65",
                            "\u062d\u0633\u0627\u0628 \u0627\u06cc\u0646 \u06a9\u0627\u0631\u0628\u0631 \u062e\u0635\u0648\u0635\u06cc \u0627\u0633\u062a.")
                    val message = AppTextsKt.tx("users.4406c3",
                            "\u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a\u200c\u0647\u0627\u06cc \u0627\u06cc\u0646 \u06a9\u0627\u0631\u0628\u0631 \u0641\u0642\u0637 \u0628\u0631\u0627\u06cc \u062e\u0648\u062f\u0634 \u0642\u0627\u0628\u0644 \u0645\u0634\u0627\u0647\u062f\u0647 \u0627\u0633\u062a.")
                    // The padding mask 13 is binary 1101, so start, end and bottom keep their
                    // defaults and only the top gets 24.
                    _Lifecycles.AppEmptyState(vector, title,
                            OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 24f, 0.0f, 0.0f, 13),
                            message, null, null, composer, 384, 48)
                }
            }
            4 -> {
                val composer = composerArg as ComposerImpl
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The mask 1 leaves the horizontal padding at its default and sets the
                    // vertical padding to 18. With the 24-unit indicator, the box is at least 18 +
                    // 24 + 18 = 60 tall.
                    val modifier = OffsetKt.`padding_VpY3zN4$default`(SizeKt.fillMaxWidth(companion, 1.0f), 0.0f, 18f, 1)
                    val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = Modifier_jvmKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(SizeKt.size_3ABfNKs(companion, 24f), 0L,
                            0.0f, 0L, 0, composer, 6, 30)
                    composer.end(true)
                }
            }
            else -> {
                val composer = composerArg as ComposerImpl
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = OffsetKt.padding_3ABfNKs(companion, 14f)
                    val vertical = Alignment.Companion.CenterVertically
                    // The row puts 10 units between the icon and the text and centers both
                    // vertically. The padding of 14 applies on every side.
                    val policy = RowKt.rowMeasurePolicy(Arrangement.spacedBy_0680j_4(10f), vertical, composer, 54)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = Modifier_jvmKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    val visibilityOff = MathKt.getVisibilityOff()
                    val appPrimary = ColorKt.getAppPrimary(composer)
                    // The description is null, so accessibility services skip the icon and read
                    // the text beside it instead.
                    IconKt.Icon_ww6aTOc(visibilityOff, null, SizeKt.size_3ABfNKs(companion, 20f), appPrimary, composer,
                            432, 0)
                    val notice = AppTextsKt.tx("users.5e54a5",
                            "\u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u062e\u0635\u0648\u0635\u06cc \u0627\u0633\u062a \u0648 \u062f\u06cc\u06af\u0631\u0627\u0646 \u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a\u200c\u0647\u0627\u06cc \u0634\u0645\u0627 \u0631\u0627 \u0646\u0645\u06cc\u200c\u0628\u06cc\u0646\u0646\u062f.")
                    // The notice uses the theme's bodySmall style and the onSurface color. Both
                    // are read from the composition, so they follow theme changes.
                    val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text__4IGK_g(notice, null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface, 0L, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, bodySmall, composer, 0, 0, 65530)
                    composer.end(true)
                }
            }
        }
        // Function2 returns Any?, so every branch ends by returning Unit.
        return Unit
    }

    /**
     * Each instance fixes one class id. The wrappers in the companion of
     * ComposableSingletons$UserProfileScreenKt refer to these instances, so each branch is
     * allocated once.
     */
    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$UserProfileScreenKt$lambda_1$1`(0)

        @JvmField
        val `INSTANCE$1` = `ComposableSingletons$UserProfileScreenKt$lambda_1$1`(1)

        @JvmField
        val `INSTANCE$2` = `ComposableSingletons$UserProfileScreenKt$lambda_1$1`(2)

        @JvmField
        val `INSTANCE$3` = `ComposableSingletons$UserProfileScreenKt$lambda_1$1`(3)

        @JvmField
        val `INSTANCE$4` = `ComposableSingletons$UserProfileScreenKt$lambda_1$1`(4)

        @JvmField
        val `INSTANCE$5` = `ComposableSingletons$UserProfileScreenKt$lambda_1$1`(5)
    }
}

// Content of the edit-profile button.
class `ComposableSingletons$UserProfileScreenKt$lambda_6$1` : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as ComposerImpl
        val changed = (changedArg as Number).toInt()
        // Here the check uses the 0x11 bits, because this lambda takes a scope as its first
        // parameter. It skips only when bit 0x10 alone of those two is set and the composer is
        // skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val edit = Trace.getEdit()
            val companion = Modifier.Companion.`$$INSTANCE`
            IconKt.Icon_ww6aTOc(edit, null, SizeKt.size_3ABfNKs(companion, 18f), 0L, composer, 432, 8)
            // The 8-unit spacer keeps the 18-unit icon apart from the label.
            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8f))
            TextKt.Text__4IGK_g(AppTextsKt.tx("users.87199e",
                    "\u0648\u06cc\u0631\u0627\u06cc\u0634 \u067e\u0631\u0648\u0641\u0627\u06cc\u0644"), null, 0L, 0L,
                    FontWeight.Bold, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131038)
        }
        return Unit
    }

    /**
     * This lambda has its own class because it takes a scope parameter, which the two-argument
     * class above cannot accept.
     */
    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$UserProfileScreenKt$lambda_6$1`()
    }
}

/**
 * This holds the screen's lambdas that capture nothing, each created once and shared. The mapping
 * from wrapper to branch is not in field order: lambda_1 to lambda_5 use ids 0 to 4, lambda_6 is
 * the edit-button content, and lambda_7 uses id 5.
 */
abstract class `ComposableSingletons$UserProfileScreenKt` {

    companion object {
        /**
         * The integer given to each wrapper identifies its group in the composition. Keep every
         * key distinct and unchanged, or state saved under the old key will not match.
         */
        @JvmField
        val lambda_1 = ComposableLambdaImpl(`ComposableSingletons$UserProfileScreenKt$lambda_1$1`.INSTANCE, false, 45066195)

        @JvmField
        val lambda_2 = ComposableLambdaImpl(`ComposableSingletons$UserProfileScreenKt$lambda_1$1`.`INSTANCE$1`, false, -1815191325)

        @JvmField
        val lambda_3 = ComposableLambdaImpl(`ComposableSingletons$UserProfileScreenKt$lambda_1$1`.`INSTANCE$2`, false, -1797534585)

        @JvmField
        val lambda_4 = ComposableLambdaImpl(`ComposableSingletons$UserProfileScreenKt$lambda_1$1`.`INSTANCE$3`, false, 1150605414)

        @JvmField
        val lambda_5 = ComposableLambdaImpl(`ComposableSingletons$UserProfileScreenKt$lambda_1$1`.`INSTANCE$4`, false, 1259045954)

        @JvmField
        val lambda_6 = ComposableLambdaImpl(`ComposableSingletons$UserProfileScreenKt$lambda_6$1`.INSTANCE, false, 354531969)

        @JvmField
        val lambda_7 = ComposableLambdaImpl(`ComposableSingletons$UserProfileScreenKt$lambda_1$1`.`INSTANCE$5`, false, 132450490)
    }
}
