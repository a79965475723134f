/*
 * Launches the app, either from its start or from deep links, against AppHarness.server, and
 * checks each discovery screen by the text it shows. Some tests also check the server's request
 * log, the repositories' paging, the stored preferences or the download table. Sessions are set in
 * one of two ways: login writes one straight into preferences, while AccountSteps.signIn goes
 * through a sign-in, and the tests that check server-side likes, follows or playlists use signIn.
 * shows and gone wait up to a timeout and, on failure, print the screen's text.
 */
package com.galvirel.app

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.isEnabled
import com.galvirel.app.core.database.AppDatabase
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.AppHarness.screenText
import com.galvirel.app.AppHarness.settle
import com.galvirel.app.AppHarness.until
import com.galvirel.app.AppHarness.step
import com.galvirel.app.AppHarness.waitForText
import com.galvirel.app.core.model.UserSession
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import com.galvirel.app.core.network.LocalServerInterceptor
import java.net.ServerSocket
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Discover: each screen from the app's start, against the stub backend. */
@RunWith(AndroidJUnit4::class)
class DiscoverTest {
    /**
     * No dispatcher is passed here, unlike the collection test, so effects run on the rule's
     * default one.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val component get() =
        ApplicationProvider.getApplicationContext<MusicSaraApp>().generatedComponent() as SingletonCImpl
    private val log get() = AppHarness.server.log

    /**
     * Counts the log entries that contain path anywhere in them, so any query string still
     * matches.
     */
    private fun requests(path: String) = log.count { path in it }

    /**
     * Stores a session for the user directly, skipping the sign-in screens, with the token the
     * server issues for that username.
     */
    private fun login(username: String, id: Long) = runBlocking {
        component.appPreferencesProvider.get().storeSession(
            UserSession(id, AppHarness.server.tokenFor(username), username, "", "", false, "", false, 0, "", null),
        )
    }

    private fun shows(text: String) = assertTrue("'$text' missing:\n" + compose.screenText(), compose.waitForText(text))

    private fun gone(text: String) {
        val hidden = runCatching {
            // waitUntil throws when its time runs out. runCatching turns that into false, so the
            // assertion below can print the screen.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }
        }.isSuccess
        assertTrue("'$text' still shown:\n" + compose.screenText(), hidden)
    }

