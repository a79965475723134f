@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.NavigationDrawerKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.media3.ui.SubtitleViewUtils
import androidx.navigation.NavHostController
import coil.network.HttpException
import coil.util._Lifecycles
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.DownloadFolder
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.MyPlaylist
import com.galvirel.app.core.text.AppTextsKt
import com.galvirel.app.feature.blog.`BlogScreenKt$BlogScreen$12`
import com.galvirel.app.feature.blog.`BlogScreenKt$NativeBlogBlock$2`
import com.galvirel.app.feature.collection.CollectionScreenKt
import com.galvirel.app.feature.collection.`CollectionScreenKt$TrackRow$1$1$1$1$1$1`
import com.galvirel.app.feature.downloads.`ComposableSingletons$DownloadedFolderScreenKt`
import com.galvirel.app.feature.downloads.`ComposableSingletons$DownloadedFoldersScreenKt`
import com.galvirel.app.feature.downloads.DownloadedFolderViewModel
import com.galvirel.app.feature.downloads.DownloadedFoldersViewModel
import com.galvirel.app.feature.profile.`AuthGateScreenKt$$ExternalSyntheticLambda0`
import com.galvirel.app.feature.profile.`ComposableSingletons$MyPlaylistsScreenKt`
import com.galvirel.app.feature.profile.`ComposableSingletons$PaymentResultScreenKt`
import com.galvirel.app.feature.profile.MyPlaylistsViewModel
import com.galvirel.app.feature.profile.PaymentResultPhase
import com.galvirel.app.feature.profile.PaymentResultUiState
import com.galvirel.app.feature.profile.SubscriptionPurchaseUiState
import com.galvirel.app.feature.profile.SubscriptionPurchaseViewModel
import com.galvirel.app.ui.navigation.`AppDrawerKt$$ExternalSyntheticLambda0`
import com.galvirel.app.ui.navigation.AppNavGraphKt
import com.galvirel.app.ui.navigation.`AppNavGraphKt$MusicSaraShell$11$1$4$1`
import com.galvirel.app.ui.theme.ArtworkPalette
import com.galvirel.app.ui.theme.ColorKt
import com.galvirel.app.ui.theme.MusicSaraTokens
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.text.HexFormatKt
import kotlin.uuid.UuidKt

/**
 * Merges many Compose slot lambdas into one class. classId picks the body. title, message and
 * details are untyped, and each branch casts them to its own types, so the field names do not
 * describe their contents.
 */
