/*
 * Drives a user-playlist screen, opened by deep link, through play, shuffle, like, remove and
 * follow actions, and checks each one against the player's queue or the state recorded by
 * AppHarness.server. The test signs in first, so the server records the likes under the account's
 * id. The helpers wait before they act: shows polls until the text appears, tapLast waits and then
 * clicks, and the queue reader runs only once Compose is idle.
 */
package com.galvirel.app

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.AppHarness.screenText
import com.galvirel.app.AppHarness.settle
import com.galvirel.app.AppHarness.until
import com.galvirel.app.AppHarness.waitForText
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Discover's collection page, in a class of its own: its deep link is resolved over
 * the network, so effects run on a standard test dispatcher, which resumes them on the main thread as
 * the app's UI dispatcher does (the default one would navigate from OkHttp's thread).
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class CollectionTest {
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * A getter rather than a stored value, so the component is looked up from the application
     * context each time it is read.
     */
    private val component get() =
        ApplicationProvider.getApplicationContext<MusicSaraApp>().generatedComponent() as SingletonCImpl

    /**
     * On failure, the assertion message carries a dump of all text on screen, which shows what was
     * rendered in place of the expected text.
     */
    private fun shows(text: String) = assertTrue("'$text' missing:\n" + compose.screenText(), compose.waitForText(text))

    private fun tapLast(text: String) {
        shows(text)
        // shows runs first, so the list is known to be non-empty before onLast, which would
        // otherwise fail on no match; the last match is the one in the topmost window.
        compose.onAllNodes(hasText(text), useUnmergedTree = true).onLast().performClick()
        compose.settle(500)
    }

    /**
     * Clicks the first clickable node whose parent holds the title, meaning the row's own options
     * button. Index 0 throws if the row is not on screen.
     */
    private fun trackOptions(title: String) = compose.onAllNodes(hasClickAction() and hasParent(hasText(title)))[0].performClick()

    @Test
    fun collectionPlaysShufflesLikesFollowsAndRemovesFromOwnPlaylist() {
        AccountSteps.signIn("sara", "sara1234")
        val server = AppHarness.server
        val player = component.providePlayerControllerProvider.get().player
        // Runs on the UI thread after Compose goes idle, so the queue is read only after earlier
        // clicks have been applied to the player.
        fun queue() = compose.runOnIdle { (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId } }
        AppHarness.launch("galvirel://app/user-playlist/9002").use {
            shows("Glass Harbor")
            compose.onNode(hasContentDescription("پخش") and hasClickAction()).performClick()
            // The unshuffled queue follows the playlist's order, 104, 102 then 113.
            assertTrue(compose.until { queue().take(3) == listOf("104", "102", "113") })
            // Shuffle keeps the first track and mixes the rest: one of a few taps gives another order.
            val orders = (1..12).map {
                compose.onNode(hasContentDescription("ترتیب تصادفی") and hasClickAction()).performClick()
                compose.settle(300)
                queue().take(3)
            }
            // Every order must hold the same three ids, with 104 still first.
            assertTrue(orders.toString(), orders.all { it.toSet() == setOf("104", "102", "113") && it[0] == "104" })
            // At least one of the 12 orders must differ from the original; otherwise shuffle
            // changed nothing.
            assertTrue(orders.toString(), orders.any { it != listOf("104", "102", "113") })
            trackOptions("Lighthouse")
            tapLast("پسندیدن")
            // Server state is read under the server's monitor, and until keeps polling until the
            // like for track 113 is stored under account key 2.
            assertTrue(compose.until { synchronized(server) { server.likes[2L].orEmpty().contains(113L) } })
            trackOptions("Glass Harbor")
            tapLast("حذف از پلی‌لیست")
            assertTrue(compose.until { synchronized(server) { server.playlists.first { it.id == 9002L }.items.none { it.postId == 102L } } })
            // The row count is checked instead of the title's absence, because the removed title
            // can stay visible elsewhere on screen.
            shows("۲ آهنگ") // the mini player may still show the removed track
        }
        AppHarness.launch("galvirel://app/user-playlist/9001").use {
            shows("Road trip")
            // The first tap undoes an existing follow. The second tap follows again, and account 2
            // is back in the playlist's followers.
            tapLast("دنبال می‌کنید")
            assertTrue(compose.until { synchronized(server) { 2L !in server.playlists.first { it.id == 9001L }.followers } })
            tapLast("دنبال کردن")
            assertTrue(compose.until { synchronized(server) { 2L in server.playlists.first { it.id == 9001L }.followers } })
        }
    }
}
