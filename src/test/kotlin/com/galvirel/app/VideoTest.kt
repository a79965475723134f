/*
 * Plays a video from the home feed and drives the player screen through Compose semantics, direct
 * Media3 player calls and Robolectric's record of started activities. Two helpers reach into the
 * running activity: viewModel finds the player route's VideoPlayerViewModel inside the navigation
 * controller's per-entry ViewModel stores by reflection, and exoPlayer walks the view tree to the
 * PlayerView's player. The long test covers quality and speed, like, share, opening in another
 * app, a download saved to the media store, and resume positions kept in app preferences across
 * queue changes; the second checks that a signed-out like asks for sign-in. ClockedAudioTrack
 * makes audio positions follow the Robolectric clock.
 */
package com.galvirel.app

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelStore
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.AccountSteps.tap
import com.galvirel.app.AccountSteps.tapIcon
import com.galvirel.app.AppHarness.screenText
import com.galvirel.app.AppHarness.settle
import com.galvirel.app.AppHarness.until
import com.galvirel.app.AppHarness.waitForText
import com.galvirel.app.core.database.AppDatabase
import com.galvirel.app.core.errors.ErrorReporter
import com.galvirel.app.feature.video.VideoPlayerViewModel
import com.galvirel.app.feature.video.streamOptions
import com.galvirel.app.player.ClockedAudioTrack
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The video player, opened from a video on the home feed, with the page's videos as its queue. */
@RunWith(AndroidJUnit4::class)
@Config(shadows = [ClockedAudioTrack::class])
class VideoTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Getters, so each use reads the current application and its Hilt component.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MusicSaraApp>()
    private val component get() = app.generatedComponent() as SingletonCImpl


    /** The player route's view model (kept by the navigation back stack entry). */
    private fun ActivityScenario<MainActivity>.viewModel(): VideoPlayerViewModel {
        // onActivity runs the block on the main thread against the live activity, so the result is
        // carried out through this local.
        var found: VideoPlayerViewModel? = null
        onActivity { activity ->
            val store = activity.viewModelStore
            // Expects exactly one NavControllerViewModel, matched by simple class name; single
            // fails the test when there is none or more than one.
            val nav = store.keys().mapNotNull { store[it] }.single { it.javaClass.simpleName == "NavControllerViewModel" }
            @Suppress("UNCHECKED_CAST")
            val entries = nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav) as Map<String, ViewModelStore>
            // Gathers every view model of every entry and requires exactly one
            // VideoPlayerViewModel, so only one player route may be on the back stack.
            found = entries.values.flatMap { s -> s.keys().mapNotNull { s[it] } }.filterIsInstance<VideoPlayerViewModel>().single()
        }
        return found!!
    }

    /** The player the screen's PlayerView shows. */
    private fun ActivityScenario<MainActivity>.exoPlayer(): Player {
        var found: Player? = null
        // Depth-first over the window's views; with several PlayerViews the last one visited wins,
        // and found!! fails when there is none.
        fun visit(view: View) {
            if (view is PlayerView) found = view.player
            if (view is ViewGroup) (0 until view.childCount).forEach { visit(view.getChildAt(it)) }
        }
        onActivity { visit(it.window.decorView) }
        return found!!
    }

    /** Pauses the video and, when the controls have hidden, taps the video to show them. */
    private fun showControls(player: Player) {
        compose.runOnIdle { player.pause() }
        compose.settle()
        // No more-options node means the controls have hidden, so the video is tapped to bring
        // them back.
        if (compose.onAllNodes(hasContentDescription("بیشتر")).fetchSemanticsNodes().isEmpty()) {
            // Taps the horizontal center at width * 9/32, half the height of a full-width 16:9
            // frame; e.g. 1080 px wide gives y = 303.75 px.
            compose.onAllNodes(isRoot()).onFirst().performTouchInput { click(Offset(centerX, width * 9f / 32f)) }
            compose.settle(600)
        }
    }

    private fun startedIntent(): Intent? {
        var started: Intent? = null
        // Captures the first started intent inside the poll, since each nextStartedActivity call
        // takes it off the shadow's queue.
        compose.until { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        return started
    }

    /**
     * Reads the saved position map once; null means no position is kept for that video id.
     */
    private fun resumeOf(id: Long) = runBlocking { component.appPreferencesProvider.get().videoResumePositions.first()[id] }

    @Test
    fun videoFromTheHomeFeedPlaysWithItsSheetsLikeDownloadShareResumeAndNext() {
        // Signs out, grants the account a subscription on the stub, then signs in, so the gated
        // stream and likes are allowed.
        AccountSteps.signOut()
        AppHarness.server.grantSubscription("demo")
        AccountSteps.signIn("demo", "demo1234")
        AppHarness.launch().use { scenario ->
            assertTrue(compose.waitForText("New singles"))
            compose.tap("Morning Tide (Live)")
            assertTrue(compose.until { ErrorReporter.currentScreen.startsWith("video_player") })
            assertTrue(compose.screenText(), compose.waitForText("Morning Tide (Live)"))
            val vm = scenario.viewModel()
            assertEquals(401L, vm.video.value?.id)
            val player = scenario.exoPlayer()
            assertTrue(compose.until { player.isPlaying })
            // Paused, so the controls stay up.
            compose.runOnIdle { player.pause() }
            compose.settle()

            // Quality and speed sheets.
            compose.tap("720p")
            compose.tap("360p")
            assertEquals(1, vm.qualityIndex.value)
            // The new stream plays on: paused again, with the controls up.
            showControls(player)
            compose.tapIcon("بیشتر")
            compose.tap("سرعت پخش")
            compose.tap("1.5x")
            // The speed reaches the player asynchronously, so until polls for it.
            assertTrue(compose.until { player.playbackParameters.speed == 1.5f })

            // Like, and unlike.
            compose.tapIcon("پسندیدن")
            // Each like tap toggles 401 in likedIds, so two taps return to the starting state.
            assertTrue(compose.until { 401L in vm.likedIds.value })
            compose.tapIcon("پسندیدن")
            assertTrue(compose.until { 401L !in vm.likedIds.value })

            // Share, and playing in another app (the gated stream resolved first).
            compose.tapIcon("اشتراک\u200cگذاری")
            // Share starts ACTION_SEND directly, while playing in another app goes through a
            // chooser.
            val shared = startedIntent()
            assertEquals(Intent.ACTION_SEND, shared?.action)
            assertTrue(shared!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("/video/"))
            compose.tapIcon("بیشتر")
            compose.tap("پخش با برنامه دیگر")
            val chooser = startedIntent()
            assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
            @Suppress("DEPRECATION")
            val external = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            // The wrapped intent carries the resolved stream URL, which from the stub ends in
            // .wav.
            assertTrue(external.data.toString(), external.data.toString().endsWith(".wav"))

            // Download of the chosen quality, saved to the gallery once complete.
            val url = vm.video.value!!.streamOptions()[1].url
            val dao = (component.provideDatabaseProvider.get() as AppDatabase).downloadedTrackDao()
            compose.tapIcon("دانلود ویدیو")
            // The download row must reach status completed before the gallery copy is checked.
            assertTrue(compose.until { runBlocking { dao.getByRemoteUrl(url) }?.status == "completed" })
            assertTrue(compose.until { AppHarness.mediaStore.rowsOf(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).isNotEmpty() })
            val saved = AppHarness.mediaStore.rowsOf(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).single()
            // Exactly one video row is expected in the recorded media store, under this relative
            // path.
            assertEquals("Movies/GalviRel/", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
            val file = runBlocking { dao.getByRemoteUrl(url) }!!.localPath
            // localPath holds a content URI string; opening it through the content resolver must
            // yield some bytes.
            assertTrue(app.contentResolver.openInputStream(Uri.parse(file))!!.use { it.readBytes() }.isNotEmpty())

            // Resume: the position is kept when another video of the queue is chosen, and used again.
            compose.runOnIdle { player.play() }
            // Plays past 3 s so there is a position worth keeping when another video is chosen.
            assertTrue(compose.until { player.currentPosition > 3_000 })
            compose.tap("Night Market (Visualizer)")
            assertTrue(compose.until { vm.video.value?.id == 402L })
            val kept = resumeOf(401L)
            assertTrue("kept: $kept", (kept ?: 0L) > 3_000)
            // The queue's row (the title above it opens the details sheet).
            compose.onAllNodes(hasText("Morning Tide (Live)") and hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick)
            // The 401 stream is recognised by post=401 in the current media item's URI.
            assertTrue(compose.until { player.currentMediaItem?.localConfiguration?.uri.toString().contains("post=401") })
            // Resume must land within 2 s after the kept position; e.g. kept 3,400 allows 3,400 to
            // 5,400.
            assertTrue("resumed at ${player.currentPosition}, kept $kept", player.currentPosition in kept!!..kept + 2_000)
            // Watched to the end, it is cleared; the end overlay leads to the next video of the queue.
            compose.runOnIdle { player.seekTo(player.duration - 1_000) }
            assertTrue(compose.until { resumeOf(401L) == null })
            compose.tap("بازگشت")
            assertTrue(compose.until { vm.video.value?.id == 402L })
            assertTrue(compose.waitForText("Night Market (Visualizer)"))
        }
    }

    @Test
    fun likeWhileSignedOutAsksToSignIn() {
        AccountSteps.signOut()
        // The deep link opens video 401 directly, without passing through the home feed.
        AppHarness.launch(link = "galvirel://app/music/401").use { scenario ->
            assertTrue(compose.until { ErrorReporter.currentScreen.startsWith("video_player") })
            // Pausing keeps the controls up for the like tap.
            compose.runOnIdle { scenario.exoPlayer().pause() }
            compose.tapIcon("پسندیدن")
            assertTrue(compose.screenText(), compose.waitForText("برای پسندیدن ویدیو ابتدا وارد حساب کاربری شوید."))
            // The sign-in prompt must leave likedIds empty.
            assertTrue(scenario.viewModel().likedIds.value.isEmpty())
        }
    }
}
