/*
 * Tests the library screens against the in-memory test server. Each test signs up or signs in
 * through AccountSteps and seeds the server's likes, follows or playlists. It then opens a screen
 * by deep link, acts through the UI, and checks the server's state. Seeding and server checks hold
 * the server's monitor. Text checks read every window's semantics tree, since sheets and dialogs
 * are separate roots.
 */
package com.galvirel.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.AccountSteps.enter
import com.galvirel.app.AccountSteps.signIn
import com.galvirel.app.AccountSteps.signUp
import com.galvirel.app.AccountSteps.tap
import com.galvirel.app.AccountSteps.tapIcon
import com.galvirel.app.AccountSteps.tapNode
import com.galvirel.app.AppHarness.scrollListsOn
import com.galvirel.app.AppHarness.settle
import com.galvirel.app.AppHarness.until
import com.galvirel.app.AppHarness.waitForText
import com.galvirel.stub.Playlist
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Library: likes, followed artists, my playlists, followed playlists. */
@RunWith(AndroidJUnit4::class)
class LibraryTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Runs before each test, so every test starts logged out and signs in on its own.
     */
    @Before
    fun startLoggedOut() = AccountSteps.signOut()

    /**
     * Waits up to 40 s; on failure the message holds all on-screen text plus the last eight server
     * log lines.
     */
    private fun shows(text: String) = assertTrue(allText() + "\n" + AppHarness.server.log.takeLast(8), compose.waitForText(text, 40_000))

    /** The texts of every window (a sheet or dialog is a window of its own). */
    private fun allText(): String = compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes()
        .flatMap { root -> generateSequence(listOf(root)) { l -> l.flatMap { it.children }.ifEmpty { null } }.flatten() }
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }.joinToString("\n")

    @Test
    fun likesListAndUnlike() {
        val me = signUp("liker")
        // getOrPut gives a new user an empty ordered set, which is then seeded with posts 101 and
        // 104.
        AppHarness.server.likes.getOrPut(me.userId!!) { LinkedHashSet() }.addAll(listOf(101L, 104L))
        AppHarness.launch(link = "galvirel://app/likes").use {
            shows("Paper Lanterns")
            // Taps the like button inside the "Paper Lanterns" row.
            compose.tapNode(hasClickAction() and hasParent(hasText("Paper Lanterns")))
            compose.settle(2000)
            // Starting from {101, 104}, unliking "Paper Lanterns" must leave only 101.
            assertEquals(setOf(101L), AppHarness.server.likes[me.userId])
            // The other liked track stays listed, and the unliked one drops off the screen.
            assertTrue(allText().contains("Morning Tide") && !allText().contains("Paper Lanterns"))
        }
    }

    @Test
    fun followedArtistsListAndUnfollow() {
        val me = signUp("fan")
        // Seeds two followed artists; a single unfollow must leave one.
        AppHarness.server.follows.getOrPut(me.userId!!) { LinkedHashSet() }.addAll(listOf(41L, 42L))
        AppHarness.launch(link = "galvirel://app/followed-artists").use {
            shows("Kian Vale")
            compose.tap("لغو دنبال کردن")
            compose.settle(2000)
            assertEquals(1, AppHarness.server.follows[me.userId]!!.size)
        }
    }

    @Test
    fun myPlaylistsCreateEditDeleteAndPage() {
        val me = signUp("lister")
        val server = AppHarness.server
        // Eleven playlists, "Mix 1" to "Mix 11", each with a new server id, are added under the
        // server's monitor.
        synchronized(server) { (1..11).forEach { server.playlists += Playlist(server.newId(), me.userId!!, "Mix $it", "", false, "approved") } }
        AppHarness.launch(link = "galvirel://app/playlists").use {
            shows("Mix 11")
            // 10 a page, newest first: "Mix 1" is on page 2, asked for at the end of the list.
            scrollUntilShows("Mix 1")
            // A blank name goes to the server, which refuses it: its message shows and the form stays open.
            compose.tap("ساخت پلی\u200cلیست")
            // Field 0 is the name; a single space is sent so the server's own check rejects it.
            compose.enter(0, " ")
            submitForm()
            shows("نام پلی\u200cلیست را وارد کنید.")
            // Two text fields still showing means the form stayed open after the refusal.
            assertEquals(2, compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size)
            compose.enter(0, "Fresh")
            submitForm()
            until { server.playlists.any { it.ownerId == me.userId && it.name == "Fresh" } }
            shows("Fresh")
            // Action 1 on the card opens the edit form, prefilled for renaming.
            cardAction("Fresh", 1)
            compose.enter(0, "Renamed")
            submitForm()
            until { server.playlists.any { it.ownerId == me.userId && it.name == "Renamed" } }
            shows("Renamed")
            // No text fields left means the edit form closed after saving.
            assertEquals(0, compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size)
            cardAction("Renamed", 2)
            // The dialog's unlabelled buttons: dismiss, then confirm.
            compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog())).onLast().performSemanticsAction(SemanticsActions.OnClick)
            until { server.playlists.none { it.name == "Renamed" } }
            // After the delete, the user's playlists are exactly the eleven seeded ones.
            assertEquals((1..11).map { "Mix $it" }.toSet(), server.playlists.filter { it.ownerId == me.userId }.map { it.name }.toSet())
            assertFalse(allText().contains("Renamed"))
        }
    }

    @Test
    fun trackAddedFromContentSheetShowsInPlaylist() {
        signIn("sara", "sara1234")
        AppHarness.launch(link = "galvirel://app/archive?title=Singles&type=single").use {
            shows("Night Market")
            compose.tapNode(hasContentDescription("گزینه\u200cها") and hasClickAction() and hasParent(hasText("Night Market")))
            compose.tap("افزودن به پلی\u200cلیست")
            shows("Private mix")
            compose.tap("Private mix")
            // The new item must come first: the playlist's post ids must read 105 then 103,
            // exactly.
            until { AppHarness.server.playlists.first { it.id == 9003L }.items.map { it.postId } == listOf(105L, 103L) }
        }
        // A second launch, after the first activity has closed, opens playlist 9003 by deep link.
        AppHarness.launch(link = "galvirel://app/user-playlist/9003").use { shows("Night Market") }
    }

    @Test
    fun followedPlaylistsListPageAndUnfollow() {
        val me = signIn("sara", "sara1234")
        val server = AppHarness.server
        // 20 a page: with Road trip, "Shelf 20" is on page 2.
        synchronized(server) {
            (1..20).forEach { server.playlists += Playlist(server.newId(), 1L, "Shelf $it", "", true, "approved").apply { followers += me.userId!! } }
        }
        AppHarness.launch(link = "galvirel://app/followed-playlists").use {
            shows("Road trip")
            scrollUntilShows("Shelf 20")
            compose.tapNode(hasContentDescription("لغو دنبال کردن") and hasClickAction() and hasParent(hasText("Shelf 20")))
            // The unfollow must remove the user from that playlist's followers on the server.
            until { server.playlists.first { it.name == "Shelf 20" }.followers.none { it == me.userId } }
            assertFalse(allText().contains("Shelf 20"))
        }
    }

    /** Waits up to 30 s for [done]. */
    private fun until(done: () -> Boolean) =
        assertTrue(allText(), compose.until(30_000) { synchronized(AppHarness.server) { done() } })

    /** Scrolls the list down until [text] shows: the next page loads once its end is in view. */
    private fun scrollUntilShows(text: String) {
        // Scrolls for up to 30 s; shows then asserts with its own wait, so a missing text still
        // fails with the screen dump.
        val end = System.currentTimeMillis() + 30_000
        while (compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() && System.currentTimeMillis() < end) {
            compose.scrollListsOn()
            compose.settle(300)
        }
        shows(text)
    }

    /** The form's fields have no labels: its save button is the clickable beside them that is neither a field nor the switch. */
    private fun submitForm() =
        compose.tapNode(hasClickAction() and hasAnySibling(hasSetTextAction()) and !hasSetTextAction() and !isToggleable())

    /** Opens the unlabelled actions of the playlist card [name] and clicks the [index]th (1 edit, 2 delete). */
    private fun cardAction(name: String, index: Int) {
        // The first tap opens the card's actions; the list is then re-queried, so index 2 selects
        // element [1].
        compose.tapNode(hasClickAction() and hasParent(hasText(name)))
        compose.onAllNodes(hasClickAction() and hasParent(hasText(name)))[index - 1].performSemanticsAction(SemanticsActions.OnClick)
        compose.settle(1000)
    }
}
