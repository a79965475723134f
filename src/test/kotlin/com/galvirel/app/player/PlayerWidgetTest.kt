/*
 * Runs the app under Robolectric, starts "Glass Harbor" from the home screen, and then checks the
 * playback service and the home-screen widget against the player controller's snapshot. Before
 * each test the stored session is cleared and an audio_ads override turns ads off. After each test
 * that override is removed. Each test launches the app with AppHarness.launch and plays the track.
 * One test then creates a PlaybackService to check its session and task removal. The other draws a
 * widget and presses its buttons, handing each started-service intent to the service by hand.
 */
package com.galvirel.app.player

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.AppHarness
import com.galvirel.app.AppHarness.settle
import com.galvirel.app.AppHarness.waitForText
import com.galvirel.app.MainActivity
import com.galvirel.app.MusicSaraApp
import com.galvirel.app.R
import com.galvirel.app.SingletonCImpl
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.player.PlaybackService
import com.galvirel.app.core.widget.NowPlayingWidgetProvider
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

/**
 * Playing music: the playback service runs the media session for the player,
 * and the home-screen widget shows the current track while its buttons, through the service,
 * control playback.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
@Config(shadows = [ClockedAudioTrack::class])
class PlayerWidgetTest {
    /**
     * With a StandardTestDispatcher, queued coroutines run only when the test scheduler is
     * advanced, not as soon as they are launched.
     */
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * These are getters, so each use reads the application again instead of keeping a value from
     * construction time.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MusicSaraApp>()
    private val component get() = app.generatedComponent() as SingletonCImpl
    private val controller get() = component.providePlayerControllerProvider.get()

    @Before
    fun loggedOutWithoutAds() {
        // Turned off so the compose clock does not move on its own between the test's explicit
        // steps.
        compose.mainClock.autoAdvance = false
        // This runs before the test body calls AppHarness.launch, so the app starts with no stored
        // session.
        runBlocking { component.appPreferencesProvider.get().clearSession() }
        // Sets the ads flag on the harness server's config overrides. The @After method removes it
        // so the override does not carry over to other tests.
        AppHarness.server.configOverrides["audio_ads"] = JsonObject(mapOf("enabled" to JsonPrimitive(false)))
    }

    @After
    fun stubConfig() {
        AppHarness.server.configOverrides.remove("audio_ads")
    }

    /**
     * Polls the snapshot until the condition holds or about 20 seconds of wall time have passed,
     * settling 100 ms per round. The final assertion message prints the last title, index and
     * flags, so a timeout shows where playback stopped.
     */
    private fun await(what: String, condition: (PlayerSnapshot) -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition(controller.snapshot.value) && System.currentTimeMillis() < end) compose.settle(100)
        val s = controller.snapshot.value
        assertTrue("$what: ${s.title} #${s.currentIndex} playing=${s.isPlaying} shuffle=${s.shuffleEnabled}", condition(s))
    }

    private fun playGlassHarbor() {
        assertTrue(compose.waitForText("New singles"))
        // Several nodes can carry the title, so this clicks the first one that is both a text
        // match and clickable.
        compose.onAllNodes(hasText("Glass Harbor") and hasClickAction())[0].performClick()
        await("Glass Harbor plays") { it.title == "Glass Harbor" && it.isPlaying }
    }

    /** Runs [block] with a created PlaybackService, destroyed afterwards (its session is released). */
    private fun withService(block: (ServiceController<PlaybackService>) -> Unit) {
        // create() runs only onCreate. The finally block destroys the service even when an
        // assertion in the block fails.
        val service = Robolectric.buildService(PlaybackService::class.java).create()
        try {
            block(service)
        } finally {
            service.destroy()
        }
    }

    @Test
    fun theServiceHoldsTheSessionAndStopsWithTheTask() = AppHarness.launch().use {
        playGlassHarbor()
        withService { service ->
            val session = controller.mediaSession!!
            assertTrue(session.player === controller.player)
            // The session's activity intent must open MainActivity.
            assertEquals(ComponentName(app, MainActivity::class.java), shadowOf(session.sessionActivity).savedIntent.component)
            // Swiping the task away pauses playback and stores the session.
            service.get().onTaskRemoved(Intent())
            // Settling gives the pause and the session save time to finish before the checks.
            compose.settle(600)
            assertFalse(controller.player.playWhenReady)
            assertTrue(File(app.filesDir, "playback_session_queue.json").exists())
        }
        // By this point withService has destroyed the service, and the controller no longer
        // exposes a session.
        assertEquals(null, controller.mediaSession)
    }

    @Test
    fun theWidgetShowsTheTrackAndItsButtonsControlPlayback() = AppHarness.launch().use {
        playGlassHarbor()
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // The broadcast below carries this id, so the provider draws exactly this widget.
        val id = manager.createWidget(NowPlayingWidgetProvider::class.java, R.layout.widget_now_playing)
        // The system asks the provider to draw the new widget.
        app.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(ComponentName(app, NowPlayingWidgetProvider::class.java))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)),
        )
        compose.settle(600)
        // Looks up the widget view again on each call, so it reads the latest update. The `!!`
        // fails the test if the view id is missing.
        fun shows(viewId: Int) = manager.getViewFor(id).findViewById<TextView>(viewId)!!.text.toString()
        assertEquals("Glass Harbor", shows(R.id.widget_title))
        assertEquals("Aria Nova", shows(R.id.widget_artist))

        withService { service ->
            val started = shadowOf(app)
            // A button's pending intent starts the service with its action, which the service runs.
            fun press(viewId: Int) {
                // Drains intents left from earlier presses, so the intent handled below comes from
                // this click.
                while (started.nextStartedService != null) Unit
                manager.getViewFor(id).findViewById<View>(viewId)!!.performClick()
                // Robolectric records started services without running them, so the recorded
                // intent is delivered to onStartCommand by hand, with flags 0 and startId 1.
                service.get().onStartCommand(started.nextStartedService!!, 0, 1)
                compose.settle(600)
            }
            // Next moves from Glass Harbor to Slow Orbit, and previous returns to Glass Harbor.
            // The first toggle pauses, shuffle turns on, and the second toggle resumes.
            press(R.id.widget_next)
            await("next") { it.title == "Slow Orbit" && it.isPlaying }
            assertEquals("Slow Orbit", shows(R.id.widget_title))
            press(R.id.widget_previous)
            await("previous") { it.title == "Glass Harbor" }
            press(R.id.widget_toggle)
            await("paused") { !it.isPlaying }
            press(R.id.widget_shuffle)
            await("shuffle") { it.shuffleEnabled }
            press(R.id.widget_toggle)
            await("playing again") { it.isPlaying }
            // After shuffle and resume, the widget still shows Glass Harbor, so enabling shuffle
            // did not change the current track.
            assertEquals("Glass Harbor", shows(R.id.widget_title))
        }
    }
}
