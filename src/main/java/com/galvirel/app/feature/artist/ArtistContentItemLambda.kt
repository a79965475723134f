/*
 * Draws one item of a lazy list or grid. The list runtime calls invoke with the item scope, the
 * index, the composer and a changed-flags int. classId then decides how items[index] is cast and
 * which row or card is emitted. The three constructors fill the same four fields with different
 * kinds of values, so artist, onContentClick and onOpenArchive mean different things for each
 * classId. Every branch either skips the item or opens a replace group, builds click handlers
 * cached in the composer's remembered slots, and closes every group it opened.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.artist

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import com.galvirel.app.core.model.ArtistProfile
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.FollowedArtist
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.feature.archive.ArchiveSelectAction
import com.galvirel.app.feature.profile.FollowedArtistCard
import com.galvirel.app.feature.profile.FollowedArtistAction
import com.galvirel.app.feature.profile.FollowedArtistsUiState
import com.galvirel.app.feature.profile.FollowedArtistsViewModel
import com.galvirel.app.feature.profile.FollowedPlaylistRow
import com.galvirel.app.feature.profile.FollowedPlaylistsUiState
import com.galvirel.app.feature.search.SearchResultAction
import com.galvirel.app.feature.userprofile.UserProfileContentAction
import com.galvirel.app.ui.components.ContentListRow
import com.galvirel.app.ui.components.runComposable
import kotlin.jvm.internal.Lambda

/**
 * Item content of several lazy lists; [classId] selects which list the item belongs to:
 * 0 artist sections, 1 followed playlists, 2 followed artists (grid), 3 content rows.
 */
