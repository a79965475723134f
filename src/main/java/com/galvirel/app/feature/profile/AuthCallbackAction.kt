/*
 * Wraps a string callback as a no-argument function; every classId value passes the stored text to
 * onClick.
 */
package com.galvirel.app.feature.profile

internal class AuthCallbackAction(
    private val classId: Int,
    private val text: String,
    private val onClick: (String) -> Unit,
) : (() -> Unit) {
    override fun invoke() {
        when (classId) {
            0 -> onClick(text)
            else -> onClick(text)
        }
    }
}
