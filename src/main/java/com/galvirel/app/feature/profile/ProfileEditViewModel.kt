/*
 * Backs a profile edit screen, keeping everything the screen shows in one state flow that each
 * method replaces by copying. On creation it reads the stored session once and fills the form from
 * it. It then loads the avatar catalog and the public profile settings in two concurrent child
 * coroutines. A save first pushes any username or privacy change, measured against the last values
 * the server confirmed, and only then submits the profile edit, posting the outcome to the notice
 * center. Saving depends on the session having been read, since user id and token come from it.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultProfileEditRepository
import com.galvirel.app.core.data.DefaultUserProfileRepository
import com.galvirel.app.core.data.EditProfileParams
import com.galvirel.app.core.data.UserProfileException
import com.galvirel.app.core.data.UserProfileSettings
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.notice.NoticeCenter
import com.galvirel.app.core.policy.AccessPolicyRepository
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ProfileEditViewModel(
    private val repository: DefaultProfileEditRepository,
    private val userProfileRepository: DefaultUserProfileRepository,
    private val accessPolicyRepository: AccessPolicyRepository,
    private val preferences: AppPreferences,
    internal val noticeCenter: NoticeCenter,
) : ViewModel() {
    internal val _uiState = MutableStateFlow(ProfileEditUiState())
    val uiState: StateFlow<ProfileEditUiState> = _uiState.asStateFlow()

    /**
     * Filled from the session in init; they stay empty until that first read completes.
     */
    private var userId: String = ""
    private var userToken: String = ""
    /**
     * Last username and privacy the server confirmed; savePublicProfile compares against them to
     * decide what changed.
     */
    internal var savedUsername: String = ""
    private var savedIsPrivate: Boolean = false
    init {
        viewModelScope.launch {
            // first() takes only the current session, so later session changes do not refresh
            // these fields or the form.
            val session = preferences.session.first()
            userId = session.userId?.toString().orEmpty()
            userToken = session.userToken
            _uiState.value = _uiState.value.copy(
                isLoading = false,
                name = session.displayName,
                email = session.email,
                avatarPreviewUrl = session.avatarUrl,
                profileSyncNonce = System.currentTimeMillis(),
            )
            // Without a token the catalog is not fetched and the loading flag is cleared at once.
            if (userToken.isBlank()) {
                _uiState.value = _uiState.value.copy(avatarsLoading = false)
            } else viewModelScope.launch {
                _uiState.value = _uiState.value.copy(avatarsLoading = true)
                // Keeps a selection already made, then the catalog's default, then the first
                // option only when the current avatar is not custom. Example: selected 0, default
                // 0, not custom, option ids 4 and 7 give 4; with currentIsCustom true it gives 0.
                runCatching { repository.fetchAvatarOptions() }
                    .onSuccess { catalog ->
                        val desiredId = _uiState.value.selectedAvatarId
                            .takeIf { it > 0 }
                            ?: catalog.currentDefaultAvatarId.takeIf { it > 0 }
                            ?: catalog.options.firstOrNull()?.takeIf { !catalog.currentIsCustom }?.id
                            ?: 0
                        // Null when desiredId is 0 or not in the catalog; the preview then uses
                        // the catalog's current URL, or keeps the session preview if that is
                        // blank.
                        val selected = catalog.options.firstOrNull { it.id == desiredId }
                        _uiState.value = _uiState.value.copy(
                            avatarOptions = catalog.options,
                            selectedAvatarId = desiredId,
                            avatarPreviewUrl = selected?.url ?: catalog.currentAvatarUrl.orEmpty().ifBlank { _uiState.value.avatarPreviewUrl },
                            avatarsLoading = false,
                        )
                    }.onFailure {
                        // A failed fetch keeps the earlier options and posts no notice.
                        _uiState.value = _uiState.value.copy(avatarsLoading = false)
                    }
            }
            // The policy flag is read once here. If loading fails, publicProfileLoaded stays false
            // and save skips the public profile step.
            if (userToken.isNotBlank() && accessPolicyRepository.state.value.config.playlists.profilesEnabled) viewModelScope.launch {
                runCatching { userProfileRepository.loadProfile(limit = 1) }
                    .onSuccess { page ->
                        savedUsername = page.profile.username
                        savedIsPrivate = page.profile.isPrivate
                        // Profile URL without its last path segment, shown in front of the username.
                        val profilePrefix = page.profile.profileUrl
                            .removeSuffix("/")
                            .substringBeforeLast("/", missingDelimiterValue = "")
                            .ifBlank { null }
                            ?.plus("/")
                            .orEmpty()
                        // With profileUrl "site/u/alice/" the prefix is "site/u/"; a URL without
                        // any slash gives an empty prefix. Each load stamps a new
                        // usernameSyncNonce.
                        _uiState.value = _uiState.value.copy(
                            publicProfileLoaded = true,
                            username = page.profile.username,
                            isPrivate = page.profile.isPrivate,
                            profileUrlPrefix = profilePrefix,
                            usernameSyncNonce = System.currentTimeMillis(),
                        )
                    }
            }
        }
    }

    /**
     * Returns true without a request when nothing changed. Otherwise only changed fields are sent
     * and the others stay null. On success the server's values become the new baseline and the
     * form. On failure it posts a UserProfileException's own message, or else the userMessageOr
     * fallback, and returns false.
     */
    private suspend fun savePublicProfile(username: String): Boolean {
        val isPrivate = _uiState.value.isPrivate
        if (username == savedUsername && isPrivate == savedIsPrivate) return true
        return runCatching {
            userProfileRepository.updateSettings(
                UserProfileSettings(
                    username = username.takeIf { it != savedUsername },
                    isPrivate = isPrivate.takeIf { it != savedIsPrivate },
                ),
            )
        }.onSuccess { profile ->
            savedUsername = profile.username
            savedIsPrivate = profile.isPrivate
            _uiState.value = _uiState.value.copy(
                username = profile.username,
                isPrivate = profile.isPrivate,
            )
        }.onFailure { error ->
            noticeCenter.post(
                (error as? UserProfileException)?.message
                    ?: userMessageOr(
                        tx("profile.bb859f", "ذخیره تنظیمات پروفایل ناموفق بود."),
                        error,
                    ),
            )
        }.isSuccess
    }

    fun save(
        profileLoaded: Boolean,
        normalizedUsername: String,
        normalizedName: String,
        normalizedEmail: String,
        password: String,
    ) {
        viewModelScope.launch {
            // Public profile settings are saved first; if that fails the profile edit is not sent.
            if (profileLoaded && !savePublicProfile(normalizedUsername)) {
                _uiState.value = _uiState.value.copy(isSaving = false)
                return@launch
            }
            val state = _uiState.value
            // The email held in state before this save goes with the new one, and a blank password
            // becomes null.
            val params = EditProfileParams(userId, userToken, state.email, normalizedName, normalizedEmail, password.ifBlank { null }, state.selectedAvatarId)
            runCatching { repository.editProfile(params) }
                .onSuccess { result ->
                    if (result.success) preferences.updateProfile(normalizedName, normalizedEmail, result.avatarUrl)
                    noticeCenter.post(result.message)
                    // On success the nonce gets a new timestamp; on failure it is reset to 0 and
                    // name and email keep their current values.
                    _uiState.value = _uiState.value.copy(
                        isSaving = false,
                        name = if (result.success) normalizedName else _uiState.value.name,
                        email = if (result.success) normalizedEmail else _uiState.value.email,
                        saveSuccessNonce = if (result.success) System.currentTimeMillis() else 0,
                    )
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(isSaving = false)
                    // An exception without a message falls back to a fixed connection error text.
                    noticeCenter.post(error.message ?: tx("profile.c33d9f", "خطا در ارتباط با سرور. دوباره تلاش کنید."))
                }
        }
    }

    /**
     * Picks one of the default avatars; it is sent with the next save and previewed at once.
     */
    fun selectAvatar(option: AvatarOptionUi) {
        _uiState.value = _uiState.value.copy(selectedAvatarId = option.id, avatarPreviewUrl = option.url)
    }

    /**
     * Changes the public profile's privacy; it is sent with the next save.
     */
    fun onPrivacyChange(isPrivate: Boolean) {
        _uiState.value = _uiState.value.copy(isPrivate = isPrivate)
    }

    /**
     * Checks and saves the edit form as SaveProfileAction does. Only the new password is sent, so
     * it also stands as its own confirmation; the server identifies the user by the session token,
     * so the current password is not sent.
     */
    fun saveProfile(fullName: String, email: String, currentPassword: String, newPassword: String, username: String) {
        // Each value gets a fresh state holder. The new password fills both password slots, and
        // currentPassword is not used.
        SaveProfileAction(
            null,
            this,
            mutableStateOf(fullName),
            mutableStateOf(email),
            mutableStateOf(newPassword),
            mutableStateOf(newPassword),
            mutableStateOf(username),
        ).invoke()
    }
}

/**
 * Runs the view model's save with the values SaveProfileAction has checked.
 */
internal fun saveProfile(
    publicProfileLoaded: Boolean,
    viewModel: ProfileEditViewModel,
    normalizedUsername: String,
    normalizedName: String,
    normalizedEmail: String,
    latestPassword: String,
) {
    // publicProfileLoaded decides whether username and privacy are saved before the profile edit.
    viewModel.save(publicProfileLoaded, normalizedUsername, normalizedName, normalizedEmail, latestPassword)
}
