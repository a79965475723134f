/*
 * Builds the legacy explore home feed by loading five archive-backed sections and an artists
 * section concurrently in one coroutine scope, then putting a fixed recently-played header in
 * front of them. Results keep list order, whatever order the loaders finish in.
 */
package com.galvirel.app.core.data

import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.HomeFeed
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Because of coroutineScope, an exception in any loader cancels the others and is thrown from
 * here. If sections 2 and 4 come back empty, the feed is the header, then 1, 3, 5 and artists.
 */
private suspend fun DefaultMusicRepository.loadLegacyExploreFeedSections(userToken: String): HomeFeed =
    coroutineScope {
        // The order of this list sets the display order, since awaitAll returns results in the
        // order of the deferreds.
        val sections = listOf(
            async { exploreSection1(userToken) },
            async { exploreSection2(userToken) },
            async { exploreSection3(userToken) },
            async { exploreSection4(userToken) },
            async { exploreSection5(userToken) },
            async { artistsSection() },
        )
        // Empty sections are dropped, except the artists section which is always shown.
        HomeFeed(
            homeSections = listOf(
                ContentSection(
                    key = "recently_played",
                    title = tx("data.f34b2e", "\u067e\u06cc\u0634 \u062a\u0631 \u0634\u0646\u06cc\u062f\u0647 \u0627\u06cc\u062f"),
                    sectionType = "recently_played",
                )
            ) + sections.awaitAll().filterNot { it.items.isEmpty() && it.sectionType != "artists" }
        )
    }

// The five archive-backed sections of the legacy explore feed, in display order.
private suspend fun DefaultMusicRepository.exploreSection1(userToken: String) = LegacyFeaturedSection(this, userToken)()

/**
 * Each helper builds a fresh section object bound to this repository and token and invokes it at
 * once.
 */
private suspend fun DefaultMusicRepository.exploreSection2(userToken: String) = LegacySinglesSection(this, userToken)()

private suspend fun DefaultMusicRepository.exploreSection3(userToken: String) = LegacyAlbumsSection(this, userToken)()

private suspend fun DefaultMusicRepository.exploreSection4(userToken: String) = LegacyPodcastsSection(this, userToken)()

private suspend fun DefaultMusicRepository.exploreSection5(userToken: String) = LegacyPlaylistsSection(this, userToken)()
