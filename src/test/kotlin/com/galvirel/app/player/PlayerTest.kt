package com.galvirel.app.player

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.AppHarness
import com.galvirel.app.AppHarness.settle
import com.galvirel.app.AppHarness.waitForText
import com.galvirel.app.MusicSaraApp
import com.galvirel.app.DaggerMusicSaraApp_HiltComponents_SingletonC
import com.galvirel.app.SingletonCImpl
import com.galvirel.app.core.player.PlayerController
import dagger.hilt.android.internal.modules.ApplicationContextModule
import com.galvirel.app.core.errors.ErrorReporter
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.PlayerSnapshot
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Playing music: from the start command, a tapped track plays in the mini
 * player and the player screen, whose controls, queue, sleep timer, like and follow act on the
 * player; the access rules gate queue transitions, a demo stops at its preview, audio ads play
 * between tracks as config.audioAds says. Audio plays on the Robolectric clock (ClockedAudioTrack).
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
@Config(shadows = [ClockedAudioTrack::class])
class PlayerTest {
    @get:Rule
    // The screens' coroutines resume on the test's main thread, as they do on a device's main
    // thread; the clock moves only through AppHarness.settle.
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    private val component get() = ApplicationProvider.getApplicationContext<MusicSaraApp>().generatedComponent() as SingletonCImpl
    private val controller get() = component.providePlayerControllerProvider.get()
    private val snapshot get() = controller.snapshot.value
    private val log get() = AppHarness.server.log

    /** Each test starts logged out with the stub's own config (the app's DataStore outlives a test). */
    @Before
    fun loggedOut() {
        compose.mainClock.autoAdvance = false
        runBlocking { component.appPreferencesProvider.get().clearSession() }
    }

    @After
    fun stubConfig() {
        AppHarness.server.configOverrides.remove("audio_ads")
        AppHarness.server.configOverrides.remove("stream_policy")
    }

    private fun logIn(username: String) = runBlocking {
        AppHarness.server
        val session = component.defaultAuthRepositoryProvider.get().login(username, "${username}1234").session!!
        component.appPreferencesProvider.get().storeSession(session)
    }

    private fun noAds() {
        AppHarness.server.configOverrides["audio_ads"] = JsonObject(mapOf("enabled" to JsonPrimitive(false)))
    }

