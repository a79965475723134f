/*
 * Builds the body of the quick sheet by driving the Compose runtime directly. It opens layout
 * nodes for a padded column, a header row, an artwork box and a text column, gives each node its
 * measure policy, locals, key hash and modifier, and closes them with endNode in reverse order.
 * Below the header it adds option rows for play, an optional follow, an artist row, a link share
 * and a story share. Each click handler is stored in the composer's slot table inside its own
 * replace group and is rebuilt only when a captured value changes. The play, follow and share
 * handlers all end by calling onDismiss.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import com.galvirel.app.core.model.ArtistCredit
import androidx.compose.material.icons.rounded.Image
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.BookmarkAdd
import androidx.compose.material.icons.rounded.BookmarkAdded
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.DontMemoize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight


import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaylistFollowState
import com.galvirel.app.core.text.AppTextsKt
import com.galvirel.app.ui.haptics.AppHaptics
import com.galvirel.app.ui.theme.ColorKt
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.runtime.Updater
import androidx.compose.ui.draw.clip
import androidx.compose.ui.materialize
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.AnchoredGroupPath
import androidx.core.util.Preconditions
import androidx.tracing.Trace



/** Body of the quick bottom sheet: a header with artwork and titles, then the play,
 * follow, artist, share and story rows. */