    @Test
    fun homeShowsHeroAndRailsAndRefreshes() {
        AppHarness.launch().use {
            shows("New singles")
            shows("پیام امروز")
            shows("Albums")
            // The request count before the swipe. The refresh is shown by the count rising above
            // it.
            val before = requests("/home_screen")
            // The first node with a vertical scroll range is the scrollable feed, and swiping down
            // on it triggers a refresh.
            compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))[0]
                .performTouchInput { swipeDown() }
            compose.waitUntil(15_000) { requests("/home_screen") > before }
        }
    }

    @Test
    fun homeOfflineShowsTheBannerAndItsRetryReloadsTheFeed() {
        // No network and no backend: the home feed's error under the offline banner. The retry, once
        // both are back, loads the feed and the banner goes.
        val backend = AppHarness.server.baseUrl
        // Robolectric's shadow of this manager lets the test replace the active network's
        // capabilities.
        val manager = ApplicationProvider.getApplicationContext<MusicSaraApp>().getSystemService(ConnectivityManager::class.java)!!
        // Kept, so the real capabilities can be put back after the offline state has been shown.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        // Empty capabilities make the active network look unconnected.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ShadowNetworkCapabilities.newInstance())
        // The backend address is pointed at a closed port, so the home feed fails as well.
        System.setProperty(LocalServerInterceptor.SETTING, "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}")
        try {
            AppHarness.launch().use { scenario ->
                shows("حالت آفلاین")
                // The network and the backend are both restored before the retry, so the retry can
                // load the feed.
                shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
                System.setProperty(LocalServerInterceptor.SETTING, backend)
                compose.step("click:تلاش مجدد", scenario)
                shows("New singles")
                gone("حالت آفلاین")
            }
        } finally {
            // Restored again in finally, in case the test fails while the backend address still
            // points at the closed port.
            System.setProperty(LocalServerInterceptor.SETTING, backend)
        }
    }

    @Test
    fun exploreListsItsSections() {
        AppHarness.launch().use { scenario ->
            compose.step("click:Explore", scenario)
            shows("Editors' picks")
            shows("Lumen Bay")
            // The screen must have asked the server for its sections, not only shown text already
            // on screen.
            assertTrue(requests("/explore_screen") > 0)
        }
    }

    @Test
    fun publicPlaylistsFilterSearchAndPage() {
        AppHarness.launch("galvirel://app/public-playlists").use { scenario ->
            shows("Calm Evenings")
            shows("Focus")
            compose.step("click:Official", scenario)
            // The Official filter hides Focus but keeps Road Songs.
            gone("Focus")
            shows("Road Songs")
            compose.step("click:All", scenario)
            shows("Focus")
            // The first text field on the screen is the search box.
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("Road")
            // Waits 1.5 seconds for the typed query to take effect before the list is checked.
            compose.settle(1500)
            gone("Calm Evenings")
            shows("Road Songs")
            // The screen asks 20 a page; the paging rule is the same for any size.
            val repository = component.defaultMusicRepositoryProvider.get()
            runBlocking {
                // A page size of 2 forces a second page from the same data.
                val first = repository.loadPublicPlaylistsPage(page = 1, perPage = 2, filter = "all", search = "")
                assertTrue(first.hasNextPage)
                val second = repository.loadPublicPlaylistsPage(page = first.nextPage!!, perPage = 2, filter = "all", search = "")
                // No id appears on both pages, so nextPage moves forward without repeating items.
                assertTrue(second.items.none { item -> first.items.any { it.id == item.id } })
            }
        }
    }

    @Test
    fun searchFindsEachKindKeepsHistoryAndRefusesABlankQuery() {
        AppHarness.launch("galvirel://app/search?q=o").use {
            shows("Morning Tide")
            compose.waitUntil(10_000) { requests("/search") > 0 }
            val preferences = component.appPreferencesProvider.get()
            // The deep link's query alone is stored in history, exactly once.
            assertEquals(listOf("o"), runBlocking { preferences.searchHistory.first() })
            val result = runBlocking { component.defaultMusicRepositoryProvider.get().search("o") }
            // Collects the item types from all result groups. Singles, albums and artists must all
            // appear.
            val kinds = result.groups.flatMap { group -> group.items.map { it.type } }.toSet()
            assertTrue(kinds.toString(), kinds.containsAll(listOf("single", "album", "artist")))
            assertTrue(result.playlists.isNotEmpty())
            // A blank query is dropped before any request or history write.
            val searches = requests("/search")
            compose.onAllNodes(hasSetTextAction())[0].performTextClearance()
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("   ")
            // Submits a query of only spaces from the keyboard's action.
            compose.onAllNodes(hasSetTextAction())[0].performImeAction()
            compose.settle(1000)
            // The unchanged request count shows that no search was sent for the blank query.
            assertEquals(searches, requests("/search"))
            assertEquals(listOf("o"), runBlocking { preferences.searchHistory.first() })
        }
    }

    @Test
    fun archiveFiltersAndPages() {
        login("demo", 1)
        AppHarness.launch("galvirel://app/archive?title=Albums&type=album").use {
            shows("Open Water")
            shows("Low Light")
            // The album filter keeps the single Morning Tide off the screen.
            assertFalse(compose.screenText().contains("Morning Tide"))
            // With a page size of 3, the singles need more than one page.
            val page = runBlocking { component.defaultMusicRepositoryProvider.get().loadArchivePage(mapOf("type" to "single"), 1, 3) }
            assertTrue(page.hasNextPage)
        }
    }

    @Test
    fun artistPageShowsTheArtist() {
        login("demo", 1)
        AppHarness.launch("galvirel://app/artist/43").use {
            shows("Lumen Bay")
            shows("Paper Lanterns")
            shows("دنبال")
        }
    }

    @Test
    fun userProfileShowsPlaylistsOrItsPrivateNotice() {
        AppHarness.launch("galvirel://app/user/sara").use {
            shows("@sara")
            shows("Focus")
        }
        AppHarness.launch("galvirel://app/user/nima").use {
            shows("@nima")
            shows("خصوصی")
        }
    }

    @Test
    fun webPageOpensWithItsTitle() {
        login("demo", 1)
        AppHarness.launch().use { scenario ->
            compose.step("click:Profile", scenario)
            // Help sits lower on the profile screen, so the first scrollable container is scrolled
            // until it is in view.
            compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("Help"))
            compose.step("click:Help", scenario)
            shows("Help")
            // A page opened from the profile shows a back control.
            assertTrue(compose.screenText().contains("(بازگشت)"))
        }
    }

    /** Taps the last node showing [text]: the one in the window on top (a sheet). */
    private fun tapLast(text: String) {
        // Waits until the text exists, so onLast has a node to pick.
        shows(text)
        compose.onAllNodes(hasText(text), useUnmergedTree = true).onLast().performClick()
        compose.settle(500)
    }

    /** Opens the options sheet of the list row titled [title]. */
    private fun rowOptions(title: String) {
        // The options button is the clickable child of the row that holds the title, found by its
        // content description.
        compose.onNode(hasContentDescription("گزینه‌ها") and hasClickAction() and hasParent(hasText(title))).performClick()
        compose.settle(500)
    }


    @Test
    fun archiveRowLikesQueuesAddsToAPlaylistAndDownloads() {
        // The subscription is granted before signing in, because downloads need one under the
        // access rules.
        AppHarness.server.grantSubscription("demo")
        AccountSteps.signIn("demo", "demo1234")
        val server = AppHarness.server
        AppHarness.launch("galvirel://app/archive?title=Singles&type=single").use {
            shows("Glass Harbor")
            rowOptions("Glass Harbor")
            tapLast("افزودن به علاقه‌مندی‌ها")
            // The like is stored under account key 1 for track 102.
            assertTrue(compose.until { synchronized(server) { server.likes[1L].orEmpty().contains(102L) } })
            rowOptions("Glass Harbor")
            tapLast("افزودن به صف پخش")
            val player = component.providePlayerControllerProvider.get().player
            // Queued tracks are added to the player, so the queue is searched for media id 102.
            assertTrue(compose.until { compose.runOnIdle { (0 until player.mediaItemCount).any { player.getMediaItemAt(it).mediaId == "102" } } })
            rowOptions("Glass Harbor")
            tapLast("افزودن به پلی‌لیست")
            // The second tap picks the target playlist from the sheet that opened.
            tapLast("Road trip")
            assertTrue(compose.until { synchronized(server) { server.playlists.first { it.id == 9001L }.items.any { it.postId == 102L } } })
            rowOptions("Glass Harbor")
            tapLast("دانلود")
            val dao = (component.provideDatabaseProvider.get() as AppDatabase).downloadedTrackDao()
            // Polls a fresh snapshot of the download table until the track's row reaches
            // completed.
            assertTrue(compose.until { runBlocking { dao.observeDownloads().first() }.any { it.title == "Glass Harbor" && it.status == "completed" } })
        }
    }

    @Test
    fun artistPageFollowsAndUnfollows() {
        val me = AccountSteps.signIn("demo", "demo1234")
        val server = AppHarness.server
        // Follows are keyed by the signed-in account's id, which signIn returns.
        fun followed() = synchronized(server) { server.follows[me.userId!!].orEmpty().contains(43L) }
        AppHarness.launch("galvirel://app/artist/43").use {
            shows("Lumen Bay")
            // The follow button is the clickable node next to the artist's name that has neither
            // text nor a content description.
            val follow = hasClickAction() and hasAnySibling(hasText("Lumen Bay")) and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)
            // The button is disabled while a toggle runs.
            compose.onNode(follow and isEnabled()).performClick()
            assertTrue(compose.until { followed() })
            // Waits for the button to be enabled again after the first toggle, so the second click
            // is not made while the first is still running.
            compose.waitUntil(10_000) { compose.onAllNodes(follow and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(follow and isEnabled()).performClick()
            assertTrue(compose.until { !followed() })
        }
    }

    /** The row's options button (described as "now playing" on the current row; the mini player comes later). */
    private fun trackOptions(title: String) = compose.onAllNodes(hasClickAction() and hasParent(hasText(title)))[0].performClick()

}
