@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import android.content.Context

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpKt
import androidx.core.util.Preconditions
import androidx.room.util.CursorUtil
import androidx.tracing.Trace
import androidx.transition.ViewUtilsApi19

import coil.util._Bitmaps

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaylistFollowState
import com.galvirel.app.core.text.AppTextsKt
import com.galvirel.app.ui.haptics.AppHaptics
import com.galvirel.app.ui.theme.ColorKt

import okio.Okio

import kotlin.text.HexFormatKt

/** Body of the quick bottom sheet: a header with artwork and titles, then the play,
 * follow, artist, share and story rows. */
internal class ContentQuickSheetContent(
    private val haptics: AppHaptics,
    private val onPlay: () -> Unit,
    private val onDismiss: () -> Unit,
    private val contentColor: Long,
    private val followState: PlaylistFollowState?,
    private val item: ContentSummary,
    private val artists: List<*>,
    private val onOpenArtist: (Any?) -> Unit,
    private val mutedColor: Long,
    private val containerColor: Long,
    private val context: Context,
    private val followViewModel: PlaylistFollowViewModel,
) : Function3<ColumnScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        val impl = composer as ComposerImpl
        // Skips the whole body only when the low (force) bit is clear, bit 0x10 is set and the
        // composer allows skipping. In every other case the full tree is emitted again.
        if ((changed and 0x11) == 16 && impl.skipping) {
            impl.skipToGroupEnd()
        } else {
            val companion = Modifier
            // Pads by the navigation bar so the last row is not drawn behind it.
            val sheetModifier = OffsetKt.navigationBarsPadding(SizeKt.fillMaxWidth(companion, 1.0f))
            val spacing = 14f
            // 18 horizontally and 14 vertically; the same 14 is reused as the artwork corner
            // radius.
            val paddedModifier = OffsetKt.padding_VpY3zN4(sheetModifier, 18f, spacing)
            val arrangement = Arrangement.spacedBy_0680j_4(6f)
            val startAlignment = Alignment.Start
            // Children are start-aligned with a gap of 6 between them.
            val columnPolicy = ColumnKt.columnMeasurePolicy(arrangement, startAlignment, impl, 6)
            val columnHash = impl.compoundKeyHash
            val columnLocals = impl.currentCompositionLocalScope()
            val columnModifier = Modifier_jvmKt.materializeModifier(impl, paddedModifier)
            val nodeConstructor = ComposeUiNode.Constructor
            impl.startReusableNode()
            // A node is created only while inserting. On recomposition the existing node is reused
            // and only its properties are reapplied below.
            if (impl.inserting) {
                impl.createNode(nodeConstructor)
            } else {
                impl.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            AnchoredGroupPath.set_impl(impl, columnPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            AnchoredGroupPath.set_impl(impl, columnLocals, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written on insert, or when it differs from the stored value; an
            // unchanged hash costs no node update.
            if (impl.inserting || impl.rememberedValue() != columnHash) {
                `Scale$$ExternalSyntheticOutline0`.m(columnHash, impl, columnHash, setKeyHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            AnchoredGroupPath.set_impl(impl, columnModifier, setModifier)

            // Header row
            val rowModifier = SizeKt.fillMaxWidth(companion, 1.0f)
            val centerVertically = Alignment.CenterVertically
            // The header row holds artwork, spacer and text column, centred vertically.
            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, centerVertically, impl, 48)
            val rowHash = impl.compoundKeyHash
            val rowLocals = impl.currentCompositionLocalScope()
            val rowMaterialized = Modifier_jvmKt.materializeModifier(impl, rowModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeConstructor)
            } else {
                impl.useNode()
            }
            AnchoredGroupPath.set_impl(impl, rowPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(impl, rowLocals, setLocals)
            if (impl.inserting || impl.rememberedValue() != rowHash) {
                `Scale$$ExternalSyntheticOutline0`.m(rowHash, impl, rowHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(impl, rowMaterialized, setModifier)

            // Artwork box
            val artworkModifier = ClipKt.clip(
                SizeKt.size_3ABfNKs(companion, 54f),
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(spacing),
            )
            val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val boxHash = impl.compoundKeyHash
            val boxLocals = impl.currentCompositionLocalScope()
            val boxMaterialized = Modifier_jvmKt.materializeModifier(impl, artworkModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeConstructor)
            } else {
                impl.useNode()
            }
            AnchoredGroupPath.set_impl(impl, boxPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(impl, boxLocals, setLocals)
            if (impl.inserting || impl.rememberedValue() != boxHash) {
                `Scale$$ExternalSyntheticOutline0`.m(boxHash, impl, boxHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(impl, boxMaterialized, setModifier)
            val summary = item
            val playlistCoverImage = summary.playlistCoverImage
            // The playlist cover takes priority; the item image is used only when the cover is
            // blank.
            Okio.Artwork(
                if (playlistCoverImage.isBlank()) summary.imageUrl else playlistCoverImage,
                SizeKt.FillWholeMaxSize,
                14f,
                null,
                impl,
                432,
                8,
            )
            // Closes the artwork box. Each end(true) pairs with the most recent startReusableNode,
            // so adding, removing or reordering either one misaligns the node tree.
            impl.end(true)
            OffsetKt.Spacer(impl, SizeKt.size_3ABfNKs(companion, 12f))

            // Title and subtitle column
            val textColumnModifier = RowScopeInstance.`weight$default`(1.0f)
            val textColumnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, startAlignment, impl, 0)
            val textColumnHash = impl.compoundKeyHash
            val textColumnLocals = impl.currentCompositionLocalScope()
            val textColumnMaterialized = Modifier_jvmKt.materializeModifier(impl, textColumnModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeConstructor)
            } else {
                impl.useNode()
            }
            AnchoredGroupPath.set_impl(impl, textColumnPolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(impl, textColumnLocals, setLocals)
            if (impl.inserting || impl.rememberedValue() != textColumnHash) {
                `Scale$$ExternalSyntheticOutline0`.m(textColumnHash, impl, textColumnHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(impl, textColumnMaterialized, setModifier)
            val localTypography = TypographyKt.LocalTypography
            val titleLarge = (impl.consume(localTypography) as Typography).titleLarge
            TextKt.Text__4IGK_g(
                summary.title, null, contentColor, 0L, FontWeight.SemiBold, 0L, null, null, 0L, 2, false, 1, 0,
                null, titleLarge, impl, 196608, 3120, 55258,
            )
            // A blank subtitle falls back to the owner name, the same rule the share actions use,
            // so the sheet and the shared text match.
            val subtitleText = summary.subtitle.ifBlank { summary.ownerName }
            val bodyMedium = (impl.consume(localTypography) as Typography).bodyMedium
            TextKt.Text__4IGK_g(
                subtitleText, null, mutedColor, 0L, null, 0L, null, null, 0L, 2, false, 1, 0, null, bodyMedium,
                impl, 0, 3120, 55290,
            )
            // Closes the text column; the next end closes the header row.
            impl.end(true)
            impl.end(true)
            val gap = 8f
            OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, gap))
            CardKt.HorizontalDivider_9IZ8Weo(
                null,
                0.0f,
                Color.`copy_wmQWz5c$default`(0.26f, ColorKt.getAppBorder(impl)),
                impl,
                0,
                3,
            )
            OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 4f))

            // Play
            val playLabel = AppTextsKt.tx("content.7083cf", "\u067e\u062e\u0634")
            val playArrow = Trace.getPlayArrow()
            // Replace-group keys must stay fixed per call site. Changing one drops the remembered
            // click handler inside it.
            impl.startReplaceGroup(-1325061944)
            // The handler is rebuilt only when haptics, onPlay or onDismiss change. Otherwise the
            // remembered instance is reused, and the row is not handed a new lambda on every pass.
            val playChanged = impl.changedInstance(haptics) or impl.changed(onPlay) or impl.changed(onDismiss)
            var onPlayClick = impl.rememberedValue()
            if (playChanged || onPlayClick === Composer.Empty) {
                onPlayClick = {
                    haptics.tap()
                    onPlay()
                    onDismiss()
                }
                impl.updateRememberedValue(onPlayClick)
            }
            impl.end(false)
            _Bitmaps.SheetOptionRow_xWeB9_s(
                playLabel, playArrow, onPlayClick as () -> Unit, null, contentColor, 0L, 0.0f, impl, 0, 104,
            )

            // Follow, only when a follow state is known
            impl.startReplaceGroup(-1325058721)
            val state = followState
            // With a null follow state the row is omitted. The surrounding group is still opened
            // and closed, so later slots keep their positions.
            if (state != null) {
                val isFollowed = state.isFollowed
                val labelKey: String
                val labelFallback: String
                if (isFollowed) {
                    labelKey = "content.c8d947"
                    labelFallback =
                        "\u0644\u063a\u0648 \u062f\u0646\u0628\u0627\u0644 \u06a9\u0631\u062f\u0646 \u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a"
                } else {
                    labelKey = "content.464465"
                    labelFallback =
                        "\u062f\u0646\u0628\u0627\u0644 \u06a9\u0631\u062f\u0646 \u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a"
                }
                val followLabel = AppTextsKt.tx(labelKey, labelFallback)
                val followIcon = if (isFollowed) CursorUtil.getBookmarkAdded() else ViewUtilsApi19.getBookmarkAdd()
                val appPrimary = ColorKt.getAppPrimary(impl)
                impl.startReplaceGroup(-1112257806)
                // The follow state is part of the keys, so the handler is replaced whenever that
                // state changes.
                val followChanged = impl.changed(state) or impl.changedInstance(haptics) or
                    impl.changedInstance(followViewModel) or impl.changedInstance(summary) or
                    impl.changed(onDismiss)
                var onFollowClick = impl.rememberedValue()
                if (followChanged || onFollowClick === Composer.Empty) {
                    onFollowClick = {
                        haptics.tap()
                        followViewModel.toggleFollow(summary)
                        onDismiss()
                    }
                    impl.updateRememberedValue(onFollowClick)
                }
                impl.end(false)
                // Only the follow row passes a tint (the primary colour); the other rows pass 0L.
                _Bitmaps.SheetOptionRow_xWeB9_s(
                    followLabel, followIcon, onFollowClick as () -> Unit, null, contentColor, appPrimary, 0.0f,
                    impl, 0, 72,
                )
            }
            impl.end(false)

            // Artist, not offered when the content is itself an artist
            impl.startReplaceGroup(-1325037084)
            // Exact, case-sensitive match; any other type value shows the artist option.
            if (summary.type != "artist") {
                HexFormatKt.ViewArtistOption_H8OBS0Y(
                    artists, onOpenArtist, null, onDismiss, contentColor, mutedColor, containerColor, impl, 0,
                )
            }
            impl.end(false)

            // Share link
            val shareLabel = AppTextsKt.tx(
                "content.06b5d8",
                "\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc",
            )
            val share = Preconditions.getShare()
            impl.startReplaceGroup(-1325017096)
            val shareChanged = impl.changedInstance(haptics) or impl.changedInstance(context) or
                impl.changedInstance(summary) or impl.changed(onDismiss)
            var onShareClick = impl.rememberedValue()
            if (shareChanged || onShareClick === Composer.Empty) {
                // Id 0 selects the link share in ContentQuickSheetActionLambda.
                onShareClick = ContentQuickSheetActionLambda(haptics, context, summary, onDismiss, 0)
                impl.updateRememberedValue(onShareClick)
            }
            impl.end(false)
            _Bitmaps.SheetOptionRow_xWeB9_s(
                shareLabel, share, onShareClick as () -> Unit, null, contentColor, 0L, 0.0f, impl, 0, 104,
            )

            // Share story card
            val storyLabel = AppTextsKt.tx(
                "content.92cef1",
                "\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc \u062a\u0635\u0648\u06cc\u0631 (\u0627\u0633\u062a\u0648\u0631\u06cc)",
            )
            val image = DpKt.getImage()
            impl.startReplaceGroup(-1324995555)
            val storyChanged = impl.changedInstance(haptics) or impl.changedInstance(context) or
                impl.changedInstance(summary) or impl.changed(onDismiss)
            var onStoryClick = impl.rememberedValue()
            if (storyChanged || onStoryClick === Composer.Empty) {
                // Any non-zero id selects the story card.
                onStoryClick = ContentQuickSheetActionLambda(haptics, context, summary, onDismiss, 1)
                impl.updateRememberedValue(onStoryClick)
            }
            impl.end(false)
            _Bitmaps.SheetOptionRow_xWeB9_s(
                storyLabel, image, onStoryClick as () -> Unit, null, contentColor, 0L, 0.0f, impl, 0, 104,
            )
            OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, gap))
            // Closes the outer sheet column opened first.
            impl.end(true)
        }
    }
}
