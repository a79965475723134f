package com.galvirel.app.core.data

/** Fields submitted by the edit-profile form. */
data class EditProfileParams(
    val userId: String,
    val token: String,
    val currentEmail: String,
    val name: String,
    val newEmail: String,
    val password: String?,
    val defaultAvatarId: Int?,
)
