/*
 * Holds fixed pieces of the user profile screen's UI as ready-made composable lambdas that callers
 * read from UserProfileScreenSingletons. Each lambda is a ComposableLambdaImpl wrapping either one
 * of six instances of a class that switches on its `$r8$classId`, or a separate class for the edit
 * button's content. When invoked, a lambda first checks the changed bits to decide whether to
 * skip; otherwise it emits its layout nodes directly through the ComposerImpl in a fixed open,
 * set, children, close order. The lock icon vector is shared state, built on the first run of one
 * branch and reused afterward. The suppressions let the file reach internal Compose and Material 3
 * members such as ComposerImpl, Updater and LocalColorScheme.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.userprofile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.AppTextsKt
import com.galvirel.app.ui.components.AppEmptyState
import com.galvirel.app.ui.components.runComposable
import com.galvirel.app.ui.theme.LocalMusicSaraExtendedColors

// The outlined lock icon of the locked-profile notice, built on first use.
private var _lock: ImageVector? = null

// Each instance renders one of the screen's fixed composable lambdas, selected by the class id.
class `ComposableSingletons$UserProfileScreenKt$lambda_1$1`(@JvmField val `$r8$classId`: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Runs the branch chosen by `$r8$classId`; composerArg must be a ComposerImpl and changedArg a
     * Number, or the casts throw ClassCastException. Ids 0 to 4 have their own branches, and any
     * other id, including 5, falls to the last one. Each branch first tests the changed bits: with
     * changedArg 2, 2 and 3 is 2, so while the composer is skipping the group is skipped and the
     * earlier output stays; with 3 or 0 the test fails and the branch emits again.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // The bare Modifier companion, an empty chain, used only by branch 0 as the box modifier.
        val companion = Modifier
        when (`$r8$classId`) {
            0 -> {
                val composer = composerArg as ComposerImpl
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Centers the single child; the second argument false means the incoming
                    // minimum constraints are not passed down to the child.
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    // Hash and locals are read before the node is opened, so they belong to this
                    // call site and are attached to the node below.
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    // Resolves any composed modifiers in the chain against this composer before
                    // the chain is set on the node.
                    val modifier = composer.materialize(companion)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Opens the node group; it must be paired with endNode after the children, or
                    // the composer's group stack is left unbalanced.
                    composer.startReusableNode()
                    // On first composition a new layout node is built; on recomposition the node
                    // already at this slot is reused.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is written only when the node is new or the remembered hash
                    // differs, so a recomposition with an unchanged hash does no work here.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        composer.updateRememberedValue(compoundKeyHash)
                        composer.apply(compoundKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(modifier, ComposeUiNode.Companion.SetModifier)
                    val share = Icons.Rounded.Share
                    // AppTextsKt.tx receives a key and a literal string; its result is passed as
                    // the icon's content description.
                    val description = AppTextsKt.tx("users.d5368e",
                            "\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc \u067e\u0631\u0648\u0641\u0627\u06cc\u0644")
                    // Tint comes from the Material color scheme in effect at this call site, read
                    // through LocalColorScheme.
                    val onSurface = (composer.consume(LocalColorScheme) as ColorScheme).onSurface
                    // Emitted inside the node opened above, so the 20dp icon is centered in the
                    // box.
                    composer.runComposable { Icon(share, description, Modifier.size(20f.dp), onSurface) }
                    composer.endNode()
                }
            }
            1 -> {
                val composer = composerArg as ComposerImpl
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // No node is opened here, so whatever PrivateOwnerNotice emits attaches
                    // directly to the caller's layout.
                    composer.runComposable { PrivateOwnerNotice() }
                }
            }
            2 -> {
                val composer = composerArg as ComposerImpl
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Same direct delegation as branch 1, with no wrapping node of its own.
                    composer.runComposable { PlaylistsTabHeader() }
                }
            }
            3 -> {
                val composer = composerArg as ComposerImpl
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The outlined lock icon is built once and cached.
                    var vector = _lock
                    // _lock is null only until this branch first runs; later runs skip the whole
                    // path build and reuse the same ImageVector.
                    if (vector == null) {
                        // 24dp by 24dp on screen with a 24 by 24 viewport, so one path unit maps
                        // to one dp.
                        val builder = ImageVector.Builder("Outlined.Lock", 24.dp, 24.dp, 24.0f,
                                24.0f)
                        val color = SolidColor(Color.Black)
                        val pathBuilder = PathBuilder()
                        // First subpath traces the outline: from (18,8) the relative move of -1
                        // gives (17,8), then up to (17,6), a relative curve ending 5 left and 5 up
                        // at (12,1), the mirrored curve to (7,6), down 2 to (7,8), and left to
                        // (6,8) before the rounded lower corners.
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
                        // Second subpath: from (9,6) a curve ends at (12,3), the mirrored curve at
                        // (15,6), then down 2 to (15,8), across to (9,8) and back up to (9,6).
                        pathBuilder.moveTo(9.0f, 6.0f)
                        pathBuilder.curveToRelative(0.0f, -1.66f, 1.34f, -3.0f, 3.0f, -3.0f)
                        pathBuilder.reflectiveCurveToRelative(3.0f, 1.34f, 3.0f, 3.0f)
                        pathBuilder.verticalLineToRelative(2.0f)
                        pathBuilder.lineTo(9.0f, 8.0f)
                        pathBuilder.lineTo(9.0f, 6.0f)
                        pathBuilder.close()
                        // Third subpath is the rectangle from (6,10) to (18,20), traced from its
                        // bottom-right corner: left to (6,20), up to (6,10), right 12 to (18,10),
                        // down 10 to (18,20).
                        pathBuilder.moveTo(18.0f, 20.0f)
                        pathBuilder.lineTo(6.0f, 20.0f)
                        pathBuilder.lineTo(6.0f, 10.0f)
                        pathBuilder.horizontalLineToRelative(12.0f)
                        pathBuilder.verticalLineToRelative(10.0f)
                        pathBuilder.close()
                        // Fourth subpath is a circle of radius 2 centered at (12,15): starting at
                        // (12,17), the four relative curves end at (14,15), (12,13), (10,15) and
                        // back at (12,17).
                        pathBuilder.moveTo(12.0f, 17.0f)
                        pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        pathBuilder.reflectiveCurveToRelative(-0.9f, -2.0f, -2.0f, -2.0f)
                        pathBuilder.reflectiveCurveToRelative(-2.0f, 0.9f, -2.0f, 2.0f)
                        pathBuilder.reflectiveCurveToRelative(0.9f, 2.0f, 2.0f, 2.0f)
                        pathBuilder.close()
                        // All four subpaths go into one path node list with the single black fill.
                        builder.addPath(pathBuilder.nodes, fill = color)
                        vector = builder.build()
                        // Stored in the file-level field, so every later run of this branch, from
                        // any instance with id 3, reuses it.
                        _lock = vector
                    }
                    // Title and message are fetched on every run, each from a key and a literal
                    // string; only the icon is cached.
                    val title = AppTextsKt.tx("users.9d8e65",
                            "\u062d\u0633\u0627\u0628 \u0627\u06cc\u0646 \u06a9\u0627\u0631\u0628\u0631 \u062e\u0635\u0648\u0635\u06cc \u0627\u0633\u062a.")
                    val message = AppTextsKt.tx("users.4406c3",
                            "\u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a\u200c\u0647\u0627\u06cc \u0627\u06cc\u0646 \u06a9\u0627\u0631\u0628\u0631 \u0641\u0642\u0637 \u0628\u0631\u0627\u06cc \u062e\u0648\u062f\u0634 \u0642\u0627\u0628\u0644 \u0645\u0634\u0627\u0647\u062f\u0647 \u0627\u0633\u062a.")
                    // Copied into a val so the lambda below captures a fixed reference rather than
                    // the mutable local.
                    val lockIcon = vector
                    composer.runComposable {
                        // Arguments are the icon, title, a 24dp top padding and the message, in
                        // that order.
                        AppEmptyState(lockIcon, title,
                            Modifier.padding(top = 24f.dp),
                            message)
                    }
                }
            }
            4 -> {
                val composer = composerArg as ComposerImpl
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Fills the width and adds 18dp above and below; when the parent leaves the
                    // height free, the band is 18 + 24 + 18 = 60dp tall with the spinner centered.
                    val modifier = Modifier.fillMaxWidth(1.0f).padding(vertical = 18f.dp)
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Same node sequence as branch 0: open, create or reuse, set the policy,
                    // locals, key hash if new or changed, and modifier, then the children and
                    // endNode.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        composer.updateRememberedValue(compoundKeyHash)
                        composer.apply(compoundKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.Companion.SetModifier)
                    composer.runComposable {
                        CircularProgressIndicator(Modifier.size(24f.dp))
                    }
                    composer.endNode()
                }
            }
            else -> {
                val composer = composerArg as ComposerImpl
                if (((changedArg as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // 14dp padding on every side of the row.
                    val modifier = Modifier.padding(14f.dp)
                    val vertical = Alignment.Companion.CenterVertically
                    // Children are placed 10dp apart and centered vertically, so the 20dp icon
                    // lines up with the middle of the text even when the text is taller.
                    val policy = RowMeasurePolicy(Arrangement.spacedBy(10f.dp), vertical)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        composer.updateRememberedValue(compoundKeyHash)
                        composer.apply(compoundKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.Companion.SetModifier)
                    val visibilityOff = Icons.Rounded.VisibilityOff
                    // Tint comes from the app's extended colors read through
                    // LocalMusicSaraExtendedColors, not from the Material color scheme.
                    val appPrimary = composer.consume(LocalMusicSaraExtendedColors).primary
                    composer.runComposable {
                        // With a null content description, accessibility services pass over the
                        // icon and read the text beside it instead.
                        Icon(visibilityOff, null, Modifier.size(20f.dp), appPrimary)
                    }
                    val notice = AppTextsKt.tx("users.5e54a5",
                            "\u062d\u0633\u0627\u0628 \u0634\u0645\u0627 \u062e\u0635\u0648\u0635\u06cc \u0627\u0633\u062a \u0648 \u062f\u06cc\u06af\u0631\u0627\u0646 \u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a\u200c\u0647\u0627\u06cc \u0634\u0645\u0627 \u0631\u0627 \u0646\u0645\u06cc\u200c\u0628\u06cc\u0646\u0646\u062f.")
                    // Style and color are read here and passed in, so the text uses bodySmall in
                    // onSurface.
                    val bodySmall = (composer.consume(LocalTypography) as Typography).bodySmall
                    val noticeColor = (composer.consume(LocalColorScheme) as ColorScheme).onSurface
                    composer.runComposable {
                        Text(notice, color = noticeColor, style = bodySmall)
                    }
                    // Closes the row node after both children, icon first and text second.
                    composer.endNode()
                }
            }
        }
        // Function2 must return a value, so Unit is returned for every id.
        return Unit
    }

    /**
     * Six shared instances, one for each id from 0 to 5; INSTANCE carries id 0 and INSTANCE$n
     * carries id n.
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

    /**
     * Called with a scope, a ComposerImpl and the changed bits; the scope is not used. The 0x11
     * mask tests bits 0 and 4: changed 16 gives 16 and 17 = 16, so a skipping composer skips;
     * changed 17 gives 17, so the content is emitted again.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as ComposerImpl
        val changed = (changedArg as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val edit = Icons.Rounded.Edit
            // Icon, 8dp spacer and bold text are emitted in this order into the layout of the
            // caller's scope.
            composer.runComposable {
            // No tint is passed, so Icon falls back to its default, the current LocalContentColor.
            Icon(edit, null, Modifier.size(18f.dp))
            Spacer(Modifier.width(8f.dp))
            Text(AppTextsKt.tx("users.87199e",
                    "\u0648\u06cc\u0631\u0627\u06cc\u0634 \u067e\u0631\u0648\u0641\u0627\u06cc\u0644"),
                    fontWeight = FontWeight.Bold)
            }
        }
        return Unit
    }

    /**
     * The class holds no state, so this single object serves every call.
     */
    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$UserProfileScreenKt$lambda_6$1`()
    }
}

/**
 * Registry of the screen's fixed composable lambdas; callers read the companion fields, each a
 * ComposableLambdaImpl created once when the companion is initialized.
 */
abstract class UserProfileScreenSingletons {

    companion object {
        /**
         * Each field pairs a fixed key with one block and tracking off; lambda_1 to lambda_5 use
         * ids 0 to 4, lambda_6 uses the edit-button content, and lambda_7 uses id 5, which runs
         * the final else branch.
         */
        @JvmField
        val lambda_1 = ComposableLambdaImpl(45066195, false, `ComposableSingletons$UserProfileScreenKt$lambda_1$1`.INSTANCE)

        @JvmField
        val lambda_2 = ComposableLambdaImpl(-1815191325, false, `ComposableSingletons$UserProfileScreenKt$lambda_1$1`.`INSTANCE$1`)

        @JvmField
        val lambda_3 = ComposableLambdaImpl(-1797534585, false, `ComposableSingletons$UserProfileScreenKt$lambda_1$1`.`INSTANCE$2`)

        @JvmField
        val lambda_4 = ComposableLambdaImpl(1150605414, false, `ComposableSingletons$UserProfileScreenKt$lambda_1$1`.`INSTANCE$3`)

        @JvmField
        val lambda_5 = ComposableLambdaImpl(1259045954, false, `ComposableSingletons$UserProfileScreenKt$lambda_1$1`.`INSTANCE$4`)

        @JvmField
        val lambda_6 = ComposableLambdaImpl(354531969, false, `ComposableSingletons$UserProfileScreenKt$lambda_6$1`.INSTANCE)

        @JvmField
        val lambda_7 = ComposableLambdaImpl(132450490, false, `ComposableSingletons$UserProfileScreenKt$lambda_1$1`.`INSTANCE$5`)
    }
}

/**
 * The name compiled callers use for [UserProfileScreenSingletons]. An alias makes no class of its
 * own, so it does not clash with the ComposableSingletons class that the Compose compiler
 * generates for UserProfileScreen.kt.
 */
typealias `ComposableSingletons$UserProfileScreenKt` = UserProfileScreenSingletons
