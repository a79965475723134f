/*
 * Covers the subscription flow against the in-process stub server: a logged-out visit to the
 * subscription link shows the login page, a new user applies an expired and then a valid coupon
 * before paying, a failed payment result leaves the subscription inactive, and the transaction
 * history loads a second page. Each test starts signed out through startLoggedOut, and signUp
 * creates a fresh account per test. Paying is checked through the ACTION_VIEW intent the app
 * starts toward the gateway URL, whose transaction code must match the stub's last recorded
 * transaction.
 */
package com.galvirel.app

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.AccountSteps.component
import com.galvirel.app.AccountSteps.enter
import com.galvirel.app.AccountSteps.signUp
import com.galvirel.app.AccountSteps.tap
import com.galvirel.app.AppHarness.screenText
import com.galvirel.app.AppHarness.settle
import com.galvirel.app.AppHarness.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Subscription: buy, payment result, transactions. The gateway stand-in never pays. */
@RunWith(AndroidJUnit4::class)
class SubscriptionTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun startLoggedOut() = AccountSteps.signOut()

    /**
     * Coupon and payment calls go through the stub, so each expected text gets up to 40 s and a
     * failure prints the whole screen.
     */
    private fun shows(text: String) = assertTrue(compose.screenText(), compose.waitForText(text, 40_000))

    @Test
    fun loggedOutThePurchaseAsksForLogin() {
        AppHarness.launch(link = "galvirel://app/subscription").use {
            shows("ورود به حساب کاربری")
        }
    }

    @Test
    fun plansGatewaysCouponsAndPay() {
        signUp("buyer")
        AppHarness.launch(link = "galvirel://app/subscription").use {
            shows("Three months")
            shows("Card to card (stand-in)")
            // First a coupon the stub rejects as expired, then one it accepts, which changes the
            // shown price.
            compose.enter(0, "OLD50")
            compose.tap("بررسی")
            shows("این کد تخفیف منقضی شده است.")
            compose.enter(0, "STUB20")
            compose.tap("بررسی")
            shows("کد تخفیف با موفقیت اعمال شد.")
            shows("۱۲۰٬۰۰۰ تومان")
            compose.tap("پرداخت")
            compose.settle(2000)
            val started = shadowOf(ApplicationProvider.getApplicationContext<MusicSaraApp>()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            // The last transaction the stub recorded is the one just created; its discount of
            // 30000 and its code tie the gateway URL to this purchase.
            val tx = AppHarness.server.transactions.last()
            assertEquals(30000L, tx.discount)
            assertTrue(started.dataString!!, started.dataString!!.endsWith("/music/stub/gateway/pay?transaction=${tx.code}"))
        }
    }

    @Test
    fun paymentResultShowsFailedAndNoSubscription() {
        signUp("payer")
        AppHarness.launch(link = "galvirel://app/payment-result?status=failed&transaction=STUB-1&msg=").use {
            shows("پرداخت ناموفق")
            // The intro checked the subscription at the start; the page checks it a second time.
            compose.waitUntil(15_000) { compose.settle(100); AppHarness.server.log.count { "userInfo" in it } >= 2 }
            compose.settle(2000)
            shows("پرداخت ناموفق")
            // Reads the access policy from the Hilt component so the state, not only the screen,
            // shows no active subscription.
            assertFalse(component.accessPolicyRepositoryProvider.get().state.value.subscription.isActive)
            assertFalse(compose.screenText().contains("فعال شد"))
        }
    }

    @Test
    fun transactionsListAndPageWithStatusPills() {
        signUp("payer2")
        val repository = component.defaultMusicRepositoryProvider.get()
        // Twelve transactions, created before launch by runBlocking, are enough that the history
        // offers a second page.
        runBlocking { repeat(12) { repository.createSubscriptionTransaction("1", "online", "") } }
        AppHarness.launch(link = "galvirel://app/profile").use {
            compose.tap("تاریخچه تراکنش‌ها")
            shows("در انتظار پرداخت")
            compose.tap("بارگذاری بیشتر")
            compose.settle(2000)
            // The stub logs the page parameter, so this proves the load-more tap requested page 2.
            assertTrue(AppHarness.server.log.any { "getTransactions page=2" in it })
        }
    }
}
