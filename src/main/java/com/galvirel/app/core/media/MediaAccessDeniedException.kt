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
