/*
 * Holds singleton lambdas for the transactions screen. The first calls ProfileScreenHeader with
 * two keyed text entries instead of the three used by ProfileScreenCopy. Two of the lambdas take a
 * LazyItemScope receiver, so they can only be called inside lazy list item content.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsProfileTransactionsScreen {
    /**
     * The first entry shares key and value with the subscription object's first entry, so both
     * screens read the same text under one key.
     */
    val `lambda-1`: @Composable () -> Unit = {
        ProfileScreenHeader(
            rememberContextualText(
                key1 = "profile.c42259",
                value = "اشتراک",
            ),
            rememberContextualText(
                key1 = "profile.be3177",
                value = "تاریخچه تراکنش‌ها",
            ),
        )
    }

    /**
     * The LazyItemScope receiver gives this lambda a different type from the plain lambdas, so it
     * cannot be swapped with them.
     */
    @Suppress("ktlint:standard:max-line-length", "ktlint:standard:property-naming")
    val `lambda-2`: @Composable LazyItemScope.() -> Unit = {}

    @Suppress("ktlint:standard:max-line-length", "ktlint:standard:property-naming")
    val `lambda-3`: @Composable () -> Unit = {}

    @Suppress("ktlint:standard:max-line-length", "ktlint:standard:property-naming")
    val `lambda-4`: @Composable () -> Unit = {}

    @Suppress("ktlint:standard:max-line-length", "ktlint:standard:property-naming")
    val `lambda-5`: @Composable LazyItemScope.() -> Unit = {}
}
