package com.galvirel.app.core.data

import com.galvirel.app.core.model.UserSession

/**
 * Authentication result model returned by auth actions.
 */
data class AuthResult(
    val success: Boolean,
    val session: UserSession?,
    val message: String,
    val code: String
)
