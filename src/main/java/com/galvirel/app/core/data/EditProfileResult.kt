package com.galvirel.app.core.data

/** Outcome of an edit-profile submit. */
data class EditProfileResult(
    val success: Boolean,
    val message: String,
    /** Avatar URL returned by the server. */
    val avatarUrl: String = "",
    val avatarDefaultId: Int? = null,
) {
    /** Failed result carrying only a message. */
    constructor(message: String) : this(false, message, "", null)
}
