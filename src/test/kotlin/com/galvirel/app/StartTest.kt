/*
 * Checks what a plain launch shows against the backend AppHarness serves: the intro's text and its
 * config and home requests, an optional update notice that can be put off, a forced-login gate,
 * and a failed start whose retry succeeds. Config keys are injected through the server's
 * configOverrides, which restoreConfig clears after each test. The failure test instead points the
 * app at a local server that always answers 500, by swapping the system property named by
 * LocalServerInterceptor.SETTING.
 */
package com.galvirel.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.AccountSteps.enter
import com.galvirel.app.AccountSteps.tap
import com.galvirel.app.AppHarness.screenText
import com.galvirel.app.AppHarness.waitForText
import com.galvirel.app.core.network.LocalServerInterceptor
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The start command's path: the launcher starts MainActivity, whose first screen is the intro, fed by the stub; what the config puts before the shell. */
@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Overrides live on the shared server object, so without clearing they would carry into later
     * tests.
     */
    @After
    fun restoreConfig() = AppHarness.server.configOverrides.clear()

    @Test
    fun launcherOpensTheIntroFedByTheStub() {
        AppHarness.launch()
        assertTrue(compose.screenText(), compose.waitForText("در حال"))
        // Waits up to 15 s for the home request to reach the server log before checking that
        // config was requested as well.
        compose.waitUntil(15_000) { AppHarness.server.log.any { "/home_screen" in it } }
        assertTrue(AppHarness.server.log.any { "/config" in it })
    }

    @Test
    fun anOptionalUpdateIsOfferedAndLaterLeadsOnToTheHomeFeed() {
        // With active true, the intro shows an update notice carrying this message; putting it off
        // must lead on to the home feed with the message gone.
        AppHarness.server.configOverrides["app_update"] =
            buildJsonObject { put("active", true); put("version", "1.2.0"); put("message", "A new version is ready.") }
        // use closes the launched scenario when the block ends, also when an assertion fails.
        AppHarness.launch().use {
            assertTrue(compose.screenText(), compose.waitForText("نسخه جدید در دسترس است"))
            assertTrue(compose.waitForText("A new version is ready."))
            compose.tap("بعداً")
            assertTrue(compose.screenText(), compose.waitForText("پیام امروز"))
            assertFalse(compose.screenText().contains("A new version is ready."))
        }
    }

    @Test
    fun aForcedLoginGateLeadsToTheLoginAndThenToTheShell() {
        // Signs out first so no stored session lets the app skip the gate that force_login_app
        // true turns on.
        AccountSteps.signOut()
        AppHarness.server.configOverrides["force_login_app"] = JsonPrimitive(true)
        AppHarness.launch().use {
            compose.tap("Continue")
            assertTrue(compose.screenText(), compose.waitForText("ورود به حساب کاربری"))
            compose.enter(0, "sara")
            compose.enter(1, "sara1234")
            compose.tap("ورود")
            assertTrue(compose.screenText(), compose.waitForText("پیام امروز"))
        }
    }

    /** A backend that answers every request with a server error (not a lost connection, which enters offline). */
    @Test
    fun aFailedStartShowsTheErrorAndItsRetryReachesTheHomeFeed() {
        val stub = AppHarness.server.baseUrl
        // Port 0 lets the system pick a free loopback port; every path answers 500 with no body
        // (length -1), a server error rather than a refused connection.
        val failing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
            start()
        }
        // Reroutes the app's requests to the failing server; the stub's base URL was saved above
        // to restore it.
        System.setProperty(LocalServerInterceptor.SETTING, "http://127.0.0.1:${failing.address.port}")
        try {
            AppHarness.launch().use {
                assertTrue(compose.screenText(), compose.waitForText("تلاش مجدد"))
                // Switches back before tapping retry so the retried requests reach the working
                // stub.
                System.setProperty(LocalServerInterceptor.SETTING, stub)
                compose.tap("تلاش مجدد")
                assertTrue(compose.screenText(), compose.waitForText("پیام امروز"))
            }
        } finally {
            // Restores the stub URL and stops the server even after a failed assertion, so later
            // tests are not left pointing at a dead port.
            System.setProperty(LocalServerInterceptor.SETTING, stub)
            failing.stop(0)
        }
    }
}
