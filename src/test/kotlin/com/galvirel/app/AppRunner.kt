package com.galvirel.app

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.AppHarness.screenText
import com.galvirel.app.AppHarness.settle
import com.galvirel.app.AppHarness.step
import com.galvirel.app.player.ClockedAudioTrack
import java.io.File
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (./start.sh): boots the app against the stub backend, optionally
 * through a deep link (-Dapp.link) or a shortcut action (-Dapp.action), then takes the steps of
 * -Dapp.steps (separated by "|"), printing the screen's text and saving a screenshot after each (and
 * after a failed step, with its error). Audio plays on the clock, as on a device (ClockedAudioTrack).
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ClockedAudioTrack::class])
class AppRunner {
    /** Work started from a tap resumes on the main thread, as the app's UI dispatcher does on a device. */
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    @Test
    fun run() {
        AppHarness.inRealTime = true
        val out = File(System.getProperty("app.out", "target/screens")).apply { deleteRecursively(); mkdirs() }
        val scenario = AppHarness.launch(System.getProperty("app.link"), System.getProperty("app.action"))
        compose.settle(System.getProperty("app.startWait", "3000").toLong())
        show(scenario, out, 0, "start")
        System.getProperty("app.steps").orEmpty().split('|').filter { it.isNotBlank() }.forEachIndexed { i, s ->
            try {
                compose.step(s.trim(), scenario)
            } catch (failure: Throwable) {
                show(scenario, out, i + 1, "${s.trim()}  FAILED: $failure")
                throw failure
            }
            show(scenario, out, i + 1, s.trim())
        }
    }

    private fun show(scenario: ActivityScenario<MainActivity>, out: File, index: Int, label: String) {
        val shot = File(out, "step-$index.png")
        // A screen drawn through a hardware layer can't be drawn on a software canvas: the text still prints.
        runCatching { AppHarness.screenshot(scenario, shot) }.onFailure { println("(no screenshot: ${it.message})") }
        val text = "===== step $index: $label  [${shot.path}]\n${compose.screenText()}\n"
        print(text)
        File(out, "transcript.txt").appendText(text)
    }
}
