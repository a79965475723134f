/*
 * A suspend block that ignores its CoroutineScope and simply calls the given callback on each
 * invocation.
 */
package com.galvirel.app.feature.profile

import kotlinx.coroutines.CoroutineScope

internal class RequireLogin(private val onLoginRequired : () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope : CoroutineScope) {
        onLoginRequired()
    }
}