class ArtistContentItemLambda : Lambda<Any?>, Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Fixed at construction: 0 from the first constructor, 3 from the third, and whatever the
     * caller passes to the second. Any value other than 0, 1 or 2 falls through to the content-row
     * branch.
     */
    @JvmField val classId: Int
    /**
     * Indexed by the index the lazy layout passes. Each branch casts items[index] to its own
     * element type, so a list of the wrong type fails with a ClassCastException during
     * composition.
     */
    @JvmField val items: List<*>
    /**
     * Holds an ArtistProfile for classId 0, a MutableState of FollowedPlaylistsUiState for 1, a
     * FollowedArtistsViewModel for 2 and the whole summary list for 3. The two callback fields
     * below are likewise reused for different callbacks and states in each branch.
     */
    @JvmField val artist: Any?
    @JvmField val onContentClick: Any?
    @JvmField val onOpenArchive: Any?

    constructor(
        items: List<*>,
        artist: ArtistProfile,
        onContentClick: Function2<*, *, *>,
        onOpenArchive: Function1<*, *>,
    ) : super(4) {
        // Hard-coded to 0, the artist-section branch, which reads an ArtistProfile and two
        // callbacks from these fields.
        this.classId = 0
        this.items = items
        this.artist = artist
        this.onContentClick = onContentClick
        this.onOpenArchive = onOpenArchive
    }

    /**
     * Takes classId from the caller and stores onContentClick, a MutableState, plus an untyped
     * artist. In branches 1 and 2 these names do not describe how the values are read.
     */
    constructor(
        items: List<*>,
        onOpenArchive: Function1<*, *>,
        artist: Any?,
        onContentClick: MutableState<*>,
        classId: Int,
    ) : super(4) {
        this.classId = classId
        this.items = items
        this.onOpenArchive = onOpenArchive
        this.artist = artist
        this.onContentClick = onContentClick
    }

    /**
     * Hard-coded to 3 for content rows. artist receives the full summary list and onOpenArchive a
     * MutableState<ContentSummary?>, which the row's two extra actions write through.
     */
    constructor(
        items: List<*>,
        onContentClick: Function2<*, *, *>,
        artist: List<*>,
        onOpenArchive: MutableState<*>,
    ) : super(4) {
        this.classId = 3
        this.items = items
        this.onContentClick = onContentClick
        this.artist = artist
        this.onOpenArchive = onOpenArchive
    }

    /**
     * Called once per composed item with scope, index, composer and changed flags. Both the skip
     * path and the compose path return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (classId) {
            0 -> {
                val scope = p1 as LazyItemScopeImpl
                val index = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                // If changed carries no scope bits (mask 6), ask the composer: 4 if the scope
                // differs from the last composition, 2 if it is the same. Example: changed = 0
                // with the same scope gives dirty = 2.
                val dirty = if ((changed and 6) == 0) {
                    (if (composer.changed(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                // Index bits are filled the same way when changed and 0x30 is zero: 32 if changed,
                // 16 if the same. The item is skipped only when the masked bits equal 146 (2, 16
                // and 128 set, force bit 1 clear) and the composer allows skipping. With changed =
                // 0 the masked value is at most 2 or 16 combined, 18, so the body runs.
                if (((if ((changed and 0x30) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty) and 0x93) == 146 &&
                    composer.skipping
                ) {
                    // Leaves the previously composed item in place. No replace group was opened,
                    // so none is closed.
                    composer.skipToGroupEnd()
                } else {
                    // Throws if index is out of range or the element is not a ContentSection.
                    val section = items[index] as ContentSection
                    // Opens the group that the end(false) below closes; everything between must
                    // stay balanced.
                    composer.startReplaceGroup(1616930013)
                    // Only the profile's id is passed to the row, not the profile itself.
                    val artistId = (artist as ArtistProfile).id
                    val openArchive = onOpenArchive as Function1<*, *>
                    // The callbacks are cast and passed straight through; unlike the other
                    // branches, nothing is remembered here.
                    composer.runComposable { ArtistSectionRow(
                        section, artistId, onContentClick as (ContentSummary, PlaybackQueueContext) -> Unit, openArchive as (ContentSection) -> Unit,
                    ) }
                    composer.end(false)
                }
            }
            // Followed playlist row. artist is a MutableState of FollowedPlaylistsUiState,
            // onOpenArchive is the row click and onContentClick is a
            // MutableState<ContentSummary?>.
            1 -> {
                val scope = p1 as LazyItemScopeImpl
                val index = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                val dirty = if ((changed and 6) == 0) {
                    (if (composer.changed(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty) and 0x93) == 146 &&
                    composer.skipping
                ) {
                    composer.skipToGroupEnd()
                } else {
                    val summary = items[index] as ContentSummary
                    composer.startReplaceGroup(-564162685)
                    // Reading the state's value here ties this item to that state. The row shows
                    // as unfollowing while summary.id is in unfollowingIds.
                    val isUnfollowing = ((artist as MutableState<*>).value as FollowedPlaylistsUiState).unfollowingIds
                        .contains(summary.id)
                    // Each inner group holds one remembered slot, so these groups must keep the
                    // same order across compositions or the cached values get mixed up.
                    composer.startReplaceGroup(397449324)
                    val onClick = onOpenArchive as (ContentSummary) -> Unit
                    // The cached handler is rebuilt when the callback changes by equality or the
                    // summary changes by identity.
                    val clickInvalid = composer.changed(onClick) or composer.changedInstance(summary)
                    var rememberedClick = composer.rememberedValue()
                    val empty = Composer.Empty
                    // Composer.Empty marks a slot that was never written, which is the first
                    // composition of this item.
                    if (clickInvalid || rememberedClick === empty) {
                        rememberedClick = UserProfileContentAction(onClick, summary, 2)
                        composer.updateRememberedValue(rememberedClick)
                    }
                    val onRowClick = rememberedClick as Function0<*>
                    composer.end(false)
                    composer.startReplaceGroup(397451725)
                    val summaryChanged = composer.changedInstance(summary)
                    var rememberedUnfollow = composer.rememberedValue()
                    // Keyed only on the summary instance; the MutableState is captured when the
                    // action is first created.
                    if (summaryChanged || rememberedUnfollow === empty) {
                        rememberedUnfollow = ArchiveSelectAction(summary, onContentClick as MutableState<ContentSummary?>, 6)
                        composer.updateRememberedValue(rememberedUnfollow)
                    }
                    val onUnfollowClick = rememberedUnfollow as Function0<*>
                    composer.end(false)
                    composer.runComposable { FollowedPlaylistRow(summary, isUnfollowing, onRowClick as () -> Unit, onUnfollowClick as () -> Unit) }
                    // Closes the outer group opened before the state was read.
                    composer.end(false)
                }
            }
            // Followed-artist card in a grid. onContentClick holds a MutableState of
            // FollowedArtistsUiState, artist the FollowedArtistsViewModel and onOpenArchive the
            // card click.
            2 -> {
                val scope = p1 as LazyGridItemScopeImpl
                val index = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                val dirty = if ((changed and 6) == 0) {
                    (if (composer.changed(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty) and 0x93) == 146 &&
                    composer.skipping
                ) {
                    composer.skipToGroupEnd()
                } else {
                    val followedArtist = items[index] as FollowedArtist
                    composer.startReplaceGroup(-863490098)
                    val busyArtistId = ((onContentClick as MutableState<*>).value as FollowedArtistsUiState).busyArtistId
                    val id = followedArtist.id
                    // Example: busyArtistId = null gives false for every card. A busyArtistId
                    // equal to this id marks only this card busy.
                    val isBusy = busyArtistId != null && busyArtistId == id
                    composer.startReplaceGroup(387792373)
                    val onClick = onOpenArchive as (FollowedArtist) -> Unit
                    // followedArtist is compared by equality, so an equal but new instance keeps
                    // the cached handler.
                    val clickInvalid = composer.changed(onClick) or composer.changed(followedArtist)
                    var rememberedClick = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (clickInvalid || rememberedClick === empty) {
                        rememberedClick = FollowedArtistAction(onClick, followedArtist, 0)
                        composer.updateRememberedValue(rememberedClick)
                    }
                    val onCardClick = rememberedClick as Function0<*>
                    composer.end(false)
                    composer.startReplaceGroup(387794429)
                    val model = artist as FollowedArtistsViewModel
                    // The unfollow lambda is rebuilt when the model changes by identity or the
                    // artist changes by equality.
                    val modelInvalid = composer.changedInstance(model) or composer.changed(followedArtist)
                    var rememberedFollow = composer.rememberedValue()
                    if (modelInvalid || rememberedFollow === empty) {
                        // Captures model and followedArtist and calls unfollow with the artist's
                        // id when invoked.
                        rememberedFollow = { model.unfollow(followedArtist.id) }
                        composer.updateRememberedValue(rememberedFollow)
                    }
                    val onFollowClick = rememberedFollow as Function0<*>
                    composer.end(false)
                    composer.runComposable { FollowedArtistCard(followedArtist, isBusy, onCardClick as () -> Unit, onFollowClick as () -> Unit) }
                    composer.end(false)
                }
            }
            else -> {
                // Covers classId 3 and any other value. artist must be the summary list and
                // onOpenArchive a MutableState<ContentSummary?>.
                val scope = p1 as LazyItemScopeImpl
                val index = (p2 as Number).toInt()
                val composer = p3 as ComposerImpl
                val changed = (p4 as Number).toInt()
                val dirty = if ((changed and 6) == 0) {
                    (if (composer.changed(scope)) 4 else 2) or changed
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if (composer.changed(index)) 32 else 16) else dirty) and 0x93) == 146 &&
                    composer.skipping
                ) {
                    composer.skipToGroupEnd()
                } else {
                    val summary = items[index] as ContentSummary
                    composer.startReplaceGroup(-1272245285)
                    // Read outside the inner groups. Only title, subtitle and imageUrl of the
                    // summary reach the row.
                    val title = summary.title
                    composer.startReplaceGroup(-1565054959)
                    val onClick = onContentClick as Function2<*, *, *>
                    val clickChanged = composer.changed(onClick) or composer.changedInstance(summary)
                    val list = artist as List<*>
                    // The row click also depends on the list instance, so passing a new list
                    // rebuilds the cached handler.
                    val clickInvalid = clickChanged or composer.changedInstance(list)
                    var rememberedClick = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (clickInvalid || rememberedClick === empty) {
                        rememberedClick = SearchResultAction(onClick, summary, list, 3)
                        composer.updateRememberedValue(rememberedClick)
                    }
                    val onRowClick = rememberedClick as Function0<*>
                    composer.end(false)
                    // The two actions are built from the same summary and state and differ only in
                    // their last argument, 7 versus 8. The first goes to onMore, the second to
                    // onLongClick.
                    composer.startReplaceGroup(-1565050742)
                    val summaryChanged = composer.changedInstance(summary)
                    var rememberedFirst = composer.rememberedValue()
                    val state = onOpenArchive as MutableState<ContentSummary?>
                    if (summaryChanged || rememberedFirst === empty) {
                        rememberedFirst = ArchiveSelectAction(summary, state, 7)
                        composer.updateRememberedValue(rememberedFirst)
                    }
                    val firstAction = rememberedFirst as Function0<*>
                    composer.end(false)
                    composer.startReplaceGroup(-1565048726)
                    val summaryChangedAgain = composer.changedInstance(summary)
                    var rememberedSecond = composer.rememberedValue()
                    if (summaryChangedAgain || rememberedSecond === empty) {
                        rememberedSecond = ArchiveSelectAction(summary, state, 8)
                        composer.updateRememberedValue(rememberedSecond)
                    }
                    val secondAction = rememberedSecond as Function0<*>
                    composer.end(false)
                    composer.runComposable { ContentListRow(
                        title, summary.subtitle, summary.imageUrl, onRowClick as () -> Unit, onMore =
                        firstAction as () -> Unit, onLongClick = secondAction as () -> Unit,
                    ) }
                    // Closes the outer group; each of the three inner groups was closed right
                    // after its remembered slot.
                    composer.end(false)
                }
            }
        }
        return Unit
    }
}

/** The item content of the followed playlists list: [ArtistContentItemLambda] with classId 1. */
typealias ArtistItemContent = ArtistContentItemLambda
