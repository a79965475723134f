/*
 * Draws one of eleven small pieces of UI, picked by the integer classId: a blog cover image,
 * empty-state messages for the artist and playlist lists, folder stats, a create-playlist button,
 * playlist form labels, a profile section, a transaction sheet, a recent-searches header and a
 * search-bar opener. detail is stored untyped, and each branch casts it to the one type that
 * branch needs. A caller must therefore pair each id with a matching detail, or the cast throws
 * ClassCastException. Branches 1 and 4 also cast scope to LazyItemScope, so those ids only work as
 * lazy list items.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import com.galvirel.app.ui.components.ComposableSlot1
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search

import coil.compose.AsyncImage
import com.galvirel.app.feature.downloads.FolderStatsRow
import com.galvirel.app.feature.profile.ProfileSection
import com.galvirel.app.feature.profile.TransactionDetailsSheet
import com.galvirel.app.ui.components.AppEmptyState
import com.galvirel.app.ui.components.CreatePlaylistButton

import com.galvirel.app.core.model.SubscriptionTransaction
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.artistsarchive.ArtistsArchiveUiState
import com.galvirel.app.feature.explore.PublicPlaylistsUiState
import com.galvirel.app.feature.profile.MyPlaylistsViewModel
import com.galvirel.app.feature.profile.PlaylistFormState
import com.galvirel.app.feature.search.FakeSearchBar
import com.galvirel.app.feature.search.SearchViewModel
import com.galvirel.app.ui.theme.ArtworkPalette
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appSuccess


/**
 * Item contents shared by several screens; [classId] picks the content and
 * [detail] carries the value that content needs.
 */
class BlogScreenBlogArticleLambda(
    private val classId: Int,
    private val detail: Any?,
) : ComposableSlot1<Any>() {
    @Composable
    override fun Content(scope: Any) {
        // Only ids 0 to 9 have their own branch. Every other id falls through to the search-bar
        // case, so its detail must be a function.
        when (classId) {
            0 -> {
                // When imageAlt is blank, the post title becomes the content description; an alt
                // of "  " yields the title. The 1.6 aspect ratio makes a 320dp-wide image 200dp
                // tall, and Crop trims whatever overflows.
                val post = (detail as BlogPostDetail).post
                AsyncImage(
                    model = post.imageUrl,
                    contentDescription = post.imageAlt.ifBlank { detail.post.title },
                    modifier = Modifier.fillMaxWidth().aspectRatio(1.6f),
                    contentScale = ContentScale.Crop,
                )
            }
            // fillParentMaxSize sizes the item to the lazy list's viewport, which lets the message
            // centre in the visible area rather than hug its text.
            1 -> Box(
                (scope as LazyItemScope).run { Modifier.fillParentMaxSize() },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = if ((detail as ArtistsArchiveUiState).searchQuery.isBlank()) {
                        tx("artist.36bfd4", "هنرمندی پیدا نشد.")
                    } else {
                        tx("artist.f8f093", "هنرمندی با این نام پیدا نشد.")
                    },
                    color = appMuted,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }

            // Here detail is an ArtworkPalette, used only for the message's textSecondary colour.
            2 -> Box(
                Modifier.fillMaxWidth().padding(vertical = 40.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = tx("collection.be173f", "آیتمی در این لیست وجود ندارد."),
                    color = (detail as ArtworkPalette).textSecondary,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }

            3 -> {
                // The list is handed to FolderStatsRow unchanged, and a 12dp spacer follows it.
                FolderStatsRow(detail as List<*>)
                Spacer(Modifier.size(12.dp))
            }

            4 -> {
                val stateDetail = detail as PublicPlaylistsUiState
                AppEmptyState(
                    icon = Icons.Rounded.Search,
                    title = if (stateDetail.appliedQuery.isBlank()) {
                        tx("playlists.d85f73", "پلی\u200cلیستی پیدا نشد")
                    } else {
                        tx(
                            "playlists.e8e77d",
                            "چیزی برای «{query}» پیدا نشد",
                            "query" to stateDetail.appliedQuery,
                        )
                    },
                    description = if (stateDetail.appliedQuery.isBlank()) null else {
                        tx("playlists.57560f", "یک عبارت دیگر را امتحان کنید.")
                    },
                    modifier = (scope as LazyItemScope).run { Modifier.fillParentMaxSize() },
                )
            }

            5 -> {
                val model = detail as MyPlaylistsViewModel
                // The bound method reference means a click calls openCreateForm on this exact view
                // model instance.
                CreatePlaylistButton(model::openCreateForm)
            }
            6 -> {
                val form = detail as PlaylistFormState
                // While submitting, a 20dp white spinner takes the label's place. Otherwise isEdit
                // chooses between the save-changes label and the create label.
                if (form.isSubmitting) {
                    CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Text(
                        if (form.isEdit) {
                            tx("playlists.55d482", "ذخیره تغییرات")
                        } else {
                            tx("playlists.23282e", "ایجاد پلی\u200cلیست")
                        },
                    )
                }
            }
            // The item list is cast to ArrayList, not List, so other list types fail the cast. The
            // success colour is passed once as is and once at 14% alpha.
            7 -> ProfileSection(
                tx(
                    "profile.972f0d",
                    "بیشتر",
                ),
                detail as ArrayList<*>,
                appSuccess,
                appSuccess.copy(alpha = 0.14f),
            )
            8 -> TransactionDetailsSheet(detail as SubscriptionTransaction)
            9 -> Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The header text and the clear action sit at opposite ends of the row because of
                // SpaceBetween. Tapping the second text calls clearHistory on the cast view model.
                val model = detail as SearchViewModel
                Text(
                    text = tx("search.930327", "جستجوهای اخیر"),
                    color = MaterialTheme.colorScheme.onBackground,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = tx("search.ef7f77", "پاک کردن تاریخچه"),
                    modifier = Modifier.clickable(onClick = { model.clearHistory() }),
                    color = appPrimary,
                    style = MaterialTheme.typography.labelLarge,
                )
            }
            else -> {
                // Only the function shape is checked at runtime, because generic parameter types
                // are erased. A lambda with a different parameter type passes the cast and fails
                // only when it is called.
                @Suppress("UNCHECKED_CAST")
                val onOpen = detail as (Unit) -> Unit
                // Each tap on the bar calls onOpen with Unit.
                FakeSearchBar { onOpen(Unit) }
            }
        }
    }
}
