/*
 * Drives the app through its account screens against the test server in AppHarness. Each test
 * starts signed out through the Before hook, launches the app with a deep link and acts through
 * AccountSteps helpers that wait, scroll and click. Assertions check three places: the text on
 * screen, the server's user records and log, and the session stored in the app's preferences.
 */
package com.galvirel.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.AccountSteps.component
import com.galvirel.app.AccountSteps.enter
import com.galvirel.app.AccountSteps.signIn
import com.galvirel.app.AccountSteps.signUp
import com.galvirel.app.AccountSteps.tap
import com.galvirel.app.AccountSteps.tapIcon
import com.galvirel.app.AppHarness.screenText
import com.galvirel.app.AppHarness.settle
import com.galvirel.app.AppHarness.waitForText
import com.galvirel.app.core.model.AppThemeMode
import com.galvirel.app.core.model.PlaybackQualityOption
import com.galvirel.app.feature.profile.ProfileSettingsViewModel
import dagger.hilt.android.internal.modules.ApplicationContextModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Account: login, register, SMS code, profile and logout, edit profile, settings, notifications. */
@RunWith(AndroidJUnit4::class)
class AccountTest {
    /**
     * An empty compose rule sets no content itself; AppHarness.launch starts the activity whose
     * content the rule then finds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun startLoggedOut() = AccountSteps.signOut()

    /**
     * This is a getter, not a stored value, so each read peeks at the session as it is now and
     * sees the effect of a login or logout.
     */
    private val session get() = component.appPreferencesProvider.get().peekSession()

    /**
     * Waits up to 40 s for the text; on failure the message holds the current screen text plus the
     * last 8 server log lines.
     */
    private fun shows(text: String) = assertTrue(compose.screenText() + "\n" + AppHarness.server.log.takeLast(8).joinToString("\n"), compose.waitForText(text, 40_000))

    /** Logs in as demo with [password] from the sign-in page that the likes link asks for, and is back on likes. */
    private fun logInFromLikes(password: String) {
        shows("ورود به حساب کاربری")
        // Field 0 takes the username and field 1 the password; enter waits until that many text
        // fields exist.
        compose.enter(0, "demo")
        compose.enter(1, password)
        compose.tap("ورود")
        // Seeing the empty-likes text shows that the app went back to the likes page after the
        // login.
        shows("هنوز چیزی را لایک نکرده‌اید")
    }

    @Test
    fun loginReturnsToThePageThatAskedForIt() {
        AppHarness.launch(link = "galvirel://app/likes").use {
            logInFromLikes("demo1234")
            assertEquals("Demo User", session.displayName)
        }
    }

    @Test
    fun loginShowsTheServersRefusals() {
        AppHarness.launch(link = "galvirel://app/likes").use {
            shows("ورود به حساب کاربری")
            // Empty fields go to the server as they are, and its refusal is shown.
            compose.tap("ورود")
            shows("نام کاربری و رمز عبور را وارد کنید.")
            compose.enter(0, "demo")
            compose.enter(1, "wrong-pass")
            compose.tap("ورود")
            shows("نام کاربری یا رمز عبور اشتباه است.")
            // A refused login must leave no session stored.
            assertTrue(!session.isLoggedIn)
        }
    }

    @Test
    fun aPasswordWithSpacesAroundItLogsInAsItWasRegistered() {
        val demo = AppHarness.server.user("demo")
        // The password is changed under the server's monitor, and the finally block puts the
        // original back so that later tests logging in as demo still work.
        synchronized(AppHarness.server) { demo.password = " demo1234 " }
        try {
            AppHarness.launch(link = "galvirel://app/likes").use { logInFromLikes(" demo1234 ") }
        } finally {
            synchronized(AppHarness.server) { demo.password = "demo1234" }
        }
    }

    @Test
    fun registerCreatesAUser() {
        AppHarness.launch(link = "galvirel://app/profile").use {
            compose.tap("ورود")
            compose.tap("ثبت نام")
            shows("برای ساخت حساب کاربری")
            compose.enter(0, "newbie")
            // Field 1 is left unfilled; fields 2 and 3 get the same password.
            compose.enter(2, "newbie99")
            compose.enter(3, "newbie99")
            compose.tap("ثبت نام")
            // Each poll settles the UI for 100 ms before reading the session, so the check repeats
            // until a login is stored or 15 s pass.
            compose.waitUntil(15_000) { compose.settle(100); session.isLoggedIn }
            // Comparing the server's stored password shows that the form sent the value typed into
            // the password fields.
            assertEquals("newbie99", AppHarness.server.user("newbie").password)
        }
    }

