package com.galvirel.app.core.notice

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * App-wide queue of user messages. Anything may post; the shell collects [notices] and shows each
 * as a snackbar, one after another. Notices posted while nobody collects are not replayed.
 */
class NoticeCenter {
    private val _notices = MutableSharedFlow<AppNotice>(extraBufferCapacity = 16)
    val notices: SharedFlow<AppNotice> = _notices.asSharedFlow()

    /**
     * Queues [message] with an optional action button. A blank message is dropped. When the
     * buffer is full the notice is dropped rather than blocking the caller.
     */
    fun post(message: String, actionLabel: String? = null, action: NoticeAction? = null) {
        if (message.isBlank()) return
        _notices.tryEmit(AppNotice(message, actionLabel.orEmpty(), action))
    }
}
