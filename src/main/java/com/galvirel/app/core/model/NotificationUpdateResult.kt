package com.galvirel.app.core.model

/**
 * markedAll is true for the special "read_all" id.
 */
data class NotificationUpdateResult(
    val success: Boolean,
    val message: String,
    val markedAll: Boolean,
    val notificationId: String,
)
