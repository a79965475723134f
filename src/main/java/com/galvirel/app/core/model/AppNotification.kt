/*
 * Holds one notification record, whose read flag may be unknown.
 */
package com.galvirel.app.core.model

data class AppNotification(
    val id: String,
    val uuid: String,
    val title: String,
    val text: String,
    val createdAt: String,
    val isRead: Boolean?
) {
    /**
     * Set once at construction: a non-blank uuid wins, then a non-blank id, and otherwise the key
     * is empty.
     */
    val stableKey: String = when {
        uuid.isNotBlank() -> uuid
        id.isNotBlank() -> id
        else -> ""
    }
}
