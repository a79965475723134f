/*
 * Viewer identity flags; the defaults describe a logged-out, non-subscribing viewer with no id.
 */
package com.galvirel.app.core.model

data class ViewerInfo(
    val id: Long? = null,
    val isLoggedIn: Boolean = false,
    val isSubscriber: Boolean = false
)