    @Test
    fun smsCodeLogsIn() {
        AppHarness.launch(link = "galvirel://app/profile").use {
            compose.tap("ورود")
            compose.tap("ورود با شماره موبایل")
            compose.enter(0, "09121234567")
            compose.tap("ارسال کد")
            shows("کد تایید ارسال شد")
            // The test reads the code the server generated for this number, then checks that the
            // server also logged it.
            val code = AppHarness.server.lastOtp("09121234567")!!
            assertTrue(AppHarness.server.log.any { "one-time code $code" in it })
            // The code goes into field 0 of the verify step.
            compose.enter(0, code)
            compose.tap("تایید ورود")
            compose.settle(3000)
            compose.waitUntil(15_000) { compose.settle(100); session.isLoggedIn }
            assertTrue(session.isLoggedIn)
        }
    }

    @Test
    fun profileShowsTheUserAndLogsOut() {
        signIn("sara", "sara1234")
        AppHarness.launch(link = "galvirel://app/profile").use {
            shows("Sara K.")
            shows("sara@example.com")
            compose.tap("خروج از حساب کاربری")
            compose.tap("خروج")
            compose.waitUntil(15_000) { compose.settle(100); !session.isLoggedIn }
        }
    }

    @Test
    fun editProfileSavesAccountAndPublicProfile() {
        signUp("editor")
        AppHarness.launch(link = "galvirel://app/profile").use {
            compose.tapIcon("ویرایش پروفایل")
            shows("ذخیره تغییرات")
            compose.enter(0, "Edith Editor")
            compose.enter(1, "edith@example.com")
            compose.enter(2, "edith_pub")
            compose.enter(3, "pass1234")
            compose.enter(4, "newpass99")
            // The avatar picked by its description is expected back as avatarId 4 below.
            compose.tapIcon("Rose")
            compose.tap("خصوصی")
            compose.tap("ذخیره تغییرات")
            // A fixed 3 s settle lets the save reach the server before its record is read.
            compose.settle(3000)
            val user = AppHarness.server.user("editor")
            assertEquals("Edith Editor", user.displayName)
            assertEquals("edith@example.com", user.email)
            assertEquals("newpass99", user.password)
            assertEquals(4, user.avatarId)
            assertEquals("edith_pub", user.slug)
            assertTrue(user.isPrivate)
        }
    }

    @Test
    fun settingsChangeThemeQualitiesAndFadeAndAreKeptAfterARestart() {
        AppHarness.launch(link = "galvirel://app/profile").use { scenario ->
            compose.tap("تنظیمات")
            shows("حالت ظاهر")
            // Tapping the row's current value opens the choices; the next tap selects light.
            compose.tap("دارک") // the theme row shows the configured theme
            compose.tap("لایت")
            // A single choice here sets all four quality settings, which the distinct() check
            // below expects.
            compose.tap("اتوماتیک") // the quality row
            compose.tap("320")
            // The fade switch sits in the settings list of the player's sheet; its view model is the same.
            scenario.onActivity { ViewModelProvider(it)[ProfileSettingsViewModel::class.java].setFadeTransitions(false) }
            compose.settle(1000)
        }
        // The next start: a new component over the same preferences, then the settings page again.
        val app = ApplicationProvider.getApplicationContext<MusicSaraApp>()
        // Settings are read through a newly built component, not the one the app used, to show the
        // values outlast that component's objects.
        val nextRun = DaggerMusicSaraApp_HiltComponents_SingletonC.builder().applicationContextModule(ApplicationContextModule(app)).build()
        val settings = runBlocking { nextRun.appPreferencesProvider.get().settings.first() }
        assertEquals(AppThemeMode.Light, settings.themeMode)
        // distinct() collapses the four quality settings, so a one-element list of High320 means
        // each of them was set to 320.
        assertEquals(listOf(PlaybackQualityOption.High320), listOf(settings.wifiPlaybackQuality, settings.mobilePlaybackQuality, settings.wifiDownloadQuality, settings.mobileDownloadQuality).distinct())
        assertFalse(settings.fadeTransitions)
        AppHarness.launch(link = "galvirel://app/profile").use {
            compose.tap("تنظیمات")
            shows("لایت")
            shows("320")
        }
    }

    @Test
    fun notificationsListFilterAndMarkOneOrAllRead() {
        signUp("reader")
        AppHarness.launch(link = "galvirel://app/notifications").use {
            shows("New album")
            shows("Welcome")
            compose.tap("خوانده شد") // the newest card's read button
            // The card leaving the unread list shows that the single mark-read took effect.
            compose.waitUntil(15_000) { compose.settle(100); !compose.screenText().contains("New album") }
            compose.tap("خوانده شده") // the read tab
            shows("New album")
            compose.tap("خواندن همه")
            shows("همه اعلان‌ها خوانده شد.")
            shows("Welcome")
            // The server's read set for this user must hold both ids: one marked by the single
            // button and the other by read-all.
            assertEquals(setOf("n-1001", "n-1002"), AppHarness.server.readNotifications[AppHarness.server.user("reader").id])
        }
    }
}
