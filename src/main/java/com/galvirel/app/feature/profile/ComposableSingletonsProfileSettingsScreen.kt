/*
 * Holds a singleton lambda that calls ProfileScreenCopy with three keyed text entries. Each entry
 * is a rememberContextualText call with a key and a literal value. Code that uses this object gets
 * the same lambda instance every time.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composable

internal object ComposableSingletonsProfileSettingsScreen {
    /**
     * The three rememberContextualText calls follow the argument order of ProfileScreenCopy, so
     * reordering them changes which text fills which slot.
     */
    val `lambda-1`: @Composable () -> Unit = {
        ProfileScreenCopy(
            rememberContextualText(
                key1 = "profile.f1ad65",
                value = "مرکز حساب",
            ),
            rememberContextualText(
                key1 = "profile.b1bec8",
                value = "تنظیمات حساب",
            ),
            rememberContextualText(
                key1 = "profile.88a163",
                value = "مرکز حساب کاربری Orbit و تنظیمات شخصی.",
            ),
        )
    }

    @Suppress("ktlint:standard:max-line-length", "ktlint:standard:property-naming")
    val `lambda-2`: @Composable () -> Unit = {}

    @Suppress("ktlint:standard:max-line-length", "ktlint:standard:property-naming")
    val `lambda-3`: @Composable () -> Unit = {}
}
