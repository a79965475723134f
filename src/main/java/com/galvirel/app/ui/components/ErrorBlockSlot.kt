/*
 * Builds several unrelated composable bodies behind a single two-argument function of composer and
 * change flags, chosen by classId. Each instance holds three untyped values, title, message and
 * details, whose types depend on the branch. The constructors decide where the values go, and each
 * branch casts them back, so a mismatched value fails with ClassCastException on first
 * composition. Layout branches emit Row, Column or Box nodes by hand, in the same order each time:
 * create or reuse the node, set its policy, locals, key hash and modifier, emit its children, then
 * end the node. Branches that pass callbacks keep them in the slot table, and rebuild one only
 * when its keys change or the slot still holds Composer.Empty.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.DownloadFolder
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.MyPlaylist
import com.galvirel.app.core.text.AppTextsKt
import com.galvirel.app.feature.blog.`BlogScreenKt$BlogScreen$12`
import com.galvirel.app.feature.blog.`BlogScreenKt$NativeBlogBlock$2`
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
import com.galvirel.app.ui.navigation.AppDrawerLambda0
import com.galvirel.app.ui.theme.ArtworkPalette
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.runtime.CompositionLocalProvider
import com.galvirel.app.feature.collection.GhostCircleButton
import com.galvirel.app.feature.profile.PaymentResultIcon
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.navigation.LocalSearchAnimatedContentScope
import com.galvirel.app.ui.theme.ColorKt
import com.galvirel.app.ui.theme.MusicSaraTokens
import kotlin.jvm.internal.FunctionReferenceImpl
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.AnchoredGroupPath
import coil.network.HttpException

/**
 * classId picks the branch. title, message and details are kept untyped because each branch reads
 * them as different types.
 */