@Suppress("UNCHECKED_CAST")
class ErrorBlockSlot private constructor(
    val classId: Int,
    val title: Any?,
    val message: Any?,
    val details: Any?,
) : Function2<Any?, Any?, Unit> {

    /**
     * classId 7. The content lambda is stored in title, and message and details become the heading
     * and the optional subtitle.
     */
    constructor(content: ComposableLambdaImpl, message: String, details: String?) : this(7, content, message, details)

    /**
     * classId 0. tokens is never stored. Only the three strings are kept for the label, body and
     * detail.
     */
    constructor(tokens: MusicSaraTokens, message: String, details: String?, title: String) : this(0, title, message, details)

    /**
     * Generic entry point. The caller must pair classId with the argument types that branch casts
     * to, or composition throws ClassCastException.
     */
    constructor(message: Any?, details: Any?, title: Any?, classId: Int) : this(classId, title, message, details)

    /**
     * classId 2. The palette goes into title and onBack into details, an order different from the
     * parameter list.
     */
    constructor(onBack: () -> Unit, palette: ArtworkPalette, message: String) : this(2, palette, message, onBack)

    override fun invoke(p1: Any?, p2: Any?) {
        // Composer.Empty marks a slot with nothing remembered yet. The remember blocks below
        // compare against it by identity.
        val policy = `Composer$Companion`.Empty
        val companion = `Modifier$Companion`.`$$INSTANCE`
        // classId selects which of the merged slot lambdas runs
        when (classId) {
            0 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                // Skips only when the flags say nothing changed and no recomposition is forced,
                // and the composer allows skipping.
                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    val modifier = OffsetKt.padding_3ABfNKs(companion, 24f)
                    val policy1 = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy_0680j_4(16f), `Alignment$Companion`.Start, p1, 0)
                    val compoundKeyHash = p1.compoundKeyHash
                    val map = p1.currentCompositionLocalScope()
                    val modifier1 = Modifier_jvmKt.materializeModifier(p1, modifier)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(constructor)
                    } else {
                        p1.useNode()
                    }
                    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(p1, policy1, setMeasurePolicy)
                    val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(p1, map, setLocals)
                    val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, p1, compoundKeyHash, setKeyHash)
                    }
                    val setModifier = `ComposeUiNode$Companion`.SetModifier
                    AnchoredGroupPath.set_impl(p1, modifier1, setModifier)
                    // Pill-shaped box around the title label
                    val modifier2 = OffsetKt.padding_VpY3zN4(ImageKt.background_bw27NRU(companion, ColorKt.getAppPrimarySoft(p1), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(999f)), 12f, 6f)
                    val policy2 = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
                    val compoundKeyHash1 = p1.compoundKeyHash
                    val map1 = p1.currentCompositionLocalScope()
                    val modifier3 = Modifier_jvmKt.materializeModifier(p1, modifier2)
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(constructor)
                    } else {
                        p1.useNode()
                    }
                    AnchoredGroupPath.set_impl(p1, policy2, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(p1, map1, setLocals)
                    if (p1.inserting || p1.rememberedValue() != compoundKeyHash1) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash1, p1, compoundKeyHash1, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(p1, modifier3, setModifier)
                    val local = TypographyKt.LocalTypography
                    val labelLarge = (p1.consume(local) as Typography).labelLarge
                    val appPrimary = ColorKt.getAppPrimary(p1)
                    TextKt.Text__4IGK_g(title as String, null, appPrimary, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelLarge, p1, 0, 0, 65530)
                    // Closes the pill Box node. The message and detail that follow become siblings
                    // in the outer Column, not children of the pill.
                    p1.end(true)
                    val titleMedium = (p1.consume(local) as Typography).titleMedium
                    val appText = ColorKt.getAppText(p1)
                    TextKt.Text__4IGK_g(message as String, null, appText, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleMedium, p1, 0, 0, 65530)
                    // Blank details count as absent. "  " produces neither the divider nor the
                    // detail text.
                    val detailText = (details as String?)?.takeIf { it.isNotBlank() }
                    p1.startReplaceGroup(2137942615)
                    if (detailText != null) {
                        CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, ColorKt.getAppBorder(p1), p1, 0, 3)
                        val bodyMedium = (p1.consume(local) as Typography).bodyMedium
                        TextKt.Text__4IGK_g(detailText, null, ColorKt.getAppMuted(p1), 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodyMedium, p1, 0, 0, 65530)
                    }
                    p1.end(false)
                    // Closes the outer Column node opened at the start of this branch.
                    p1.end(true)
                }
            }
            1 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val policy1 = RowKt.rowMeasurePolicy(Arrangement.Start, `Alignment$Companion`.CenterVertically, p1, 48)
                    val compoundKeyHash = p1.compoundKeyHash
                    val map = p1.currentCompositionLocalScope()
                    val modifier1 = Modifier_jvmKt.materializeModifier(p1, modifier)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(constructor)
                    } else {
                        p1.useNode()
                    }
                    AnchoredGroupPath.set_impl(p1, policy1, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(p1, map, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, p1, compoundKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(p1, modifier1, `ComposeUiNode$Companion`.SetModifier)
                    // In this branch message holds the CollectionDetail, details the palette and
                    // title the button callback.
                    val detail = message as CollectionDetail
                    val modifier2 = RowScopeInstance.`weight$default`(1.0f)
                    val palette = details as ArtworkPalette
                    val headlineSmall = (p1.consume(TypographyKt.LocalTypography) as Typography).headlineSmall
                    val weight = FontWeight.Bold
                    val align = TextAlign(2)
                    // Weight 1 lets the title take the width left after the badge and button. It
                    // wraps to at most 2 lines.
                    TextKt.Text__4IGK_g(detail.title, modifier2, palette.textPrimary, 0L, weight, 0L, null, align, 0L, 2, false, 2, 0, null, headlineSmall, p1, 196608, 3120, 54744)
                    p1.startReplaceGroup(1640708717)
                    // The badge is emitted only for VIP collections. Its replace group is closed
                    // either way.
                    if (detail.requiresVip) {
                        SurfaceKt.Surface_T9BRK9s(null, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(999f), Color.`copy_wmQWz5c$default`(0.22f, palette.line), 0L, 0.0f, 0.0f, null, ThreadMap_jvmKt.rememberComposableLambda(1098451206, `CollectionScreenKt$TrackRow$1$1$1$1$1$1`(palette, 1), p1), p1, 12582912, 121)
                    }
                    p1.end(false)
                    val icon = ThreadMap_jvmKt.rememberComposableLambda(421446295, `CollectionScreenKt$TrackRow$1$1$1$1$1$1`(palette, 2), p1)
                    // Stays last in the row so the button keeps its position whether or not the
                    // badge is present.
                    CollectionScreenKt.GhostCircleButton(title as () -> Unit, icon, p1, 48)
                    p1.end(true)
                }
            }
            2 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val policy1 = RowKt.rowMeasurePolicy(Arrangement.Start, `Alignment$Companion`.CenterVertically, p1, 48)
                    val compoundKeyHash = p1.compoundKeyHash
                    val map = p1.currentCompositionLocalScope()
                    val modifier1 = Modifier_jvmKt.materializeModifier(p1, modifier)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(constructor)
                    } else {
                        p1.useNode()
                    }
                    AnchoredGroupPath.set_impl(p1, policy1, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(p1, map, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, p1, compoundKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(p1, modifier1, `ComposeUiNode$Companion`.SetModifier)
                    // title holds the palette and details holds the back callback, matching the
                    // three-argument constructor.
                    val palette = title as ArtworkPalette
                    UuidKt.HeaderBackButton_ww6aTOc(details as () -> Unit, null, null, palette.textPrimary, p1, 0, 6)
                    val modifier2 = RowScopeInstance.`weight$default`(1.0f)
                    val titleMedium = (p1.consume(TypographyKt.LocalTypography) as Typography).titleMedium
                    val weight = FontWeight.Bold
                    val align = TextAlign(3)
                    TextKt.Text__4IGK_g(message as String, modifier2, palette.textPrimary, 0L, weight, 0L, null, align, 0L, 2, false, 1, 0, null, titleMedium, p1, 196608, 3120, 54744)
                    // A fixed 48dp box ends the row, so the weighted title gets only the width
                    // between the back button and this spacer.
                    OffsetKt.Spacer(p1, SizeKt.size_3ABfNKs(companion, 48f))
                    p1.end(true)
                }
            }
            3 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    p1.startReplaceGroup(-1259407807)
                    val model = message as DownloadedFolderViewModel
                    // The click lambda is rebuilt only when the view model instance or the item
                    // changes. Otherwise the remembered one is reused, and TextButton sees the
                    // same onClick.
                    val changedInstance = p1.changedInstance(model)
                    val item = details as DownloadItem
                    val composable = changedInstance or p1.changed(item)
                    var obj = p1.rememberedValue()
                    // The first composition finds the Empty sentinel and always creates the
                    // lambda.
                    if (composable || obj === policy) {
                        obj = `AppDrawerKt$$ExternalSyntheticLambda0`(model, item, title as MutableState<*>, 4)
                        p1.updateRememberedValue(obj)
                    }
                    // The title MutableState is captured when the lambda is built. It is not part
                    // of the remember key.
                    val onClick = obj as () -> Unit
                    p1.end(false)
                    CardKt.TextButton(onClick, null, false, null, ButtonDefaults.textButtonColors_ro_MJ88(androidx.compose.ui.graphics.ColorKt.Color(4294929259L), p1), null, `ComposableSingletons$DownloadedFolderScreenKt`.lambda_1, p1, 805306368, 494)
                }
            }
            4 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    p1.startReplaceGroup(1215799137)
                    val model = message as DownloadedFoldersViewModel
                    val changedInstance = p1.changedInstance(model)
                    val folder = details as DownloadFolder
                    val composable = changedInstance or p1.changed(folder)
                    var obj = p1.rememberedValue()
                    if (composable || obj === policy) {
                        obj = `AppDrawerKt$$ExternalSyntheticLambda0`(model, folder, title as MutableState<*>, 5)
                        p1.updateRememberedValue(obj)
                    }
                    val onClick = obj as () -> Unit
                    p1.end(false)
                    CardKt.TextButton(onClick, null, false, null, ButtonDefaults.textButtonColors_ro_MJ88(androidx.compose.ui.graphics.ColorKt.Color(4294929259L), p1), null, `ComposableSingletons$DownloadedFoldersScreenKt`.lambda_2, p1, 805306368, 494)
                }
            }
            5 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    p1.startReplaceGroup(-1022539501)
                    val model = message as MyPlaylistsViewModel
                    val changedInstance = p1.changedInstance(model)
                    val playlist = details as MyPlaylist
                    // The playlist is compared by identity here, whereas branch 3 compares its
                    // item with changed(). An equal but new playlist object rebuilds the lambda.
                    val composable = changedInstance or p1.changedInstance(playlist)
                    var obj = p1.rememberedValue()
                    if (composable || obj === policy) {
                        obj = `AppDrawerKt$$ExternalSyntheticLambda0`(model, playlist, title as MutableState<*>, 10)
                        p1.updateRememberedValue(obj)
                    }
                    val onClick = obj as () -> Unit
                    p1.end(false)
                    // The button uses the theme's error color instead of the fixed color used in
                    // branches 3 and 4.
                    CardKt.TextButton(onClick, null, false, null, ButtonDefaults.textButtonColors_ro_MJ88((p1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, p1), null, `ComposableSingletons$MyPlaylistsScreenKt`.lambda_3, p1, 805306368, 494)
                }
            }
            6 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    val modifier = OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 24f)
                    val policy1 = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy_0680j_4(16f), `Alignment$Companion`.CenterHorizontally, p1, 54)
                    val compoundKeyHash = p1.compoundKeyHash
                    val map = p1.currentCompositionLocalScope()
                    val modifier1 = Modifier_jvmKt.materializeModifier(p1, modifier)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(constructor)
                    } else {
                        p1.useNode()
                    }
                    AnchoredGroupPath.set_impl(p1, policy1, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(p1, map, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, p1, compoundKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(p1, modifier1, `ComposeUiNode$Companion`.SetModifier)
                    val state = title as MutableState<*>
                    // title holds the payment state. message holds the transaction id and details
                    // holds the button callback.
                    HexFormatKt.PaymentResultIcon((state.value as PaymentResultUiState).phase, p1, 0)
                    // Headline and description both map phase ordinals 0 to 3. Any further ordinal
                    // throws during composition, so a new phase needs a branch in both maps.
                    val headline = when ((state.value as PaymentResultUiState).phase.ordinal) {
                        0 -> AppTextsKt.tx("vip.ac41c2", "\u062f\u0631 \u062d\u0627\u0644 \u0628\u0631\u0631\u0633\u06cc \u067e\u0631\u062f\u0627\u062e\u062a\u2026")
                        1 -> AppTextsKt.tx("vip.1c4a7e", "\u0627\u0634\u062a\u0631\u0627\u06a9 \u0648\u06cc\u0698\u0647 \u0641\u0639\u0627\u0644 \u0634\u062f")
                        2 -> AppTextsKt.tx("vip.8262fd", "\u067e\u0631\u062f\u0627\u062e\u062a \u062b\u0628\u062a \u0634\u062f")
                        3 -> AppTextsKt.tx("vip.abb812", "\u067e\u0631\u062f\u0627\u062e\u062a \u0646\u0627\u0645\u0648\u0641\u0642")
                        else -> throw HttpException()
                    }
                    val local = TypographyKt.LocalTypography
                    val titleLarge = (p1.consume(local) as Typography).titleLarge
                    val weight = FontWeight.Bold
                    TextKt.Text__4IGK_g(headline, null, (p1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface, 0L, weight, 0L, null, TextAlign(3), 0L, 0, false, 0, 0, null, titleLarge, p1, 196608, 0, 64986)
                    val value = state.value as PaymentResultUiState
                    val description = when (value.phase.ordinal) {
                        0 -> AppTextsKt.tx("vip.f3545b", "\u0644\u0637\u0641\u0627\u064b \u0686\u0646\u062f \u0644\u062d\u0638\u0647 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f\u061b \u062f\u0631 \u062d\u0627\u0644 \u0628\u0647\u200c\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0648\u0636\u0639\u06cc\u062a \u0627\u0634\u062a\u0631\u0627\u06a9 \u0634\u0645\u0627 \u0647\u0633\u062a\u06cc\u0645.")
                        1 -> {
                            val days = value.remainingDays
                            // With remainingDays of 12, the template fills remaining_days with 12.
                            // When it is 0 or negative, the text without a count is used.
                            if (days > 0) AppTextsKt.tx("vip.23c7c9", "\u0627\u0634\u062a\u0631\u0627\u06a9 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0641\u0639\u0627\u0644 \u0634\u062f. {remaining_days} \u0631\u0648\u0632 \u062a\u0627 \u067e\u0627\u06cc\u0627\u0646 \u062f\u0648\u0631\u0647 \u0628\u0627\u0642\u06cc \u0645\u0627\u0646\u062f\u0647 \u0627\u0633\u062a.", "remaining_days" to days) else AppTextsKt.tx("vip.8ef6e7", "\u0627\u0634\u062a\u0631\u0627\u06a9 \u0648\u06cc\u0698\u0647 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0641\u0639\u0627\u0644 \u0634\u062f.")
                        }
                        2 -> AppTextsKt.tx("vip.d2a13f", "\u067e\u0631\u062f\u0627\u062e\u062a \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f. \u0641\u0639\u0627\u0644\u200c\u0633\u0627\u0632\u06cc \u0627\u0634\u062a\u0631\u0627\u06a9 \u0645\u0645\u06a9\u0646 \u0627\u0633\u062a \u0686\u0646\u062f \u062f\u0642\u06cc\u0642\u0647 \u0637\u0648\u0644 \u0628\u06a9\u0634\u062f\u061b \u062f\u0631 \u0635\u0648\u0631\u062a \u0639\u062f\u0645 \u0641\u0639\u0627\u0644\u200c\u0633\u0627\u0632\u06cc\u060c \u0635\u0641\u062d\u0647 \u0627\u0634\u062a\u0631\u0627\u06a9 \u0631\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0628\u0627\u0632 \u06a9\u0646\u06cc\u062f.")
                        // A non-blank server message takes precedence. The fixed fallback appears
                        // only when the message is blank.
                        3 -> value.message.ifBlank { AppTextsKt.tx("vip.4b1bd2", "\u067e\u0631\u062f\u0627\u062e\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f \u06cc\u0627 \u0644\u063a\u0648 \u0634\u062f.") }
                        else -> throw HttpException()
                    }
                    val bodyMedium = (p1.consume(local) as Typography).bodyMedium
                    TextKt.Text__4IGK_g(description, null, ColorKt.getAppMuted(p1), 0L, null, 0L, null, TextAlign(3), 0L, 0, false, 0, 0, null, bodyMedium, p1, 0, 0, 65018)
                    p1.startReplaceGroup(-1508001819)
                    val transaction = message as String
                    // The transaction line appears only for a non-blank id, drawn at 70% of the
                    // muted color's alpha.
                    if (transaction.isNotBlank()) {
                        val transactionText = AppTextsKt.tx("vip.f7df21", "\u0634\u0646\u0627\u0633\u0647 \u062a\u0631\u0627\u06a9\u0646\u0634: {transaction}", "transaction" to transaction)
                        val bodySmall = (p1.consume(local) as Typography).bodySmall
                        TextKt.Text__4IGK_g(transactionText, null, Color.`copy_wmQWz5c$default`(0.7f, ColorKt.getAppMuted(p1)), 0L, null, 0L, null, TextAlign(3), 0L, 0, false, 0, 0, null, bodySmall, p1, 0, 0, 65018)
                    }
                    p1.end(false)
                    p1.startReplaceGroup(-1507987722)
                    // No action button while Verifying, so the user cannot leave before the check
                    // finishes.
                    if ((state.value as PaymentResultUiState).phase != PaymentResultPhase.Verifying) {
                        val modifier2 = SizeKt.fillMaxWidth(companion, 1.0f)
                        val colors = ButtonDefaults.buttonColors_ro_MJ88(ColorKt.getAppPrimary(p1), 0L, 0L, 0L, p1, 14)
                        CardKt.Button(details as () -> Unit, modifier2, false, null, colors, null, null, null, `ComposableSingletons$PaymentResultScreenKt`.lambda_1, p1, 805306416, 492)
                    }
                    p1.end(false)
                    p1.end(true)
                }
            }
            7 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    val modifier = OffsetKt.padding_3ABfNKs(companion, 18f)
                    val aligned = Arrangement.spacedBy_0680j_4(14f)
                    val horizontal = `Alignment$Companion`.Start
                    val policy1 = ColumnKt.columnMeasurePolicy(aligned, horizontal, p1, 6)
                    val compoundKeyHash = p1.compoundKeyHash
                    val map = p1.currentCompositionLocalScope()
                    val modifier1 = Modifier_jvmKt.materializeModifier(p1, modifier)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(constructor)
                    } else {
                        p1.useNode()
                    }
                    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(p1, policy1, setMeasurePolicy)
                    val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(p1, map, setLocals)
                    val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, p1, compoundKeyHash, setKeyHash)
                    }
                    val setModifier = `ComposeUiNode$Companion`.SetModifier
                    AnchoredGroupPath.set_impl(p1, modifier1, setModifier)
                    // Inner column holding the heading and optional subtitle
                    val policy2 = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy_0680j_4(4f), horizontal, p1, 6)
                    val compoundKeyHash1 = p1.compoundKeyHash
                    val map1 = p1.currentCompositionLocalScope()
                    val modifier2 = Modifier_jvmKt.materializeModifier(p1, companion)
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(constructor)
                    } else {
                        p1.useNode()
                    }
                    AnchoredGroupPath.set_impl(p1, policy2, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(p1, map1, setLocals)
                    if (p1.inserting || p1.rememberedValue() != compoundKeyHash1) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash1, p1, compoundKeyHash1, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(p1, modifier2, setModifier)
                    val local = TypographyKt.LocalTypography
                    val titleMedium = (p1.consume(local) as Typography).titleMedium
                    val onSurface = (p1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface
                    TextKt.Text__4IGK_g(message as String, null, onSurface, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, titleMedium, p1, 0, 0, 65530)
                    p1.startReplaceGroup(-1125523391)
                    // Only null hides the subtitle. An empty string still emits a Text, unlike the
                    // isNotBlank rule in branch 0.
                    val subtitle = details as String?
                    if (subtitle != null) {
                        val bodySmall = (p1.consume(local) as Typography).bodySmall
                        TextKt.Text__4IGK_g(subtitle, null, ColorKt.getAppMuted(p1), 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodySmall, p1, 0, 0, 65530)
                    }
                    p1.end(false)
                    // Closes the inner column. The content lambda that follows then sits below the
                    // heading block, inside the outer column.
                    p1.end(true)
                    (title as ComposableLambdaImpl).invoke(p1, 0)
                    p1.end(true)
                }
            }
            8 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    val state = details as MutableState<*>
                    // The spinner shows only while loading with no plans. Once plans exist,
                    // loading never hides the list.
                    if ((state.value as SubscriptionPurchaseUiState).isLoading && (state.value as SubscriptionPurchaseUiState).catalog.plans.isEmpty()) {
                        p1.startReplaceGroup(1688407544)
                        val element = SizeKt.FillWholeMaxSize
                        val policy1 = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.Center, false)
                        val compoundKeyHash = p1.compoundKeyHash
                        val map = p1.currentCompositionLocalScope()
                        val modifier = Modifier_jvmKt.materializeModifier(p1, element)
                        val constructor = `ComposeUiNode$Companion`.Constructor
                        p1.startReusableNode()
                        if (p1.inserting) {
                            p1.createNode(constructor)
                        } else {
                            p1.useNode()
                        }
                        AnchoredGroupPath.set_impl(p1, policy1, `ComposeUiNode$Companion`.SetMeasurePolicy)
                        AnchoredGroupPath.set_impl(p1, map, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                        val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                        if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                            `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, p1, compoundKeyHash, setKeyHash)
                        }
                        AnchoredGroupPath.set_impl(p1, modifier, `ComposeUiNode$Companion`.SetModifier)
                        ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(null, ColorKt.getAppPrimary(p1), 0.0f, 0L, 0, p1, 0, 29)
                        p1.end(true)
                        // Closes the node first, then the replace group, the reverse of the order
                        // they were opened.
                        p1.end(false)
                    } else {
                        val error = (state.value as SubscriptionPurchaseUiState).error
                        val model = message as SubscriptionPurchaseViewModel
                        // The error block also requires an empty plan list. An error with plans
                        // present falls through to the list.
                        if (error != null && (state.value as SubscriptionPurchaseUiState).catalog.plans.isEmpty()) {
                            p1.startReplaceGroup(1688669246)
                            // error is already non-null here. The empty fallback only satisfies
                            // the String type.
                            val errorText = (state.value as SubscriptionPurchaseUiState).error ?: ""
                            val element = SizeKt.FillWholeMaxSize
                            p1.startReplaceGroup(-1469542277)
                            val changedInstance = p1.changedInstance(model)
                            var obj = p1.rememberedValue()
                            if (changedInstance || obj === policy) {
                                // The bound refresh reference is remembered per view model
                                // instance, so retry always targets the current model.
                                obj = `AppNavGraphKt$MusicSaraShell$11$1$4$1`(0, model, SubscriptionPurchaseViewModel::class.java, "refresh", "refresh()V", 0, 4)
                                p1.updateRememberedValue(obj)
                            }
                            val onRetry = obj as FunctionReferenceImpl
                            p1.end(false)
                            _Lifecycles.ErrorBlock(errorText, element, onRetry as () -> Unit, p1, 48)
                            p1.end(false)
                        } else {
                            p1.startReplaceGroup(1689075191)
                            val element = SizeKt.FillWholeMaxSize
                            val horizontal = 16f
                            // Leave room for the bottom chrome below the list
                            val bottom = 24f + (p1.consume(AppNavGraphKt.LocalBottomChromeInset) as Dp).value
                            // For example, a 56dp bottom inset gives 24 + 56 = 80dp of bottom
                            // padding. The top is 10dp and the sides 16dp.
                            val padding = PaddingValuesImpl(horizontal, 10f, horizontal, bottom)
                            val aligned = Arrangement.spacedBy_0680j_4(14f)
                            p1.startReplaceGroup(-1469520886)
                            // The list content is rebuilt when the state object or the model
                            // changes. The title state is captured but not keyed.
                            val changed = p1.changed(state) or p1.changedInstance(model)
                            var obj = p1.rememberedValue()
                            if (changed || obj === policy) {
                                obj = `AuthGateScreenKt$$ExternalSyntheticLambda0`(state, model, title as MutableState<*>, 7)
                                p1.updateRememberedValue(obj)
                            }
                            val content = obj as Function1<*, *>
                            p1.end(false)
                            SubtitleViewUtils.LazyColumn(element, null, padding, aligned, null, null, false, content, p1, 24582, 234)
                            p1.end(false)
                        }
                    }
                }
            }
            9 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    // The drawer sheet takes 82% of the available width.
                    val modifier = SizeKt.fillMaxWidth(companion, 0.82f)
                    val appSurface = ColorKt.getAppSurface(p1)
                    val onSurface = (p1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface
                    val state = title as MutableState<*>
                    val selected = message as String
                    val onSelect = details as Function1<*, *>
                    NavigationDrawerKt.ModalDrawerSheet_afqeVBk(0.0f, 1572870, appSurface, onSurface, null, p1, ThreadMap_jvmKt.rememberComposableLambda(1079388007, `BlogScreenKt$BlogScreen$12`(selected, onSelect, state, 9), p1), modifier, null)
                }
            }
            else -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    // Provides the AnimatedContentScope to everything inside, so nested content
                    // can read it through LocalSearchAnimatedContentScope.
                    val value = AppNavGraphKt.LocalSearchAnimatedContentScope.`defaultProvidedValue$runtime_release`(message as AnimatedContentScopeImpl)
                    val controller = details as NavHostController
                    val map = title as SnapshotStateMap<*, *>
                    AnchoredGroupPath.CompositionLocalProvider(value, ThreadMap_jvmKt.rememberComposableLambda(-1779239356, `BlogScreenKt$NativeBlogBlock$2`(controller, 15, map), p1), p1, 56)
                }
            }
        }
    }
}
