/*
 * Drives the root, shell and navigation under Robolectric and checks the route the shell reports
 * in ErrorReporter.currentScreen. awaitRoute polls that field while settling Compose. clickShown
 * waits for a matching node whose center lies inside the main window, then clicks it. The rule
 * chain sends pending snapshot notifications before each test and drains the main looper after it.
 * The @Before hook clears the stored session and the recorded route, so every test starts logged
 * out on a blank route. Mismatches are gathered into a list, so one run reports every wrong route.
 */
package com.galvirel.app

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.performTextInput
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.AppHarness.screenText
import com.galvirel.app.AppHarness.settle
import com.galvirel.app.AppHarness.step
import com.galvirel.app.AppHarness.waitForText
import com.galvirel.app.core.errors.ErrorReporter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.shadows.ShadowLooper

/**
 * Root, shell and navigation: from the start command to the shell, its
 * tabs and drawer, the login redirect, deep links and shortcuts, and the access prompt of a tap.
 * The route on screen is the one the shell reports for error reports (ErrorReporter.currentScreen).
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
class NavShellTest {
    /**
     * Effects run on a standard test dispatcher, which resumes them on the main thread as the app's
     * UI dispatcher does; the default unconfined one would let a LaunchedEffect that a network reply
     * resumes (a deep link being resolved) navigate from OkHttp's thread.
     */
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * Robolectric empties the main looper between tests; a dispatch that Compose's UI dispatcher
     * posted as the last activity closed would be lost, and with it the global snapshot's apply
     * notifications for the rest of the run. So the looper runs out before each test ends, and any
     * change left unapplied is applied before the next one starts.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() {
            // Sends any snapshot changes left unapplied by the previous test before this one runs.
            override fun evaluate() {
                Snapshot.sendApplyNotifications()
                try {
                    base.evaluate()
                } finally {
                    // Idles the main looper five times for 100 ms each, inside finally, so it runs
                    // even when the test fails.
                    repeat(5) { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
                }
            }
        }
    }.around(compose)

    /** Each test starts logged out (the app's DataStore outlives a test) and with no route shown yet. */
    @Before
    fun logOutAndClearRoute() {
        val app = ApplicationProvider.getApplicationContext<MusicSaraApp>()
        // Clears the stored session through the app's own preferences, taken from the generated
        // component.
        runBlocking { (app.generatedComponent() as SingletonCImpl).appPreferencesProvider.get().clearSession() }
        // Blanked so awaitRoute can't match a route left over from an earlier test.
        ErrorReporter.currentScreen = ""
    }

    /**
     * Settles about 100 ms per poll until the route matches or time runs out, and returns whatever
     * route is current, so a caller's assertEquals shows the actual route.
     */
    private fun awaitRoute(route: String, timeoutMs: Long = 15_000): String {
        val end = System.currentTimeMillis() + timeoutMs
        while (ErrorReporter.currentScreen != route && System.currentTimeMillis() < end) compose.settle(100)
        return ErrorReporter.currentScreen
    }

    /** Clicks the first node matching [matcher] that lies on the screen. */
    private fun clickShown(matcher: SemanticsMatcher) {
        try {
            // Each poll settles 50 ms first, so pending frames run before the node search.
            compose.waitUntil(10_000) { compose.settle(50); shown(matcher) != null }
        } catch (e: ComposeTimeoutException) {
            // A timeout becomes an assertion naming the matcher and the current route.
            throw AssertionError("not shown: ${matcher.description} on ${ErrorReporter.currentScreen}", e)
        }
        // The index is recomputed after the wait and used against the same matcher's node list.
        val index = shown(matcher)!!
        compose.onAllNodes(matcher)[index].performClick()
        compose.settle()
    }

    private fun shown(matcher: SemanticsMatcher): Int? {
        // The size of the first root is the main window's size.
        val root = compose.onAllNodes(isRoot()).fetchSemanticsNodes().first().size
        return compose.onAllNodes(matcher).fetchSemanticsNodes().indexOfFirst { node ->
            val c = node.boundsInRoot.center
            // The center must lie strictly inside; in a window 1080 wide, a node centered at x =
            // 1100 or x = 0 is not shown.
            c.x > 0 && c.x < root.width && c.y > 0 && c.y < root.height
        }.takeIf { it >= 0 }
    }

    private val unlabeled = SemanticsMatcher("no text") {
        // Matches nodes with neither text nor a content description, like the top bar's menu
        // button.
        SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
    }

    /** The top bar's menu button: the unlabeled button highest on the screen. */
    private fun openDrawer() {
        val buttons = compose.onAllNodes(hasClickAction() and unlabeled).fetchSemanticsNodes()
        // Nodes above the screen (negative top) are dropped; withIndex keeps each node's position
        // in the full list, so the index fits onAllNodes.
        val menu = buttons.withIndex().filter { it.value.boundsInRoot.top >= 0 }.minByOrNull { it.value.boundsInRoot.top }?.index
            ?: throw AssertionError("no menu button on ${ErrorReporter.currentScreen}:\n${compose.screenText()}")
        compose.onAllNodes(hasClickAction() and unlabeled)[menu].performClick()
        compose.settle(600)
    }

    /**
     * Requiring text while excluding a matching content description keeps the tab bar items, which
     * carry the label as a content description, out of the match.
     */
    private fun drawerEntry(label: String) = hasClickAction() and hasText(label) and !hasContentDescription(label)

    private fun logIn(user: String, password: String) {
        // Waits for both fields: the first takes the user name, the second the password.
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size >= 2 }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(user)
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(password)
        clickShown(hasClickAction() and hasText("ورود"))
    }

    @Test
    fun introLeadsToTheShellOnTheHomeTab() {
        AppHarness.launch().use {
            assertTrue(compose.waitForText("در حال"))
            assertEquals("home", awaitRoute("home"))
            assertTrue(compose.screenText(), compose.waitForText("پیام امروز"))
        }
    }

    @Test
    fun everyTabAndDrawerEntryOpensItsRoute() = AppHarness.launch().use { scenario ->
        awaitRoute("home")
        compose.waitForText("پیام امروز")
        openDrawer()
        // Logs in through the drawer first, since some drawer entries are open only to signed-in
        // users.
        clickShown(hasClickAction() and hasText("ورود"))
        assertEquals("profile/login", awaitRoute("profile/login"))
        logIn("demo", "demo1234")
        awaitRoute("home")
        // The tabs end on Home, so the drawer checks start from the home route.
        val tabs = listOf("Explore" to "explore", "Search" to "search", "Downloads" to "downloads", "Profile" to "profile", "Home" to "home")
        val wrong = mutableListOf<String>()
        for ((label, route) in tabs) {
            clickShown(hasClickAction() and hasContentDescription(label))
            // A wrong route is recorded and the loop goes on, so every mismatch is reported at the
            // end.
            awaitRoute(route).let { if (it != route) wrong += "tab $label -> $it" }
        }
        // Top-level routes: after one of these the test stays put; any other route is left with
        // back.
        val roots = setOf("home", "explore", "blog", "search", "profile", "downloads")
        val entries = listOf(
            "Home" to "home", "Explore" to "explore", "Blog" to "blog", "Search" to "search", "Artists" to "artists_archive",
            "Downloads" to "downloads/folders", "My playlists" to "profile/playlists", "Likes" to "profile/likes",
            "Followed artists" to "profile/followed_artists", "Followed playlists" to "profile/followed_playlists",
            "Notifications" to "profile/notifications", "Transactions" to "profile/transactions", "Settings" to "profile/settings",
            // Last: the profile page has its own header, with no menu button.
            "Profile" to "profile",
        )
        // The last top-level route reached, where back is expected to return.
        var root = "home"
        for ((label, route) in entries) {
            openDrawer()
            // The drawer's menu scrolls between its header and footer.
            // (Scrolled a step at a time: a scroll-to-node action runs no coroutine on the test dispatcher.)
            val menu = compose.onAllNodes(hasScrollAction() and hasAnyDescendant(drawerEntry(label)))[0]
            // First scrolls 5000 up, so each search starts from the top of the menu.
            menu.performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, -5000f) }
            compose.settle()
            // Up to 12 steps of 200 reach 2400 further down, stopping once the entry is on screen.
            repeat(12) {
                if (shown(drawerEntry(label)) == null) {
                    menu.performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 200f) }
                    compose.settle(100)
                }
            }
            clickShown(drawerEntry(label))
            awaitRoute(route).let { if (it != route) wrong += "drawer $label -> $it" }
            if (route in roots) root = route else {
                // Back from a nested route must return to the last top-level route before the next
                // entry.
                compose.step("back", scenario)
                awaitRoute(root)
            }
        }
        assertTrue(wrong.joinToString("\n"), wrong.isEmpty())
    }

    @Test
    fun loginOnlyRouteRedirectsToLoginAndComesBack() = AppHarness.launch().use {
        awaitRoute("home")
        compose.waitForText("پیام امروز")
        openDrawer()
        clickShown(drawerEntry("Likes"))
        assertEquals("profile/login", awaitRoute("profile/login"))
        logIn("demo", "demo1234")
        assertEquals("profile/likes", awaitRoute("profile/likes"))
    }

    @Test
    fun eachDeepLinkLandsOnItsScreen() {
        // The music and user-playlist links share this collection route pattern.
        val collection = "collection/{collectionId}?type={type}&seedKey={seedKey}"
        val links = listOf(
            "galvirel://app/music/201" to collection,
            "galvirel://app/user-playlist/9002" to collection,
            "galvirel://app/notifications" to "profile/notifications",
            "galvirel://app/artist/42" to "artist?artistId={artistId}&slug={slug}",
            "galvirel://app/blog/801" to "blog/{postId}",
            "galvirel://app/user/sara" to "user_profile?userId={userId}&username={username}",
            "galvirel://app/archive?title=Singles&type=single" to "archive?seedKey={seedKey}",
            "galvirel://app/search?q=night" to "search/active?initialQuery={initialQuery}",
            "galvirel://app/payment-result?status=ok&transaction=7" to "vip/payment_result?status={status}&transaction={transaction}&msg={msg}",
            "galvirel://app/shuffle-downloads" to "downloads/folders",
            "https://app.example/music/blog/open-water-is-out/" to "blog/{postId}",
        )
        val wrong = mutableListOf<String>()
        // Each launch is closed through use; the route is blanked first, so a route from the
        // earlier launch can't count.
        fun check(scenario: ActivityScenario<MainActivity>, what: String, route: String) = scenario.use {
            ErrorReporter.currentScreen = ""
            awaitRoute(route).let { if (it != route) wrong += "$what -> $it" }
        }
        for ((link, route) in links) check(AppHarness.launch(link = link), link, route)
        check(AppHarness.launch(action = "com.galvirel.app.shortcut.SHUFFLE_DOWNLOADS"), "shuffle shortcut", "downloads/folders")
        // Only the notice text is checked here, since nothing has been played that could be
        // resumed.
        AppHarness.launch(action = "com.galvirel.app.shortcut.RESUME_PLAYBACK").use {
            if (!compose.waitForText("هنوز آهنگی برای ادامه پخش ندارید.")) wrong += "resume shortcut: no notice"
        }
        assertTrue(wrong.joinToString("\n"), wrong.isEmpty())
    }

    @Test
    fun fourShortcutsArePublishedAtStart() = AppHarness.launch().use {
        val app = ApplicationProvider.getApplicationContext<MusicSaraApp>()
        val shortcuts = ShortcutManagerCompat.getDynamicShortcuts(app).associateBy { it.id }
        // Exactly these four ids are present, no more and no fewer.
        assertEquals(setOf("resume_playback", "shuffle_downloads", "search", "downloads"), shortcuts.keys)
        assertEquals("com.galvirel.app.shortcut.RESUME_PLAYBACK", shortcuts.getValue("resume_playback").intent.action)
        assertEquals("galvirel://app/search", shortcuts.getValue("search").intent.dataString)
    }

    @Test
    fun lockedItemAsksForLoginThenForASubscription() {
        // No free plays and no demo: a VIP item needs a subscription.
        AppHarness.server.configOverrides["stream_policy"] =
            JsonObject(mapOf("free_tracks_limit" to JsonPrimitive(0), "demo_seconds" to JsonPrimitive(0)))
        try {
            AppHarness.launch().use {
                awaitRoute("home")
                // Tapped while logged out, the item must send the app to the login route.
                clickShown(hasClickAction() and hasText("Night Market"))
                assertEquals("profile/login", awaitRoute("profile/login"))
                logIn("demo", "demo1234")
                awaitRoute("home")
                // The same tap after signing in must show the subscription prompt instead.
                clickShown(hasClickAction() and hasText("Night Market"))
                assertTrue(compose.waitForText("اشتراک ویژه لازم است"))
                clickShown(hasClickAction() and hasText("دریافت اشتراک ویژه"))
                assertEquals("profile/subscription", awaitRoute("profile/subscription"))
            }
        } finally {
            // Removed in finally, so later tests get the default stream policy even if this one
            // fails.
            AppHarness.server.configOverrides.remove("stream_policy")
        }
    }
}