    /** Moves the app's clock until [condition] holds for the player's snapshot. */
    private fun await(what: String, on: PlayerController = controller, condition: (PlayerSnapshot) -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition(on.snapshot.value) && System.currentTimeMillis() < end) compose.settle(100)
        assertTrue("$what: ${on.snapshot.value.brief()}", condition(on.snapshot.value))
    }

    private fun PlayerSnapshot.brief() =
        "$title #$currentIndex of ${queue.map { it.title }} playing=$isPlaying at $progressMs/$durationMs ad=${currentAd?.id}"

    private fun awaitRoute(route: String) {
        val end = System.currentTimeMillis() + 10_000
        while (ErrorReporter.currentScreen != route && System.currentTimeMillis() < end) compose.settle(100)
        assertEquals(route, ErrorReporter.currentScreen)
    }

    /** Clicks the first (or last) node matching [matcher] that lies on the screen. */
    private fun click(matcher: SemanticsMatcher, last: Boolean = false) {
        val end = System.currentTimeMillis() + 15_000
        while (shown(matcher).isEmpty() && System.currentTimeMillis() < end) compose.settle(100)
        val nodes = shown(matcher)
        assertTrue("not shown: ${matcher.description}", nodes.isNotEmpty())
        compose.onAllNodes(matcher)[if (last) nodes.last() else nodes.first()].performClick()
        compose.settle()
    }

    private fun shown(matcher: SemanticsMatcher): List<Int> {
        val root = compose.onAllNodes(isRoot()).fetchSemanticsNodes().first().size
        return compose.onAllNodes(matcher).fetchSemanticsNodes().withIndex().filter { (_, node) ->
            val b = node.boundsInRoot
            b.width > 0 && b.left >= 0 && b.right <= root.width && b.top >= 0 && b.bottom <= root.height
        }.map { it.index }
    }

    private fun icon(description: String) = hasContentDescription(description) and hasClickAction()

    /** Taps [title] on the home feed and waits until it plays. */
    private fun tapTrack(title: String) {
        assertTrue(compose.waitForText("New singles"))
        click(hasText(title) and hasClickAction())
        await("$title plays") { it.title == title && it.isPlaying }
    }

    /** The mini player: the full-width bar at the bottom that shows [title]. */
    private fun miniPlayer(title: String) = SemanticsMatcher("mini player with $title") { node ->
        val root = compose.onAllNodes(isRoot()).fetchSemanticsNodes().first().size
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == title } &&
            node.boundsInRoot.width > root.width * 0.8f && node.boundsInRoot.top > root.height / 2f
    } and hasClickAction()

    private fun openPlayer(title: String) {
        click(miniPlayer(title))
        assertTrue(compose.waitForText("در حال پخش از"))
    }

    /** Drags the seek slider to [positionMs] and lets go. */
    private fun seek(positionMs: Long) {
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(positionMs.toFloat()) }
        compose.settle()
    }

    private val queueTitles get() = snapshot.queue.map { it.title }

    @Test
    fun tappingATrackPlaysItInTheMiniPlayerAndOpensThePlayerScreen() = AppHarness.launch().use {
        tapTrack("Glass Harbor")
        // The home page's other playable items are queued around it.
        assertTrue(queueTitles.toString(), queueTitles.size > 1 && queueTitles[snapshot.currentIndex] == "Glass Harbor")
        assertTrue(compose.onAllNodes(miniPlayer("Glass Harbor") and hasText("Aria Nova")).fetchSemanticsNodes().size == 1)
        openPlayer("Glass Harbor")
        assertTrue(compose.waitForText("Aria Nova"))
        assertTrue(compose.onAllNodes(icon("توقف")).fetchSemanticsNodes().isNotEmpty())
        click(icon("توقف"))
        await("paused from the player screen") { !it.isPlaying }
        click(icon("بستن پخش‌کننده"))
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("در حال پخش از")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aTrackRepeatedInACollectionLeavesTheChosenOneToPlay() = AppHarness.launch().use {
        tapTrack("Glass Harbor")
        val (a, b, c) = controller.queueEntries.take(3).map {
            CollectionTrack(it.id, it.title, it.subtitle, artworkUrl = it.artworkUrl, streamUrl = it.streamUrl, downloadUrl = it.downloadUrl, playbackUrls = it.playbackUrls, sourcePostId = it.sourcePostId)
        }
        // The third row, after a repeat of the first: the queue plays each track once, from that row's track.
        compose.runOnUiThread { controller.playCollection("Repeats", listOf(a, a, b, c), 2, "playlist", alwaysAuthorized = true) }
        await("${b.title} plays") { it.title == b.title && it.isPlaying }
    }

    @Test
    fun transportAndQueueEditsActOnThePlayer() {
        noAds()
        AppHarness.launch().use {
            tapTrack("Glass Harbor")
            openPlayer("Glass Harbor")
            click(icon("بعدی"))
            await("next") { it.title == "Slow Orbit" && it.isPlaying }
            click(icon("قبلی"))
            await("previous") { it.title == "Glass Harbor" && it.isPlaying }
            // Two skips to the next track, the second during the first one's fade, move two tracks on.
            val start = snapshot.currentIndex
            compose.runOnUiThread { repeat(2) { controller.skipNext() } }
            compose.settle(1_000)
            assertEquals(snapshot.brief(), start + 2, snapshot.currentIndex)
            repeat(2) { click(icon("قبلی")) }
            await("back") { it.title == "Glass Harbor" && it.isPlaying }
            seek(20_000)
            await("seek") { it.progressMs in 20_000..25_000 }
            click(icon("ترتیب تصادفی"))
            await("shuffle on") { it.shuffleEnabled }
            click(icon("تکرار"))
            await("repeat one") { it.repeatMode == 1 }

            click(icon("صف پخش"))
            assertTrue(compose.waitForText("بعدی‌ها"))
            // Swipe a row away, hold another and drag it two rows down, then tap one to play it.
            compose.onAllNodes(hasText("Lighthouse") and hasClickAction())[0].performTouchInput { swipeLeft() }
            compose.settle(600)
            assertFalse(queueTitles.toString(), "Lighthouse" in queueTitles)
            val from = queueTitles.indexOf("Salt and Stone")
            compose.onAllNodes(hasText("Salt and Stone") and hasClickAction())[0].performTouchInput {
                down(center)
                advanceEventTime(700)
                moveBy(Offset(0f, 1f))
                repeat(4) { moveBy(Offset(0f, height * 0.5f)); advanceEventTime(50) }
                up()
            }
            compose.settle(600)
            assertEquals(queueTitles.toString(), from + 2, queueTitles.indexOf("Salt and Stone"))
            click(hasText("Hush") and hasClickAction(), last = true)
            await("queue jump") { it.title == "Hush" && it.isPlaying }
        }
    }

    @Test
    fun sleepTimerCountsDownOrPausesAtTheEndOfTheTrack() {
        noAds()
        AppHarness.launch().use {
            tapTrack("Glass Harbor")
            openPlayer("Glass Harbor")
            click(icon("زمان‌سنج خواب"))
            click(hasText("۱۵ دقیقه") and hasClickAction())
            await("15 minutes") { (it.sleepTimerRemainingMs ?: 0L) in 14 * 60_000L..15 * 60_000L }
            click(icon("زمان‌سنج خواب"))
            click(hasText("پایان آهنگ") and hasClickAction())
            await("end of track") { it.sleepTimerEndOfTrack && it.sleepTimerRemainingMs == null }
            seek(33_000)
            await("paused at the next track") { it.title == "Slow Orbit" && !it.isPlaying && !it.sleepTimerEndOfTrack }
        }
    }

    @Test
    fun likeAndFollowTheCurrentArtistFromThePlayer() {
        noAds()
        logIn("nima")
        AppHarness.launch().use {
            tapTrack("Glass Harbor")
            openPlayer("Glass Harbor")
            val liked = snapshot.isLiked
            // The heart is the outer one of the two unlabeled buttons beside the title.
            val title = compose.onAllNodes(hasText("Glass Harbor")).fetchSemanticsNodes().last().boundsInRoot
            val unlabeled = SemanticsMatcher("unlabeled button") {
                SemanticsProperties.Text !in it.config && SemanticsProperties.ContentDescription !in it.config
            } and hasClickAction()
            val beside = compose.onAllNodes(unlabeled).fetchSemanticsNodes().withIndex()
                .filter { it.value.boundsInRoot.center.y in title.top - 40f..title.bottom + 40f }
            compose.onAllNodes(unlabeled)[beside.maxBy { it.value.boundsInRoot.left }.index].performClick()
            await("like toggled") { it.isLiked != liked }
            assertTrue(log.any { "POST" in it && "posts/like-toggle" in it })

            val followed = snapshot.isArtistFollowed
            click(hasText(if (followed) "دنبال می‌کنید" else "دنبال کردن") and hasClickAction())
            await("follow toggled") { it.isArtistFollowed != followed && it.currentArtistId == 41L }
            assertTrue(log.any { "POST" in it && "artists/follow-toggle" in it })
        }
    }

    @Test
    fun aLockedTrackInTheQueueAsksForLoginOrASubscription() {
        noAds()
        // Logged out, a VIP track outside the demo categories needs a login.
        AppHarness.launch().use {
            tapTrack("Glass Harbor")
            openPlayer("Glass Harbor")
            click(icon("صف پخش"))
            click(hasText("Cedar Road") and hasClickAction(), last = true)
            assertTrue(compose.waitForText("ابتدا وارد حساب کاربری شوید"))
            await("back on the last allowed track, paused") { it.title == "Glass Harbor" && !it.isPlaying }
            click(hasText("ورود") and hasClickAction())
            awaitRoute("profile/login")
        }
        // Signed in without free plays, it needs a subscription.
        AppHarness.server.configOverrides["stream_policy"] =
            JsonObject(mapOf("free_tracks_limit" to JsonPrimitive(0), "demo_seconds" to JsonPrimitive(0)))
        logIn("demo")
        AppHarness.launch().use {
            tapTrack("Glass Harbor")
            openPlayer("Glass Harbor")
            click(icon("صف پخش"))
            click(hasText("Cedar Road") and hasClickAction(), last = true)
            assertTrue(compose.waitForText("اشتراک ویژه تهیه کنید"))
            await("back on the last allowed track, paused") { it.title == "Glass Harbor" && !it.isPlaying }
            click(hasText("خرید اشتراک") and hasClickAction())
            awaitRoute("profile/subscription")
        }
    }

    @Test
    fun aDemoTrackStopsAtItsPreviewLimit() {
        noAds()
        AppHarness.launch().use {
            // Night Market is VIP in the demo category: logged out, it plays a 30 s preview.
            val notice = "برای پخش کامل، اشتراک ویژه تهیه کنید"
            tapTrack("Night Market")
            openPlayer("Night Market")
            // The tap's notice tells of the preview; it shows again when the preview ends.
            assertTrue(compose.waitForText(notice))
            compose.waitUntil(15_000) { compose.settle(100); compose.onAllNodes(hasText(notice, substring = true)).fetchSemanticsNodes().isEmpty() }
            seek(27_000)
            await("playing before the limit") { it.isPlaying && it.progressMs in 27_000..29_000 }
            await("stopped at the preview limit") { !it.isPlaying }
            assertTrue(snapshot.brief(), snapshot.title == "Night Market" && snapshot.progressMs in 29_500..30_500)
            assertTrue(compose.waitForText(notice))
            // A seek past the preview is held at its limit.
            seek(40_000)
            await("held at the limit") { it.title == "Night Market" && it.progressMs in 29_500..30_500 }
        }
    }

    @Test
    fun anAudioAdPlaysBetweenTracksAsTheConfigSays() {
        // The stub's config.audioAds (every 2 tracks for non-subscribers), skippable after 2 s.
        val ads = AppHarness.server.data.obj("config")["data"]!!.jsonObject["audio_ads"]!!.jsonObject
        AppHarness.server.configOverrides["audio_ads"] = JsonObject(ads + ("skip_after" to JsonPrimitive(2)))
        AppHarness.launch().use { playThroughAnAdBreak() }
        // onlyForNonSubscribers: a subscriber's third track follows without an ad.
        logIn("sara")
        AppHarness.server.grantSubscription("sara")
        try {
            AppHarness.launch().use {
                tapTrack("Glass Harbor")
                openPlayer("Glass Harbor")
                click(icon("بعدی"))
                await("second track") { it.title == "Slow Orbit" }
                click(icon("بعدی"))
                await("third track") { it.title == "Lighthouse" && it.isPlaying }
                compose.settle(1000)
                assertEquals(null, snapshot.currentAd)
            }
        } finally {
            AppHarness.server.revokeSubscription("sara")
        }
    }

    private fun playThroughAnAdBreak() {
        tapTrack("Glass Harbor")
        openPlayer("Glass Harbor")
        click(icon("بعدی"))
        await("second track") { it.title == "Slow Orbit" && it.currentAd == null }
        click(icon("بعدی"))
        await("ad break") { it.currentAd?.id == "ad-1" && it.isPlaying }
        assertTrue(compose.waitForText("Stub Radio"))
        assertFalse(controller.player.isPlaying)
        assertTrue(compose.waitForText("رد کردن در"))
        await("skippable") { it.adSkipAvailable }
        click(hasText("رد کردن") and hasClickAction())
        await("the track after the ad") { it.currentAd == null && it.title == "Lighthouse" && it.isPlaying }
        assertTrue(log.any { "/media/ad-1.wav" in it })
    }

    @Test
    fun theSessionIsRestoredPausedAtTheNextStart() {
        noAds()
        // The previous run, a process of its own (its component built as Hilt_MusicSaraApp builds
        // one): Glass Harbor played from 20 s past 25 s and was paused there. Progress is saved every
        // 5 s of play; a pause stores its exact position when the last save was made while playing
        // (the save at 20 s may come while the seek still buffers).
        val app = ApplicationProvider.getApplicationContext<MusicSaraApp>()
        val previousRun = DaggerMusicSaraApp_HiltComponents_SingletonC.builder()
            .applicationContextModule(ApplicationContextModule(app)).build()
        val track = runBlocking { previousRun.defaultMusicRepositoryProvider.get().loadHomeFeed() }
            .homeSections.flatMap { it.items }.first { it.title == "Glass Harbor" }
        val previous = previousRun.providePlayerControllerProvider.get()
        previous.playContent(track, null, "")
        await("previous run plays", previous) { it.isPlaying }
        previous.seekTo(20_000L)
        await("previous run past 25 s", previous) { it.isPlaying && it.progressMs >= 26_000 }
        previous.togglePlayback()
        await("previous run paused", previous) { !it.isPlaying }
        compose.settle(1_500)
        val pausedAt = previous.snapshot.value.progressMs
        // That process ends: its audio cache lets go of the cache folder.
        previous.audioCache.cache.release()

        AppHarness.launch().use {
            assertTrue(compose.waitForText("New singles"))
            await("restored, paused") { it.title == "Glass Harbor" && !it.isPlaying && it.progressMs == pausedAt }
            openPlayer("Glass Harbor")
            click(icon("پخش"))
            await("resumed where it stopped") { it.isPlaying && it.progressMs in pausedAt..pausedAt + 3_000 }
        }
    }
}
