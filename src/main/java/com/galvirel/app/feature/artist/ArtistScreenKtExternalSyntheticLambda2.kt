/*
 * Builds the artist page's lazy list: one header item with the hero, then one item per profile
 * section, each drawn by ArtistContentItemLambda with the click callbacks. The header reads the
 * scroll-fraction and bio-expanded states through ArtistContentState1. Its tap handler flips the
 * bio state, which then recomposes the header.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.artist

import com.galvirel.app.ui.components.composable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.galvirel.app.core.model.ArtistProfile
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.feature.search.SearchScreenItemsDefault3
import com.galvirel.app.feature.search.SearchTabsItemsDefault2

class ArtistScreenKtExternalSyntheticLambda2(
    val profile: ArtistProfile,
    val isFollowing: Boolean,
    val onToggleFollow: Function0<Unit>,
    val scrollFraction: State<Float>,
    val bioExpanded: MutableState<Boolean>,
    val onItemClick: Function2<ContentSummary, PlaybackQueueContext, Unit>,
    val onSectionClick: Function1<ContentSection, Unit>,
) : Function1<LazyListIntervalContent, Unit> {

    override fun invoke(lazyColumn: LazyListIntervalContent) {
        // Header item, followed by one item per section.
        val header = ArtistContentState1(profile, isFollowing, onToggleFollow, scrollFraction, bioExpanded)
        // The header is added before the sections, so it always sits at index 0 above them.
        lazyColumn.item(content = composable<@Composable LazyItemScope.() -> Unit>(ComposableLambdaImpl(685198638, true, header)))
        val sections = profile.sections
        // Each key joins the section type and title with a hyphen: type T with title Latest gives
        // "T-Latest", so two sections with the same type and title produce equal strings. The
        // lambda casts its argument to ContentSection, so it must only receive section entries.
        val sectionKey = { section: Any? -> (section as ContentSection).run { "$sectionType-$title" } }
        val size = sections.size
        val keys = SearchTabsItemsDefault2(sectionKey, sections, 1)
        val contentTypes = SearchScreenItemsDefault3(sections, 2, false)
        val itemContent = ArtistContentItemLambda(sections, profile, onItemClick, onSectionClick)
        // If profile.sections is empty, the list holds only the header.
        lazyColumn.items(size, keys, contentTypes, composable<@Composable LazyItemScope.(Int) -> Unit>(ComposableLambdaImpl(-632812321, true, itemContent)))
    }
}

/**
 * The header of the artist page as a list item: the hero with the profile, the follow button and
 * the bio, which a tap expands or collapses.
 */
class ArtistContentState1(
    private val profile: ArtistProfile,
    private val isFollowing: Boolean,
    private val onToggleFollow: () -> Unit,
    private val scrollFraction: State<Float>,
    private val bioExpanded: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Reading scrollFraction.value and bioExpanded.value during composition subscribes this item
     * to both states, so a change to either one recomposes the header.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        ArtistHero(profile, scrollFraction.value, isFollowing, onToggleFollow, bioExpanded.value) {
            // Each tap inverts bioExpanded, so repeated taps alternate between expanded and
            // collapsed.
            bioExpanded.value = !bioExpanded.value
        }
    }
}
