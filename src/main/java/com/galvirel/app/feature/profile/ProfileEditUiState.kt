package com.galvirel.app.feature.profile

/**
 * Data-class equality compares every field, so bumping a nonce makes the state unequal even when
 * all other fields repeat.
 */
data class ProfileEditUiState(
    val isLoading: Boolean,
    val isSaving: Boolean,
    val name: String,
    val email: String,
    val avatarPreviewUrl: String,
    val avatarOptions: List<AvatarOptionUi>,
    val selectedAvatarId: Int,
    val avatarsLoading: Boolean,
    val profileSyncNonce: Long,
    val saveSuccessNonce: Long,
    val publicProfileLoaded: Boolean,
    val username: String,
    val isPrivate: Boolean,
    val profileUrlPrefix: String,
    val usernameSyncNonce: Long,
) {
    /**
     * Loading the session, with empty fields, no avatars and no sync or save pending.
     */
    constructor() : this(
        true, false, "", "", "", emptyList(), 0, false, 0L, 0L, false, "", false, "", 0L,
    )
}

/**
 * A default avatar offered by the picker, as listed by the server.
 */
typealias AvatarOptionUi = com.galvirel.app.core.data.AvatarOption
