package com.galvirel.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.AppHarness.screenText
import com.galvirel.app.AppHarness.waitForText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The start command's path: the launcher starts MainActivity, whose first screen is the intro, fed by the stub. */
@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launcherOpensTheIntroFedByTheStub() {
        AppHarness.launch()
        assertTrue(compose.screenText(), compose.waitForText("در حال"))
        compose.waitUntil(15_000) { AppHarness.server.log.any { "/home_screen" in it } }
        assertTrue(AppHarness.server.log.any { "/config" in it })
    }
}
