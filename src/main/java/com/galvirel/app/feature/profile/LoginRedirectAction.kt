/*
 * A suspending CoroutineScope extension that only calls the login-required callback.
 */
package com.galvirel.app.feature.profile

import kotlinx.coroutines.CoroutineScope

class LoginRedirectAction(
    private val onLoginRequired: () -> Unit,
) {
    suspend operator fun CoroutineScope.invoke() {
        onLoginRequired()
    }
}
