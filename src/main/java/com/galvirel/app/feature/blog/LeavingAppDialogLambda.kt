/*
 * Holds nine composable bodies in one Function2, picked by classId, and every one of them routes
 * its tap to onConfirm. Each call casts p1 to the composer and p2 to the change mask, then either
 * emits its content or skips to the end of its group, and always returns Unit. The bodies draw
 * text buttons, back headers, a tinted clickable surface, an icon button, a top app bar and a menu
 * toolbar button. Branch 8 builds a second instance with classId 7 to use as its navigation icon.
 * The menu branch keeps its built vector in the shared static Trace._menu, so every instance
 * reuses it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.FixedIntInsets
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.tracing.Trace
import com.galvirel.app.core.text.AppTextsKt
import com.galvirel.app.feature.downloads.`ComposableSingletons$DownloadedFolderScreenKt`
import com.galvirel.app.feature.downloads.`ComposableSingletons$DownloadedFoldersScreenKt`
import com.galvirel.app.feature.downloads.`ComposableSingletons$DownloadsScreenKt`
import com.galvirel.app.feature.profile.`ComposableSingletons$ProfileScreenKt`
import com.galvirel.app.feature.profile.`ComposableSingletons$ProfileSettingsScreenKt`
import com.galvirel.app.ui.theme.ColorKt
import kotlin.uuid.UuidKt
import okhttp3.Headers

/** Composable content lambdas that share one class; [classId] selects which one runs. */
class LeavingAppDialogLambda(@JvmField val classId: Int, @JvmField val onConfirm: () -> Unit) : Function2<Any?, Any?, Any?> {
    /**
     * p1 must be a ComposerImpl and p2 a Number, or the casts throw ClassCastException. Any
     * classId outside 0 to 8, including a negative one, falls through to the menu branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p1 as ComposerImpl
                // The body runs unless the low two bits are 0b10 and the composer is skipping. For
                // example, changed = 6 (0b110) has low bits 0b10 and is skipped while skipping,
                // but changed = 1 always runs.
                val changed = (p2 as Number).toInt()
                // Skip when nothing changed and the composer allows skipping.
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    val content = `ComposableSingletons$BlogScreenKt`.lambda_10
                    // No colors are passed, so this text button keeps TextButton's own colors.
                    // Branches 2 to 4 pass the muted app color instead.
                    CardKt.TextButton(onConfirm, null, false, null, null, null, content, composer, 0x30000000, 0x1fe)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    val contentColor = Color.White
                    // The back button is tinted white here. Branch 7 calls the same button with 0L
                    // and a different mask.
                    UuidKt.HeaderBackButton_ww6aTOc(onConfirm, null, null, contentColor, composer, 0xc00, 0x6)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    val contentPadding = ButtonDefaults.ContentPadding
                    // The content color comes from the app's muted color, read through the
                    // composer. Branches 2, 3 and 4 are the same except for the content lambda
                    // they pass.
                    val colors = ButtonDefaults.textButtonColors_ro_MJ88(ColorKt.getAppMuted(composer), composer)
                    val content = `ComposableSingletons$BlogScreenKt`.lambda_11
                    CardKt.TextButton(onConfirm, null, false, null, colors, null, content, composer, 0x30000000, 0x1ee)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    val contentPadding = ButtonDefaults.ContentPadding
                    val colors = ButtonDefaults.textButtonColors_ro_MJ88(ColorKt.getAppMuted(composer), composer)
                    val content = `ComposableSingletons$DownloadedFolderScreenKt`.lambda_10
                    CardKt.TextButton(onConfirm, null, false, null, colors, null, content, composer, 0x30000000, 0x1ee)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    val contentPadding = ButtonDefaults.ContentPadding
                    val colors = ButtonDefaults.textButtonColors_ro_MJ88(ColorKt.getAppMuted(composer), composer)
                    val content = `ComposableSingletons$DownloadedFoldersScreenKt`.lambda_8
                    CardKt.TextButton(onConfirm, null, false, null, colors, null, content, composer, 0x30000000, 0x1ee)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // The surface has 14 dp rounded corners and is filled with white at alpha
                    // 0.08.
                    val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(14f)
                    val color = Color.`copy_wmQWz5c$default`(0.08f, Color.White)
                    SurfaceKt.Surface_T9BRK9s(
                        ImageKt.`clickable_XHw0xAI$default`(Modifier.Companion, false, null, onConfirm, 7),
                        shape, color, 0L, 0f, 0f, null,
                        `ComposableSingletons$DownloadsScreenKt`.lambda_1, composer, 0xc00080, 0x78
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    val content = `ComposableSingletons$ProfileScreenKt`.lambda_3
                    // An icon button whose icon content is the ProfileScreen singleton lambda_3.
                    CardKt.IconButton(onConfirm, null, false, null, content, composer, 0x30000, 0x1e)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // The same back button as branch 1, but with 0L for its color and no white
                    // tint.
                    UuidKt.HeaderBackButton_ww6aTOc(onConfirm, null, null, 0L, composer, 0, 0xe)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    val title = `ComposableSingletons$ProfileSettingsScreenKt`.lambda_1
                    // Navigation icon is the back button variant of this class.
                    val navigationIcon = ThreadMap_jvmKt.rememberComposableLambda(48535467, LeavingAppDialogLambda(7, onConfirm), composer)
                    val insets = FixedIntInsets()
                    val expandedHeight = TopAppBarDefaults.TopAppBarExpandedHeight
                    val appBackground = ColorKt.getAppBackground(composer)
                    val local = ColorSchemeKt.LocalColorScheme
                    val onBackground = (composer.consume(local) as ColorScheme).onBackground
                    // The container uses the app background. The navigation icon and title colors
                    // both come from onBackground of the current color scheme, which is read from
                    // LocalColorScheme twice.
                    val colors = TopAppBarDefaults.topAppBarColors_zjMxDiM(appBackground, 0L, (composer.consume(local) as ColorScheme).onBackground, onBackground, 0L, composer, 0x12)
                    // The title content is the ProfileSettingsScreen singleton lambda_1, and
                    // navigationIcon places the classId 7 back button at the start of the bar.
                    AppBarKt.TopAppBar_GHTll3U(title, null, navigationIcon, null, 0f, insets, colors, composer, 0x186, 0x9a)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    // The menu icon vector is built once and cached.
                    var menuIcon = Trace._menu
                    if (menuIcon == null) {
                        // The viewport is 24 by 24, and every coordinate below is in those units.
                        val builder = ImageVector.Builder("Rounded.Menu", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val fill = SolidColor(Color.Black)
                        val pathBuilder = Headers.Builder(4)
                        // The first bar starts at (4,18) and runs 16 units to x = 20. It curves up
                        // to (21,17), mirrors back to (20,16), returns to (4,16) and rounds back
                        // down to (4,18), which gives a 2-unit-high bar with rounded ends.
                        pathBuilder.moveTo(4.0f, 18.0f)
                        pathBuilder.horizontalLineToRelative(16.0f)
                        pathBuilder.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        pathBuilder.reflectiveCurveToRelative(-0.45f, -1.0f, -1.0f, -1.0f)
                        pathBuilder.lineTo(4.0f, 16.0f)
                        pathBuilder.curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        pathBuilder.reflectiveCurveToRelative(0.45f, 1.0f, 1.0f, 1.0f)
                        `Scale$$ExternalSyntheticOutline0`.m(pathBuilder, 4.0f, 13.0f, 16.0f)
                        pathBuilder.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        pathBuilder.reflectiveCurveToRelative(-0.45f, -1.0f, -1.0f, -1.0f)
                        // The middle bar repeats that outline between y = 11 and y = 13.
                        pathBuilder.lineTo(4.0f, 11.0f)
                        pathBuilder.curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        pathBuilder.reflectiveCurveToRelative(0.45f, 1.0f, 1.0f, 1.0f)
                        pathBuilder.close()
                        // The top bar starts on its left rounded end at (3,7). It rises to (4,8),
                        // runs 16 units, curves up to (20,6) and returns to (4,6), so it sits
                        // between y = 6 and y = 8.
                        pathBuilder.moveTo(3.0f, 7.0f)
                        pathBuilder.curveToRelative(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                        pathBuilder.horizontalLineToRelative(16.0f)
                        pathBuilder.curveToRelative(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                        pathBuilder.reflectiveCurveToRelative(-0.45f, -1.0f, -1.0f, -1.0f)
                        pathBuilder.lineTo(4.0f, 6.0f)
                        pathBuilder.curveToRelative(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
                        pathBuilder.close()
                        // The closed outlines are added as a single path with a solid black fill
                        // before the vector is built.
                        ImageVector.Builder.`addPath_oIyEayM$default`(builder, pathBuilder.namesAndValues, 0, fill)
                        menuIcon = builder.build()
                        Trace._menu = menuIcon
                    }
                    // A toolbar button that shows the menu icon, with its label taken from
                    // AppTextsKt.tx, and onConfirm as its click action.
                    UuidKt.ToolbarIconButton_EVJuX4I(menuIcon, AppTextsKt.tx("nav.efecbf", "\u0645\u0646\u0648"), onConfirm, null, false, 0L, 0L, 0, composer, 0, 0xf8)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return kotlin.Unit
    }
}
