/*
 * Holds a singleton lambda that calls ProfileScreenCopy with three keyed text entries. It has the
 * same layout as the settings object but different keys and values. Each entry pairs a key1 string
 * with literal text.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composable

internal object ComposableSingletonsProfileSubscriptionScreen {
    /**
     * The first key here also appears with the same value in the transactions object, so editing
     * one copy leaves the two out of step.
     */
    val `lambda-1`: @Composable () -> Unit = {
        ProfileScreenCopy(
            rememberContextualText(
                key1 = "profile.c42259",
                value = "اشتراک",
            ),
            rememberContextualText(
                key1 = "profile.c2a94c",
                value = "مدیریت اشتراک",
            ),
            rememberContextualText(
                key1 = "profile.b4a1b3",
                value = "پس از پرداخت، حساب کاربری به صورت خودکار ارتقا می‌یابد.",
            ),
        )
    }

    @Suppress("ktlint:standard:max-line-length", "ktlint:standard:property-naming")
    val `lambda-2`: @Composable () -> Unit = {}

    @Suppress("ktlint:standard:max-line-length", "ktlint:standard:property-naming")
    val `lambda-3`: @Composable () -> Unit = {}
}
