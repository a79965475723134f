/*
 * Runs one of many small UI actions, chosen by classId, using two untyped captured values that
 * each branch casts to the types it needs. The actions include opening links, sharing content,
 * queueing tracks, committing a seek, updating view models and checking whether a list has
 * scrolled near its end. The caller must pair each classId with values of the matching types,
 * because a mismatch fails with ClassCastException when invoke runs. Branches that compute a
 * Boolean or a Job return it directly, and every other branch returns Unit. Any classId above 28
 * falls to the last branch, which passes a payment gateway's id to a callback.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.home

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Logout
import com.galvirel.app.core.model.AppNotification
import com.galvirel.app.core.model.AudioAd
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.DownloadFolder
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.PaymentGateway
import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.archive.ArchiveUiState
import com.galvirel.app.feature.archive.BrowseArchiveTabState
import com.galvirel.app.feature.artistsarchive.ArtistsArchiveUiState
import com.galvirel.app.feature.artistsarchive.ArtistsArchiveViewModel
import com.galvirel.app.feature.blog.BlogFilters
import com.galvirel.app.feature.blog.BlogPost
import com.galvirel.app.feature.blog.BlogUiState
import com.galvirel.app.feature.blog.BlogViewModel
import com.galvirel.app.feature.collection.CollectionViewModel
import com.galvirel.app.feature.collection.typeLabel
import com.galvirel.app.feature.collection.resetDragOffsetTask
import com.galvirel.app.feature.downloads.DownloadedFolderViewModel
import com.galvirel.app.feature.explore.PublicPlaylistsUiState
import com.galvirel.app.feature.profile.LikedPostsViewModel
import com.galvirel.app.feature.profile.NotificationFilter
import com.galvirel.app.feature.profile.ProfileAuthUiState
import com.galvirel.app.feature.profile.ProfileAuthViewModel
import com.galvirel.app.feature.profile.ProfileViewModel
import com.galvirel.app.ui.components.GlobalBottomSheetAlertAction
import com.galvirel.app.ui.components.GlobalBottomSheetAlertConfig
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import com.galvirel.app.ui.components.openExternalLink
import com.galvirel.app.ui.components.shareContentLink
import com.galvirel.app.ui.components.shareLinkForPlaylist
import com.galvirel.app.ui.components.shareLinkForPost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.roundToLong

class HomeScreenLambda0(
    val first: Any?,
    val classId: Int,
    val second: Any?
) : () -> Any? {
    /**
     * Fixes classId to 15 and puts the context in first and the ad in second, which is the order
     * branch 15 casts them in.
     */
    constructor(ad: AudioAd, context: Context) : this(
        first = context,
        classId = 15,
        second = ad
    )

    override fun invoke(): Any? {
        // Branches with their own return statement exit here, and all the others reach the final
        // return Unit.
        when(this.classId) {
            0 -> {
                (first as Context).openExternalLink((second as ContentSection).bannerLinkUrl)
            }
            // With 20 items, lastIndex is 19, so the result becomes true once index 15 is visible.
            // With no visible items the index is -1, which is true only when the list is empty (-1
            // >= -5).
            1 -> {
                // Near the end of the list: the last visible item is within a few of the last index
                return ((first as LazyListState).layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) >= (second as ArchiveUiState).items.lastIndex - 4
            }
            2 -> {
                // Uses the same four-item margin as branch 1, but checks the browse tab's own item
                // list.
                return ((first as LazyListState).layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) >= (second as BrowseArchiveTabState).items.lastIndex - 4
            }
            3 -> {
                (first as ArtistsArchiveViewModel).search((second as MutableState<String>).value)
            }
            4 -> {
                // The grid uses a margin of six: with 30 items (lastIndex 29), the result becomes
                // true once index 23 appears.
                return ((first as LazyGridState).layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) >= (second as ArtistsArchiveUiState).items.lastIndex - 6
            }
            5 -> {
                (first as BlogViewModel)._state.update {
                   it.copy(searchQuery = "", filters = BlogFilters())
                }
                (first as BlogViewModel).refresh()
                (second as MutableState<Boolean>).value = false
            }
            6 -> {
                // Returns true while the first float is less than or equal to the second.
                return (first as ParcelableSnapshotMutableFloatState).floatValue <= (second as ParcelableSnapshotMutableFloatState).floatValue
            }
            7 -> {
                val context = first as Context
                val post = second as BlogPost
                // A blank post link is replaced by the link built from the post id.
                val url = post.link.takeIf { it.isNotBlank() } ?: shareLinkForPost(post.id)
                val title = post.title
                // Blank parts are dropped, so a post with an empty title is shared as the URL
                // alone, with no leading newline.
                val shareText = listOf(title, url).filter { it.isNotBlank() }.joinToString("\n")
                
                // Any exception from building or starting the chooser, such as having no app that
                // accepts the share, is caught and discarded.
                runCatching {
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, title)
                        putExtra(Intent.EXTRA_TEXT, shareText)
                    }
                    context.startActivity(Intent.createChooser(intent, tx("blog.6716e4", "\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc \u0646\u0648\u0634\u062a\u0647")))
                }
            }
            8 -> {
                (first as Context).openExternalLink((second as MutableState<String>).value)
                (second as MutableState<String>).value = ""
            }
            9 -> {
                 val detail = (second as CollectionDetail)
                 // When the title is blank, the type label is used instead. The same fallback is
                 // used for songName below, and the owner name replaces a blank artist list.
                 val title = detail.title.ifBlank { detail.typeLabel() }
                 val artist = detail.artistNames.ifBlank { detail.ownerName }
                 val partId = detail.id
                 val songName = detail.title.ifBlank { detail.typeLabel() }
                 // Only a playlist with a positive ownerId gets a playlist link. Every other
                 // detail, including a playlist whose ownerId is 0, is shared with a post link.
                 val link = if (detail.type == "playlist" && detail.ownerId > 0L) {
                     shareLinkForPlaylist(detail.id)
                 } else {
                     shareLinkForPost(detail.id)
                 }
                 (first as Context).shareContentLink(partId, title, artist, songName, link)
            }
            10 -> {
                 (first as List<CollectionTrack>).forEach { (second as PlayerController).enqueue(it) }
            }
            11 -> {
                val part = (second as CollectionTrack)
                (first as Context).shareContentLink(
                    part.sourcePostId,
                    part.title,
                    part.artistNames,
                    part.title,
                    null
                )
            }
            12 -> {
                (first as PlayerController).enqueue(second as CollectionTrack)
            }
            13 -> {
                val detail = (second as CollectionDetail)
                val postId = detail.id
                (first as CollectionViewModel).toggleFavorite(postId, postId.toString())
            }
            14 -> {
                // Returns the launched Job rather than Unit.
                return (first as CoroutineScope).launch { (second as ParcelableSnapshotMutableFloatState).resetDragOffsetTask() }
            }
            15 -> {
                // A blank ad link is skipped, so nothing is opened.
                if ((second as AudioAd).link.isNotBlank()) {
                    (first as Context).openExternalLink((second as AudioAd).link)
                }
            }
            16 -> {
                (first as (List<String>) -> Unit).invoke(second as List<String>)
            }
            17 -> {
                // Commit a pending seek position, clamped to the preview limit; NaN means nothing pending
                if (!(second as ParcelableSnapshotMutableFloatState).floatValue.isNaN()) {
                    // The pending float is rounded to milliseconds. For example, 12345.6 becomes
                    // 12346, a preview limit of 10000 lowers it to 10000, and a negative value is
                    // seeked as 0.
                    var limit: Long = (second as ParcelableSnapshotMutableFloatState).floatValue.roundToLong()
                    // While an ad is active, no seek happens, but the pending value is still
                    // cleared below.
                    if ((first as PlayerController).activeAd == null) {
                        (first as PlayerController).previewLimitMs?.let { previewLimit ->
                            if (limit > previewLimit) {
                                limit = previewLimit
                            }
                        }
                        (first as PlayerController).fader.cancel()
                        (first as PlayerController).player.seekTo(
                            limit.coerceAtLeast(0L)
                        )
                        (first as PlayerController).updateSnapshot()
                    }
                    (second as ParcelableSnapshotMutableFloatState).floatValue = Float.NaN
                }
            }
            18 -> {
                (second as MutableState<PlayerQueueEntry?>).value = (first as PlayerQueueEntry)
            }
            19 -> {
                (first as DownloadedFolderViewModel).redownload((second as DownloadItem).remoteUrl)
            }
            20 -> {
                (first as (String?) -> Unit).invoke((second as DownloadFolder).name)
            }
            21 -> {
                (first as SoftwareKeyboardController?)?.hide()
                (second as () -> Unit).invoke()
            }
            22 -> {
                // Public playlists use the same four-item margin as the archive lists.
                return ((first as LazyGridState).layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) >= (second as PublicPlaylistsUiState).items.lastIndex - 4
            }
            23 -> {
                val viewModel = first as ProfileAuthViewModel
                val phone = second as String
                // The OTP is resent only when the current state allows it. sendOtp runs first,
                // then prepareOtpVerification is called with resend set to true.
                if ((viewModel._uiState.value as ProfileAuthUiState).canResendOtp) {
                    viewModel.sendOtp(phone)
                    viewModel.prepareOtpVerification(phone, resend = true)
                }
            }
            24 -> {
                (first as (NotificationFilter) -> Unit).invoke(second as NotificationFilter)
            }
            25 -> {
                (first as (String?) -> Unit).invoke((second as AppNotification).stableKey)
            }
            26 -> {
                (first as (Long?) -> Unit).invoke(second as Long?)
            }
            27 -> {
                (first as GlobalBottomSheetAlertState).config =
                    GlobalBottomSheetAlertConfig(
                        title = tx("profile.15e25a", "\u062e\u0631\u0648\u062c \u0627\u0632 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc"),
                        message = tx("profile.51ab7e", "\u0622\u06cc\u0627 \u0645\u0637\u0645\u0626\u0646 \u0647\u0633\u062a\u06cc\u062f \u06a9\u0647 \u0645\u06cc\u200c\u062e\u0648\u0627\u0647\u06cc\u062f \u0627\u0632 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u062e\u0627\u0631\u062c \u0634\u0648\u06cc\u062f\u061f"),
                        icon = Icons.AutoMirrored.Rounded.Logout,
                        accent = Color(0xFFEF4444),
                        primaryAction = GlobalBottomSheetAlertAction(tx("profile.608066", "\u062e\u0631\u0648\u062c"), (second as ProfileViewModel)::logout),
                    )
            }
            28 -> {
                val lp = second as ContentSummary
                // Items with an id of zero or below are left alone, and only positive ids reach
                // removeLike.
                if (lp.id > 0L) {
                    (first as LikedPostsViewModel).removeLike(lp)
                }
            }
            else -> {
                (first as (String?) -> Unit).invoke((second as PaymentGateway).id)
            }
        }
        return Unit
    }
}
