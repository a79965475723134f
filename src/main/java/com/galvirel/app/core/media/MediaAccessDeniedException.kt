package com.galvirel.app.core.media

import java.io.IOException

/**
 * دسترسی به رسانه رد شد؛ [requiresLogin] نشون می‌ده که برای پخش ورود به حساب لازمه یا نه.
 */
class MediaAccessDeniedException(
    val code: String,
    override val message: String,
    val requiresLogin: Boolean,
) : IOException(message)

/**
 * The [MediaAccessDeniedException] behind this error, looked up through the cause chain (a
 * player error wraps the data source's exception), or null when access was not denied.
 */
fun Throwable.mediaAccessDenial(): MediaAccessDeniedException? =
    generateSequence(this) { it.cause }.filterIsInstance<MediaAccessDeniedException>().firstOrNull()
