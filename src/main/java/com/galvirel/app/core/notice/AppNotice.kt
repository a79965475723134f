package com.galvirel.app.core.notice

/**
 * One user message for the shell's snackbar. A blank actionLabel shows no action button.
 */
data class AppNotice(
    val message: String,
    val actionLabel: String = "",
    val action: NoticeAction? = null,
)
