package com.galvirel.app.core.network

/**
 * The text to show for a failed action: the offline message when an [OfflineException] is among
 * the first six causes of [error], otherwise [fallback].
 */
fun userMessageOr(fallback: String, error: Throwable?): String =
    error.offlineCause()?.message?.takeIf { it.isNotBlank() } ?: fallback

/** Same as [userMessageOr], with this text as the fallback. */
@JvmName("userMessageOrFallback")
fun String.userMessageOr(error: Throwable?): String = userMessageOr(this, error)

/**
 * A titled error for screens that show a whole error state; the message follows [userMessageOr]
 * and the details carry the technical message of [error].
 */
fun toUiErrorMessage(title: String, message: String, error: Throwable): UiErrorMessage =
    UiErrorMessage(
        title = title,
        message = userMessageOr(message, error),
        details = error.message ?: error.javaClass.simpleName,
    )

/** Same as [toUiErrorMessage] for this throwable. */
@JvmName("toUiErrorMessageOf")
fun Throwable.toUiErrorMessage(title: String, message: String): UiErrorMessage =
    toUiErrorMessage(title, message, this)

private fun Throwable?.offlineCause(): OfflineException? {
    var cause: Throwable? = this
    var depth = 0
    // The depth cap also ends the walk if a cause chain loops back on itself.
    while (cause != null && depth < 6) {
        if (cause is OfflineException) return cause
        cause = cause.cause
        depth++
    }
    return null
}