internal class ContentQuickSheetContent(
    private val haptics: AppHaptics,
    private val onPlay: () -> Unit,
    private val onDismiss: () -> Unit,
    private val contentColor: Color,
    private val followState: PlaylistFollowState?,
    private val item: ContentSummary,
    private val artists: List<*>,
    private val onOpenArtist: (Any?) -> Unit,
    private val mutedColor: Color,
    private val containerColor: Color,
    private val context: Context,
    private val followViewModel: PlaylistFollowViewModel,
) : Function3<ColumnScope, Composer, Int, Unit> {
    /**
     * The casts of remembered values and of artists are unchecked, because the slot table hands
     * values back untyped.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        composer.runComposable {
        val impl = composer as ComposerImpl
        // When the masked flags equal 16 and the composer allows skipping, the nodes from the last
        // pass are kept and the whole body is jumped over.
        if ((changed and 0x11) == 16 && impl.skipping) {
            impl.skipToGroupEnd()
        } else {
            val companion = Modifier
            // The column fills the width and is kept clear of the system navigation bar.
            val sheetModifier = Modifier.fillMaxWidth(1.0f).navigationBarsPadding()
            // The value 14 serves as the vertical padding here and as the corner radius of the
            // artwork clip.
            val spacing = 14f
            // This gives 18dp of horizontal padding and 14dp of vertical padding.
            val paddedModifier = sheetModifier.padding(18.dp, spacing.dp)
            // Each child of the column is separated by 6dp.
            val arrangement = Arrangement.spacedBy(6.dp)
            val startAlignment = Alignment.Start
            val columnPolicy = columnMeasurePolicy(arrangement, startAlignment)
            // The key hash and locals are read at this position before the node starts, so they
            // describe the column itself.
            val columnHash = impl.compoundKeyHash
            val columnLocals = impl.currentCompositionLocalMap
            val columnModifier = impl.materialize(paddedModifier)
            val nodeConstructor = ComposeUiNode.Constructor
            // On the first composition at this position a new node is created; on later passes the
            // existing node is reused.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeConstructor)
            } else {
                impl.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            // Updater.set writes a value to the node only when it differs from the one stored last
            // time.
            Updater<ComposeUiNode>(impl).set(columnPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(impl).set(columnLocals, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is applied to the node on insert or when it has changed, and is
            // remembered for the next comparison.
            if (impl.inserting || impl.rememberedValue() != columnHash) {
                impl.updateRememberedValue(columnHash); impl.apply(columnHash, setKeyHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            // The modifier is set last, after the policy, locals and key hash.
            Updater<ComposeUiNode>(impl).set(columnModifier, setModifier)

            // Header row
            val rowModifier = Modifier.fillMaxWidth(1.0f)
            val centerVertically = Alignment.CenterVertically
            // The row starts at the leading edge and centres its children vertically, so the 54dp
            // artwork and the two text lines line up on their centres.
            val rowPolicy = rowMeasurePolicy(Arrangement.Start, centerVertically)
            val rowHash = impl.compoundKeyHash
            val rowLocals = impl.currentCompositionLocalMap
            // Same node sequence as the outer column, repeated for the header row.
            val rowMaterialized = impl.materialize(rowModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeConstructor)
            } else {
                impl.useNode()
            }
            Updater<ComposeUiNode>(impl).set(rowPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(impl).set(rowLocals, setLocals)
            if (impl.inserting || impl.rememberedValue() != rowHash) {
                impl.updateRememberedValue(rowHash); impl.apply(rowHash, setKeyHash)
            }
            Updater<ComposeUiNode>(impl).set(rowMaterialized, setModifier)

            // Artwork box
            val artworkModifier = Modifier.size(54.dp).clip(RoundedCornerShape(spacing.dp))
            // The box aligns its content top-start and does not pass its minimum constraints down
            // to the child.
            val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val boxHash = impl.compoundKeyHash
            val boxLocals = impl.currentCompositionLocalMap
            val boxMaterialized = impl.materialize(artworkModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeConstructor)
            } else {
                impl.useNode()
            }
            Updater<ComposeUiNode>(impl).set(boxPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(impl).set(boxLocals, setLocals)
            if (impl.inserting || impl.rememberedValue() != boxHash) {
                impl.updateRememberedValue(boxHash); impl.apply(boxHash, setKeyHash)
            }
            Updater<ComposeUiNode>(impl).set(boxMaterialized, setModifier)
            val summary = item
            val playlistCoverImage = summary.playlistCoverImage
            // The playlist cover is used when it is set. For example, an empty playlistCoverImage
            // makes the sheet show imageUrl.
            Artwork(
                if (playlistCoverImage.isBlank()) summary.imageUrl else playlistCoverImage,
                Modifier.fillMaxSize(),
                14.dp,
            )
            // Closes the artwork box. Every startReusableNode call needs exactly one matching
            // endNode, or the nodes that follow attach to the wrong parent.
            impl.endNode()
            // Adds a 12dp gap between the artwork and the text.
            Spacer(Modifier.size(12.dp))

            // Title and subtitle column
            val textColumnModifier = with(RowScopeInstance) { Modifier.weight(1.0f) }
            val textColumnPolicy = columnMeasurePolicy(Arrangement.Top, startAlignment)
            val textColumnHash = impl.compoundKeyHash
            val textColumnLocals = impl.currentCompositionLocalMap
            val textColumnMaterialized = impl.materialize(textColumnModifier)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(nodeConstructor)
            } else {
                impl.useNode()
            }
            Updater<ComposeUiNode>(impl).set(textColumnPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(impl).set(textColumnLocals, setLocals)
            if (impl.inserting || impl.rememberedValue() != textColumnHash) {
                impl.updateRememberedValue(textColumnHash); impl.apply(textColumnHash, setKeyHash)
            }
            Updater<ComposeUiNode>(impl).set(textColumnMaterialized, setModifier)
            val localTypography = LocalTypography
            // The typography is read from the composition local, so the title follows the theme
            // that is in effect.
            val titleLarge = (impl.consume(localTypography) as Typography).titleLarge
            Text(summary.title, color = contentColor, fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = 1, style = titleLarge)
            // This is the same fallback the share actions use: a blank subtitle is replaced by the
            // owner name.
            val subtitleText = summary.subtitle.ifBlank { summary.ownerName }
            val bodyMedium = (impl.consume(localTypography) as Typography).bodyMedium
            Text(subtitleText, color = mutedColor, overflow = TextOverflow.Ellipsis, maxLines = 1, style = bodyMedium)
            // Closes the text column.
            impl.endNode()
            // Closes the header row. The outer column stays open until the end of the body.
            impl.endNode()
            val gap = 8f
            Spacer(Modifier.height(gap.dp))
            // The divider uses the app border color at 26% alpha.
            HorizontalDivider(
                color = ColorKt.getAppBorder(impl).copy(alpha = 0.26f),
            )
            Spacer(Modifier.height(4.dp))

            // Play
            val playLabel = AppTextsKt.tx("content.7083cf", "\u067e\u062e\u0634")
            val playArrow = Icons.Rounded.PlayArrow
            // A replace group gives the remembered handler a fixed slot. Each group here has its
            // own key, so the slots of different rows are never confused.
            impl.startReplaceGroup(-1325061944)
            // The checks are joined with a non-short-circuit `or`, so every changed call runs and
            // records its current value. With `||`, a true result would skip the later calls, and
            // their stored values would go stale.
            val playChanged = impl.changedInstance(haptics) or impl.changed(onPlay) or impl.changed(onDismiss)
            var onPlayClick = impl.rememberedValue()
            // Composer.Empty means nothing has been remembered yet, which is the case on the first
            // composition.
            if (playChanged || onPlayClick === Composer.Empty) {
                // The handler plays the haptic, then runs onPlay, then dismisses the sheet.
                onPlayClick = @DontMemoize {
                    haptics.tap()
                    onPlay()
                    onDismiss()
                }
                impl.updateRememberedValue(onPlayClick)
            }
            impl.endReplaceGroup()
            SheetOptionRow(
                playLabel, playArrow, onPlayClick as () -> Unit, contentColor = contentColor,
            )

            // Follow, only when a follow state is known
            impl.startReplaceGroup(-1325058721)
            val state = followState
            // The follow row appears only when a follow state is supplied.
            if (state != null) {
                val isFollowed = state.isFollowed
                val labelKey: String
                val labelFallback: String
                // tx takes a lookup key and a fallback text. The pair is chosen by whether the
                // playlist is already followed.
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
                val followIcon = if (isFollowed) Icons.Rounded.BookmarkAdded else Icons.Rounded.BookmarkAdd
                // The follow icon is tinted with the app's primary color. The other rows use their
                // default tint.
                val appPrimary = ColorKt.getAppPrimary(impl)
                impl.startReplaceGroup(-1112257806)
                // The state is compared by equality, while haptics, the view model and the summary
                // are compared by instance.
                val followChanged = impl.changed(state) or impl.changedInstance(haptics) or
                    impl.changedInstance(followViewModel) or impl.changedInstance(summary) or
                    impl.changed(onDismiss)
                var onFollowClick = impl.rememberedValue()
                if (followChanged || onFollowClick === Composer.Empty) {
                    onFollowClick = @DontMemoize {
                        haptics.tap()
                        // Toggles the follow through the view model for this summary, then closes
                        // the sheet.
                        followViewModel.toggleFollow(summary)
                        onDismiss()
                    }
                    impl.updateRememberedValue(onFollowClick)
                }
                impl.endReplaceGroup()
                SheetOptionRow(
                    followLabel, followIcon, onFollowClick as () -> Unit, contentColor = contentColor, iconTint = appPrimary,
                )
            }
            impl.endReplaceGroup()

            // Artist, not offered when the content is itself an artist
            impl.startReplaceGroup(-1325037084)
            // The artist row is left out when the content itself is of type "artist". The
            // surrounding group keeps the slots aligned in both cases.
            if (summary.type != "artist") {
                // Passes the artist credits, the open callback, onDismiss and the sheet's three
                // colors.
                ViewArtistOption(
                    artists as List<ArtistCredit>, onOpenArtist, null, onDismiss, contentColor, mutedColor, containerColor,
                )
            }
            impl.endReplaceGroup()

            // Share link
            val shareLabel = AppTextsKt.tx(
                "content.06b5d8",
                "\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc",
            )
            val share = Icons.Rounded.Share
            impl.startReplaceGroup(-1325017096)
            val shareChanged = impl.changedInstance(haptics) or impl.changedInstance(context) or
                impl.changedInstance(summary) or impl.changed(onDismiss)
            var onShareClick = impl.rememberedValue()
            if (shareChanged || onShareClick === Composer.Empty) {
                // A class instance stands in for the handler. Id 0 selects its link-sharing
                // branch.
                onShareClick = ContentQuickSheetActionLambda(haptics, context, summary, onDismiss, 0)
                impl.updateRememberedValue(onShareClick)
            }
            impl.endReplaceGroup()
            SheetOptionRow(
                shareLabel, share, onShareClick as () -> Unit, contentColor = contentColor,
            )

            // Share story card
            val storyLabel = AppTextsKt.tx(
                "content.92cef1",
                "\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc \u062a\u0635\u0648\u06cc\u0631 (\u0627\u0633\u062a\u0648\u0631\u06cc)",
            )
            val image = Icons.Rounded.Image
            impl.startReplaceGroup(-1324995555)
            val storyChanged = impl.changedInstance(haptics) or impl.changedInstance(context) or
                impl.changedInstance(summary) or impl.changed(onDismiss)
            var onStoryClick = impl.rememberedValue()
            if (storyChanged || onStoryClick === Composer.Empty) {
                // Id 1 selects the story-card branch of the same action class.
                onStoryClick = ContentQuickSheetActionLambda(haptics, context, summary, onDismiss, 1)
                impl.updateRememberedValue(onStoryClick)
            }
            impl.endReplaceGroup()
            SheetOptionRow(
                storyLabel, image, onStoryClick as () -> Unit, contentColor = contentColor,
            )
            // An 8dp spacer at the bottom matches the gap above the divider.
            Spacer(Modifier.height(gap.dp))
            // Closes the outer column. This is the fourth endNode, and it matches the four
            // startReusableNode calls made in this body.
            impl.endNode()
        }
        }
    }
}
