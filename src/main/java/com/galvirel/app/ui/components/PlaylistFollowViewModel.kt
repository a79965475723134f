package com.galvirel.app.ui.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultBootstrapRepository
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.data.PlaylistFollows
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaylistFollowState
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.notice.NoticeCenter
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PlaylistFollowViewModel(
    val repository: DefaultMusicRepository,
    val bootstrapRepository: DefaultBootstrapRepository,
    val preferences: AppPreferences,
    val noticeCenter: NoticeCenter
) : ViewModel() {
    val followStates: StateFlow<Map<Long, PlaylistFollowState>> = PlaylistFollows.states
    /**
     * Holds null until the session first emits. The upstream stops 2ms after the last collector
     * leaves.
     */
    val viewerId: StateFlow<Long?> = preferences.session.map { it.userId }.stateIn(this@PlaylistFollowViewModel.viewModelScope, SharingStarted.WhileSubscribed(2), null)
    val _busyIds: MutableStateFlow<Set<Long>> = MutableStateFlow(emptySet())
    fun toggle(item: ContentSummary, follow: Boolean, current: PlaylistFollowState) {
        // Taps on an item whose request is still running are ignored.
        if (_busyIds.value.contains(item.id)) return
        _busyIds.value = _busyIds.value + item.id
        viewModelScope.launch {
            val token = preferences.session.first().userToken
            // A blank token clears the busy mark and returns, so signed-out taps only post a
            // notice.
            if (token.isBlank()) {
                noticeCenter.post(tx("playlists.6d5086", "برای دنبال کردن پلی‌لیست ابتدا وارد حساب کاربری شوید."))
                _busyIds.value = _busyIds.value - item.id
                return@launch
            }
            runCatching { repository.setPlaylistFollow(token, item.id, follow) }.onSuccess {

                // Other fields of `current` are kept, and only the follow flag and follower count
                // take the server's values.
                PlaylistFollows.record(
                    item.id,
                    current.copy(isFollowed = it.isFollowed, followersCount = it.followersCount)
                )
                // The server message is preferred. If it is blank, the fallback matches the
                // returned follow state rather than the requested one.
                noticeCenter.post(
                    message = it.message.ifBlank { if (it.isFollowed) tx("playlists.d60ed5", "به پلی‌لیست‌های دنبال‌شده اضافه شد") else tx("playlists.a4a041", "از پلی‌لیست‌های دنبال‌شده حذف شد") }
                )
            }.onFailure {

                // The repository's refusal carries the server's message; other errors fall back to
                // text chosen by the requested direction, which `userMessageOr` then maps together
                // with the throwable.
                noticeCenter.post(
                    ((it as? IllegalStateException)?.message ?: if (follow) tx("playlists.4cf948", "دنبال کردن پلی‌لیست ناموفق بود.") else tx("playlists.a0076c", "لغو دنبال کردن ناموفق بود.")).userMessageOr(it)
                )
            }
            // This runs after either outcome, so the item becomes tappable again.
            _busyIds.value = _busyIds.value - item.id
        }
    }

    /**
     * Flips the follow state of [item]: the locally recorded state wins over the one the item
     * came with; an item with neither is left alone.
     */
    fun toggleFollow(item: ContentSummary) {
        val current = followStates.value[item.id] ?: item.playlistFollow ?: return
        toggle(item, !current.isFollowed, current)
    }
}