@Suppress("UNCHECKED_CAST")
class ErrorBlockSlot private constructor(
    val classId: Int,
    val title: Any?,
    val message: Any?,
    val details: Any?,
) : Function2<Any?, Any?, Unit> {

    /**
     * Stores the content lambda in the title slot, for branch 7. There it is called after the
     * heading column, with the message as heading and details as an optional subtitle.
     */
    constructor(content: ComposableLambdaImpl, message: String, details: String?) : this(7, content, message, details)

    /**
     * tokens is accepted but not stored. This selects branch 0 with plain strings in all three
     * slots.
     */
    constructor(tokens: MusicSaraTokens, message: String, details: String?, title: String) : this(0, title, message, details)

    /**
     * The argument order differs from the primary constructor, with message, details and title
     * first and classId last. Callers choose any branch this way and must supply the types that
     * branch casts to.
     */
    constructor(message: Any?, details: Any?, title: Any?, classId: Int) : this(classId, title, message, details)

    /**
     * Fills branch 2. The palette goes into title and the back callback into details, matching the
     * casts made there.
     */
    constructor(onBack: () -> Unit, palette: ArtworkPalette, message: String) : this(2, palette, message, onBack)

    override fun invoke(p1: Any?, p2: Any?) {
        (p1 as Composer).runComposable {
        // The sentinel held in a slot that has not been written yet. The remember blocks compare
        // rememberedValue against it by identity, so the callback is always built on the first
        // pass.
        val policy = Composer.Empty
        // Used as the plain modifier for the inner column in branch 7.
        val companion = Modifier
        // classId selects which of the merged slot lambdas runs
        when (classId) {
            0 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                // Skips only when the low two flag bits equal 2 and the composer is skipping. For
                // example, p2 = 2 can skip, while p2 = 3 or p2 = 0 recomposes.
                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    val modifier = Modifier.padding(24.dp)
                    // An outer start-aligned column with 24dp padding and 16dp between the pill,
                    // the message and the optional details.
                    val policy1 = columnMeasurePolicy(Arrangement.spacedBy(16.dp), Alignment.Start)
                    val compoundKeyHash = p1.compoundKeyHash
                    val map = p1.currentCompositionLocalMap
                    val modifier1 = p1.materialize(modifier)
                    val constructor = ComposeUiNode.Constructor
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(constructor)
                    } else {
                        p1.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(p1).set(policy1, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(p1).set(map, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                        p1.updateRememberedValue(compoundKeyHash); p1.apply(compoundKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(p1).set(modifier1, setModifier)
                    // Pill-shaped box around the title label
                    val modifier2 = Modifier.background(ColorKt.getAppPrimarySoft(p1), RoundedCornerShape(999.dp)).padding(12.dp, 6.dp)
                    // The pill is its own Box node inside the column, holding only the title text.
                    // The endNode just below closes it before the message is added to the column.
                    val policy2 = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val compoundKeyHash1 = p1.compoundKeyHash
                    val map1 = p1.currentCompositionLocalMap
                    val modifier3 = p1.materialize(modifier2)
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(constructor)
                    } else {
                        p1.useNode()
                    }
                    Updater<ComposeUiNode>(p1).set(policy2, setMeasurePolicy)
                    Updater<ComposeUiNode>(p1).set(map1, setLocals)
                    if (p1.inserting || p1.rememberedValue() != compoundKeyHash1) {
                        p1.updateRememberedValue(compoundKeyHash1); p1.apply(compoundKeyHash1, setKeyHash)
                    }
                    Updater<ComposeUiNode>(p1).set(modifier3, setModifier)
                    val local = LocalTypography
                    val labelLarge = (p1.consume(local) as Typography).labelLarge
                    val appPrimary = ColorKt.getAppPrimary(p1)
                    Text(title as String, color = appPrimary, style = labelLarge)
                    p1.endNode()
                    val titleMedium = (p1.consume(local) as Typography).titleMedium
                    val appText = ColorKt.getAppText(p1)
                    Text(message as String, color = appText, style = titleMedium)
                    // Blank or null details give null. For example, "  " leaves out both the
                    // divider and the detail text, and the replace group keeps the slot layout the
                    // same either way.
                    val detailText = (details as String?)?.takeIf { it.isNotBlank() }
                    p1.startReplaceGroup(2137942615)
                    if (detailText != null) {
                        HorizontalDivider(color = ColorKt.getAppBorder(p1))
                        val bodyMedium = (p1.consume(local) as Typography).bodyMedium
                        Text(detailText, color = ColorKt.getAppMuted(p1), style = bodyMedium)
                    }
                    p1.endReplaceGroup()
                    // Closes the outer column. Removing either endNode, or changing their order,
                    // would unbalance the node tree.
                    p1.endNode()
                }
            }
            1 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    val modifier = Modifier.fillMaxWidth(1.0f)
                    val policy1 = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically)
                    val compoundKeyHash = p1.compoundKeyHash
                    val map = p1.currentCompositionLocalMap
                    val modifier1 = p1.materialize(modifier)
                    val constructor = ComposeUiNode.Constructor
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(constructor)
                    } else {
                        p1.useNode()
                    }
                    Updater<ComposeUiNode>(p1).set(policy1, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(p1).set(map, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                        p1.updateRememberedValue(compoundKeyHash); p1.apply(compoundKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(p1).set(modifier1, ComposeUiNode.SetModifier)
                    // message must be a CollectionDetail, details an ArtworkPalette and title a
                    // no-argument click callback.
                    val detail = message as CollectionDetail
                    val modifier2 = with(RowScopeInstance) { Modifier.weight(1.0f) }
                    val palette = details as ArtworkPalette
                    val headlineSmall = (p1.consume(LocalTypography) as Typography).headlineSmall
                    val weight = FontWeight.Bold
                    val align = TextAlign.Right
                    // The title takes all row width left after the badge and button, is
                    // right-aligned, and is cut off with an ellipsis after two lines.
                    Text(detail.title, modifier = modifier2, color = palette.textPrimary, fontWeight = weight, textAlign = align, overflow = TextOverflow.Ellipsis, maxLines = 2, style = headlineSmall)
                    p1.startReplaceGroup(1640708717)
                    // The badge is drawn only when requiresVip is true. The surrounding replace
                    // group keeps the following button's slots in place either way.
                    if (detail.requiresVip) {
                        Surface(shape = RoundedCornerShape(999.dp), color = palette.line.copy(alpha = 0.22f), content = rememberComposableLambda(1098451206, true, `CollectionScreenKt$TrackRow$1$1$1$1$1$1`(palette, 1)) as @Composable () -> Unit)
                    }
                    p1.endReplaceGroup()
                    val icon = rememberComposableLambda(421446295, true, `CollectionScreenKt$TrackRow$1$1$1$1$1$1`(palette, 2))
                    // title is the click action for the round button. Its icon is built from the
                    // palette, as is the badge.
                    GhostCircleButton(title as () -> Unit, icon as @Composable () -> Unit)
                    p1.endNode()
                }
            }
            2 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    val modifier = Modifier.fillMaxWidth(1.0f)
                    val policy1 = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically)
                    val compoundKeyHash = p1.compoundKeyHash
                    val map = p1.currentCompositionLocalMap
                    val modifier1 = p1.materialize(modifier)
                    val constructor = ComposeUiNode.Constructor
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(constructor)
                    } else {
                        p1.useNode()
                    }
                    Updater<ComposeUiNode>(p1).set(policy1, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(p1).set(map, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                        p1.updateRememberedValue(compoundKeyHash); p1.apply(compoundKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(p1).set(modifier1, ComposeUiNode.SetModifier)
                    val palette = title as ArtworkPalette
                    // A back button, then the weighted centered title, then a fixed 48dp spacer at
                    // the end of the row. All use the palette's textPrimary color.
                    HeaderBackButton(details as () -> Unit, tint = palette.textPrimary)
                    val modifier2 = with(RowScopeInstance) { Modifier.weight(1.0f) }
                    val titleMedium = (p1.consume(LocalTypography) as Typography).titleMedium
                    val weight = FontWeight.Bold
                    val align = TextAlign.Center
                    Text(message as String, modifier = modifier2, color = palette.textPrimary, fontWeight = weight, textAlign = align, overflow = TextOverflow.Ellipsis, maxLines = 1, style = titleMedium)
                    Spacer(Modifier.size(48.dp))
                    p1.endNode()
                }
            }
            3 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    // The remember block for the click lambda is wrapped in its own replace group.
                    p1.startReplaceGroup(-1259407807)
                    val model = message as DownloadedFolderViewModel
                    val changedInstance = p1.changedInstance(model)
                    val item = details as DownloadItem
                    // The click lambda is rebuilt when the view model is a different instance or
                    // the item differs by equals. Otherwise the same lambda object reaches
                    // TextButton, which can then skip.
                    val composable = changedInstance or p1.changed(item)
                    var obj = p1.rememberedValue()
                    if (composable || obj === policy) {
                        // The lambda gets the view model, the item and the MutableState held in
                        // title. The last argument, 4, is passed through unchanged.
                        obj = AppDrawerLambda0(model, item, title as MutableState<*>, 4)
                        p1.updateRememberedValue(obj)
                    }
                    val onClick = obj as () -> Unit
                    p1.endReplaceGroup()
                    // Uses a fixed red-toned content color. The button label comes from a prebuilt
                    // lambda belonging to the downloaded-folder screen.
                    TextButton(onClick, colors = ButtonDefaults.textButtonColors(contentColor = Color(0xFFFF6B6B)), content = composable<@Composable RowScope.() -> Unit>(`ComposableSingletons$DownloadedFolderScreenKt`.lambda_1))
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
                    // The same pattern as branch 3, but keyed on a DownloadFolder compared with
                    // equals, and with a different tag passed to the lambda.
                    val composable = changedInstance or p1.changed(folder)
                    var obj = p1.rememberedValue()
                    if (composable || obj === policy) {
                        obj = AppDrawerLambda0(model, folder, title as MutableState<*>, 5)
                        p1.updateRememberedValue(obj)
                    }
                    val onClick = obj as () -> Unit
                    p1.endReplaceGroup()
                    TextButton(onClick, colors = ButtonDefaults.textButtonColors(contentColor = Color(0xFFFF6B6B)), content = composable<@Composable RowScope.() -> Unit>(`ComposableSingletons$DownloadedFoldersScreenKt`.lambda_2))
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
                    // Unlike branches 3 and 4, the playlist is compared by identity. An equal but
                    // newly created MyPlaylist therefore rebuilds the click lambda.
                    val composable = changedInstance or p1.changedInstance(playlist)
                    var obj = p1.rememberedValue()
                    if (composable || obj === policy) {
                        obj = AppDrawerLambda0(model, playlist, title as MutableState<*>, 10)
                        p1.updateRememberedValue(obj)
                    }
                    val onClick = obj as () -> Unit
                    p1.endReplaceGroup()
                    // The content color comes from the theme's error color, instead of the fixed
                    // color used in branches 3 and 4.
                    TextButton(onClick, colors = ButtonDefaults.textButtonColors(contentColor = (p1.consume(LocalColorScheme) as ColorScheme).error), content = composable<@Composable RowScope.() -> Unit>(`ComposableSingletons$MyPlaylistsScreenKt`.lambda_3))
                }
            }
            6 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    val modifier = Modifier.fillMaxWidth(1.0f).padding(24.dp)
                    // A full-width column, 24dp padding, 16dp spacing and centered children. It
                    // holds the icon, headline, description, an optional transaction line and an
                    // optional button.
                    val policy1 = columnMeasurePolicy(Arrangement.spacedBy(16.dp), Alignment.CenterHorizontally)
                    val compoundKeyHash = p1.compoundKeyHash
                    val map = p1.currentCompositionLocalMap
                    val modifier1 = p1.materialize(modifier)
                    val constructor = ComposeUiNode.Constructor
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(constructor)
                    } else {
                        p1.useNode()
                    }
                    Updater<ComposeUiNode>(p1).set(policy1, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(p1).set(map, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                        p1.updateRememberedValue(compoundKeyHash); p1.apply(compoundKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(p1).set(modifier1, ComposeUiNode.SetModifier)
                    // title holds the payment state, message the transaction text and details the
                    // button callback. The state value is read again for each use below.
                    val state = title as MutableState<*>
                    PaymentResultIcon((state.value as PaymentResultUiState).phase)
                    // The headline is chosen by the phase's ordinal. Any ordinal above 3 throws
                    // NoWhenBranchMatchedException, so adding a phase requires a new branch here
                    // and in the description below.
                    val headline = when ((state.value as PaymentResultUiState).phase.ordinal) {
                        0 -> AppTextsKt.tx("vip.ac41c2", "\u062f\u0631 \u062d\u0627\u0644 \u0628\u0631\u0631\u0633\u06cc \u067e\u0631\u062f\u0627\u062e\u062a\u2026")
                        1 -> AppTextsKt.tx("vip.1c4a7e", "\u0627\u0634\u062a\u0631\u0627\u06a9 \u0648\u06cc\u0698\u0647 \u0641\u0639\u0627\u0644 \u0634\u062f")
                        2 -> AppTextsKt.tx("vip.8262fd", "\u067e\u0631\u062f\u0627\u062e\u062a \u062b\u0628\u062a \u0634\u062f")
                        3 -> AppTextsKt.tx("vip.abb812", "\u067e\u0631\u062f\u0627\u062e\u062a \u0646\u0627\u0645\u0648\u0641\u0642")
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val local = LocalTypography
                    val titleLarge = (p1.consume(local) as Typography).titleLarge
                    val weight = FontWeight.Bold
                    Text(headline, color = (p1.consume(LocalColorScheme) as ColorScheme).onSurface, fontWeight = weight, textAlign = TextAlign.Center, style = titleLarge)
                    val value = state.value as PaymentResultUiState
                    val description = when (value.phase.ordinal) {
                        0 -> AppTextsKt.tx("vip.f3545b", "\u0644\u0637\u0641\u0627\u064b \u0686\u0646\u062f \u0644\u062d\u0638\u0647 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f\u061b \u062f\u0631 \u062d\u0627\u0644 \u0628\u0647\u200c\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0648\u0636\u0639\u06cc\u062a \u0627\u0634\u062a\u0631\u0627\u06a9 \u0634\u0645\u0627 \u0647\u0633\u062a\u06cc\u0645.")
                        1 -> {
                            val days = value.remainingDays
                            // Only a positive remainingDays uses the template with the
                            // remaining_days placeholder. For example, 12 fills in 12, while 0 or
                            // a negative value falls back to the text with no count.
                            if (days > 0) AppTextsKt.tx("vip.23c7c9", "\u0627\u0634\u062a\u0631\u0627\u06a9 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0641\u0639\u0627\u0644 \u0634\u062f. {remaining_days} \u0631\u0648\u0632 \u062a\u0627 \u067e\u0627\u06cc\u0627\u0646 \u062f\u0648\u0631\u0647 \u0628\u0627\u0642\u06cc \u0645\u0627\u0646\u062f\u0647 \u0627\u0633\u062a.", "remaining_days" to days) else AppTextsKt.tx("vip.8ef6e7", "\u0627\u0634\u062a\u0631\u0627\u06a9 \u0648\u06cc\u0698\u0647 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0641\u0639\u0627\u0644 \u0634\u062f.")
                        }
                        2 -> AppTextsKt.tx("vip.d2a13f", "\u067e\u0631\u062f\u0627\u062e\u062a \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f. \u0641\u0639\u0627\u0644\u200c\u0633\u0627\u0632\u06cc \u0627\u0634\u062a\u0631\u0627\u06a9 \u0645\u0645\u06a9\u0646 \u0627\u0633\u062a \u0686\u0646\u062f \u062f\u0642\u06cc\u0642\u0647 \u0637\u0648\u0644 \u0628\u06a9\u0634\u062f\u061b \u062f\u0631 \u0635\u0648\u0631\u062a \u0639\u062f\u0645 \u0641\u0639\u0627\u0644\u200c\u0633\u0627\u0632\u06cc\u060c \u0635\u0641\u062d\u0647 \u0627\u0634\u062a\u0631\u0627\u06a9 \u0631\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0628\u0627\u0632 \u06a9\u0646\u06cc\u062f.")
                        // For ordinal 3, the state's own message is shown unless it is blank. In
                        // that case a localized fallback is shown.
                        3 -> value.message.ifBlank { AppTextsKt.tx("vip.4b1bd2", "\u067e\u0631\u062f\u0627\u062e\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f \u06cc\u0627 \u0644\u063a\u0648 \u0634\u062f.") }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val bodyMedium = (p1.consume(local) as Typography).bodyMedium
                    Text(description, color = ColorKt.getAppMuted(p1), textAlign = TextAlign.Center, style = bodyMedium)
                    p1.startReplaceGroup(-1508001819)
                    val transaction = message as String
                    // The transaction line appears only for non-blank text. It is drawn in the
                    // muted color at 70% alpha, using the smaller body style.
                    if (transaction.isNotBlank()) {
                        val transactionText = AppTextsKt.tx("vip.f7df21", "\u0634\u0646\u0627\u0633\u0647 \u062a\u0631\u0627\u06a9\u0646\u0634: {transaction}", "transaction" to transaction)
                        val bodySmall = (p1.consume(local) as Typography).bodySmall
                        Text(transactionText, color = ColorKt.getAppMuted(p1).copy(alpha = 0.7f), textAlign = TextAlign.Center, style = bodySmall)
                    }
                    p1.endReplaceGroup()
                    p1.startReplaceGroup(-1507987722)
                    // The full-width action button, which calls details, is left out only while
                    // the phase is Verifying. Every other phase shows it.
                    if ((state.value as PaymentResultUiState).phase != PaymentResultPhase.Verifying) {
                        val modifier2 = Modifier.fillMaxWidth(1.0f)
                        val colors = ButtonDefaults.buttonColors(containerColor = ColorKt.getAppPrimary(p1))
                        Button(details as () -> Unit, modifier2, colors = colors, content = composable<@Composable RowScope.() -> Unit>(`ComposableSingletons$PaymentResultScreenKt`.lambda_1))
                    }
                    p1.endReplaceGroup()
                    p1.endNode()
                }
            }
            7 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    val modifier = Modifier.padding(18.dp)
                    // The outer column has 18dp padding and 14dp spacing. The inner column below
                    // groups the heading and subtitle tightly, at 4dp.
                    val aligned = Arrangement.spacedBy(14.dp)
                    val horizontal = Alignment.Start
                    val policy1 = columnMeasurePolicy(aligned, horizontal)
                    val compoundKeyHash = p1.compoundKeyHash
                    val map = p1.currentCompositionLocalMap
                    val modifier1 = p1.materialize(modifier)
                    val constructor = ComposeUiNode.Constructor
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(constructor)
                    } else {
                        p1.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(p1).set(policy1, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(p1).set(map, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                        p1.updateRememberedValue(compoundKeyHash); p1.apply(compoundKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(p1).set(modifier1, setModifier)
                    // Inner column holding the heading and optional subtitle
                    val policy2 = columnMeasurePolicy(Arrangement.spacedBy(4.dp), horizontal)
                    val compoundKeyHash1 = p1.compoundKeyHash
                    val map1 = p1.currentCompositionLocalMap
                    val modifier2 = p1.materialize(companion)
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(constructor)
                    } else {
                        p1.useNode()
                    }
                    Updater<ComposeUiNode>(p1).set(policy2, setMeasurePolicy)
                    Updater<ComposeUiNode>(p1).set(map1, setLocals)
                    if (p1.inserting || p1.rememberedValue() != compoundKeyHash1) {
                        p1.updateRememberedValue(compoundKeyHash1); p1.apply(compoundKeyHash1, setKeyHash)
                    }
                    Updater<ComposeUiNode>(p1).set(modifier2, setModifier)
                    val local = LocalTypography
                    val titleMedium = (p1.consume(local) as Typography).titleMedium
                    val onSurface = (p1.consume(LocalColorScheme) as ColorScheme).onSurface
                    Text(message as String, color = onSurface, style = titleMedium)
                    p1.startReplaceGroup(-1125523391)
                    // Only null omits the subtitle. An empty string, unlike blank details in
                    // branch 0, is still drawn as an empty Text.
                    val subtitle = details as String?
                    if (subtitle != null) {
                        val bodySmall = (p1.consume(local) as Typography).bodySmall
                        Text(subtitle, color = ColorKt.getAppMuted(p1), style = bodySmall)
                    }
                    p1.endReplaceGroup()
                    p1.endNode()
                    (title as ComposableLambdaImpl).invoke(p1, 0)
                    p1.endNode()
                }
            }
            8 -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    val state = details as MutableState<*>
                    // A full-screen centered spinner is shown only while loading with no plans.
                    // Loading with plans already present falls through to the list.
                    if ((state.value as SubscriptionPurchaseUiState).isLoading && (state.value as SubscriptionPurchaseUiState).catalog.plans.isEmpty()) {
                        p1.startReplaceGroup(1688407544)
                        val element = Modifier.fillMaxSize()
                        val policy1 = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                        val compoundKeyHash = p1.compoundKeyHash
                        val map = p1.currentCompositionLocalMap
                        val modifier = p1.materialize(element)
                        val constructor = ComposeUiNode.Constructor
                        p1.startReusableNode()
                        if (p1.inserting) {
                            p1.createNode(constructor)
                        } else {
                            p1.useNode()
                        }
                        Updater<ComposeUiNode>(p1).set(policy1, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(p1).set(map, ComposeUiNode.SetResolvedCompositionLocals)
                        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                        if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                            p1.updateRememberedValue(compoundKeyHash); p1.apply(compoundKeyHash, setKeyHash)
                        }
                        Updater<ComposeUiNode>(p1).set(modifier, ComposeUiNode.SetModifier)
                        CircularProgressIndicator(color = ColorKt.getAppPrimary(p1))
                        p1.endNode()
                        p1.endReplaceGroup()
                    } else {
                        val error = (state.value as SubscriptionPurchaseUiState).error
                        val model = message as SubscriptionPurchaseViewModel
                        // The error view replaces the screen only when there are no plans. For
                        // example, an error with three plans loaded still shows the list.
                        if (error != null && (state.value as SubscriptionPurchaseUiState).catalog.plans.isEmpty()) {
                            p1.startReplaceGroup(1688669246)
                            // The state is read again here, so the fallback to an empty string
                            // applies only if the error has changed to null since the check.
                            val errorText = (state.value as SubscriptionPurchaseUiState).error ?: ""
                            val element = Modifier.fillMaxSize()
                            p1.startReplaceGroup(-1469542277)
                            val changedInstance = p1.changedInstance(model)
                            var obj = p1.rememberedValue()
                            // Keeps one bound reference to the model's refresh for as long as the
                            // model instance stays the same, so ErrorBlock gets a stable retry
                            // callback.
                            if (changedInstance || obj === policy) {
                                obj = model::refresh
                                p1.updateRememberedValue(obj)
                            }
                            val onRetry = obj as FunctionReferenceImpl
                            p1.endReplaceGroup()
                            ErrorBlock(errorText, element, onRetry as () -> Unit)
                            p1.endReplaceGroup()
                        } else {
                            p1.startReplaceGroup(1689075191)
                            val element = Modifier.fillMaxSize()
                            val horizontal = 16f
                            // Leave room for the bottom chrome below the list
                            val bottom = 24f + (p1.consume(LocalBottomChromeInset) as Dp).value
                            val padding = PaddingValues(horizontal.dp, 10.dp, horizontal.dp, bottom.dp)
                            val aligned = Arrangement.spacedBy(14.dp)
                            p1.startReplaceGroup(-1469520886)
                            // The list-building lambda is rebuilt when the state object or the
                            // model instance changes. It also captures the second MutableState
                            // held in title.
                            val changed = p1.changed(state) or p1.changedInstance(model)
                            var obj = p1.rememberedValue()
                            if (changed || obj === policy) {
                                obj = `AuthGateScreenKt$$ExternalSyntheticLambda0`(state, model, title as MutableState<*>, 7)
                                p1.updateRememberedValue(obj)
                            }
                            val content = obj as Function1<*, *>
                            p1.endReplaceGroup()
                            LazyColumn(modifier = element, contentPadding = padding, verticalArrangement = aligned, content = content as LazyListScope.() -> Unit)
                            p1.endReplaceGroup()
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
                    // The drawer takes 82% of the width and uses the app surface color with
                    // onSurface content. message is the selected key, details the selection
                    // callback and title a MutableState, all passed into the drawer content.
                    val modifier = Modifier.fillMaxWidth(0.82f)
                    val appSurface = ColorKt.getAppSurface(p1)
                    val onSurface = (p1.consume(LocalColorScheme) as ColorScheme).onSurface
                    val state = title as MutableState<*>
                    val selected = message as String
                    val onSelect = details as Function1<*, *>
                    ModalDrawerSheet(modifier = modifier, drawerContainerColor = appSurface, drawerContentColor = onSurface, content = composable<@Composable ColumnScope.() -> Unit>(rememberComposableLambda(1079388007, true, `BlogScreenKt$BlogScreen$12`(selected, onSelect, state, 9))))
                }
            }
            else -> { 
        val p1 = p1 as ComposerImpl
        val p2 = (p2 as Number).toInt()

                if ((p2 and 0x3) == 0x2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    // Makes the AnimatedContentScope in message available to the content through
                    // LocalSearchAnimatedContentScope. The content is built from the
                    // NavHostController in details and the state map in title.
                    val value = LocalSearchAnimatedContentScope provides (message as AnimatedContentScope)
                    val controller = details as NavHostController
                    val map = title as SnapshotStateMap<*, *>
                    CompositionLocalProvider(value, content = rememberComposableLambda(-1779239356, true, `BlogScreenKt$NativeBlogBlock$2`(controller, 15, map)) as @Composable () -> Unit)
                }
            }
        }
        }
    }
}
