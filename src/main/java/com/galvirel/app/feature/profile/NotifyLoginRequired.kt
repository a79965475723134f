/*
 * Calls onLoginRequired once, directly; nothing in the body suspends.
 */
package com.galvirel.app.feature.profile

suspend fun notifyLoginRequired(onLoginRequired: () -> Unit) {
    onLoginRequired()
}
