/*
 * Loads the signed-in user's liked posts into a StateFlow and lets the screen unlike them. Both
 * refresh and removeLike read the session token first, and a blank token counts as signed out.
 * refresh runs once at construction, and removeLike edits the loaded list in place instead of
 * reloading.
 */
package com.galvirel.app.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.notice.NoticeCenter
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class LikedPostsViewModel(
    private val repository: DefaultMusicRepository,
    private val preferences: AppPreferences,
    private val noticeCenter: NoticeCenter,
) : ViewModel() {
    /**
     * Starts with isLoading true, so the first collected value shows loading before the init
     * refresh finishes.
     */
    private val _uiState = MutableStateFlow(ProfileContentListState(isLoading = true))
    val uiState: StateFlow<ProfileContentListState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Copying the prior state keeps existing items visible during a reload.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            runCatching {
                val session = preferences.session.first()
                // A blank token replaces the whole state, which drops loaded items, and skips the
                // network call.
                if (session.userToken.isBlank()) {
                    _uiState.value = ProfileContentListState(
                        requiresLogin = true,
                        isLoading = false,
                    )
                    return@runCatching
                }

                // Any exception, including one from the session read, ends in onFailure with an
                // empty list.
                val posts = repository.loadLikedPosts(session.userToken)
                _uiState.value = ProfileContentListState(
                    requiresLogin = false,
                    isLoading = false,
                    items = posts,
                )
            }.onFailure { error ->
                _uiState.value = ProfileContentListState(
                    requiresLogin = false,
                    isLoading = false,
                    error = userMessageOr(tx("profile.7e60b9", "دریافت لایک‌های شما با خطا مواجه شد."), error),
                    items = emptyList(),
                )
            }
        }
    }

    fun removeLike(item: ContentSummary) {
        viewModelScope.launch {
            val postId = item.id
            val session = preferences.session.first()
            // Unlike refresh, a missing token only posts a notice and leaves the state untouched.
            if (session.userToken.isBlank()) {
                noticeCenter.post(tx("profile.392391", "برای مدیریت علاقه‌مندی‌ها وارد حساب شوید."))
                return@launch
            }

            // The session read sits outside runCatching, so an exception there is not turned into
            // a notice.
            runCatching {
                // The Boolean result is stored in preferences under the id as a string.
                repository.togglePostLike(session.userToken, postId)
            }.onSuccess { liked ->
                preferences.setLikedTrack(postId.toString(), liked)
                // Only a false result removes the row and posts a notice, so a true result changes
                // nothing visible.
                if (!liked) {
                    _uiState.value = _uiState.value.copy(
                        items = _uiState.value.items.filterNot { it.id == postId },
                    )
                    noticeCenter.post(tx("profile.53412b", "از علاقه‌مندی‌ها حذف شد"))
                }
            }.onFailure { error ->
                noticeCenter.post(userMessageOr(tx("profile.bcc302", "حذف از علاقه‌مندی‌ها انجام نشد."), error))
            }
        }
    }

}
