/*
 * Exposes the recently played list and the liked track ids to the UI as state flows, and runs
 * clear, remove and like-toggle actions in the view model scope. Both flows start out empty and
 * collect upstream only while subscribed. A like toggle needs a session token; a blank token or a
 * failed request posts a notice and leaves the stored likes unchanged.
 */
package com.galvirel.app.feature.recentlyplayed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.notice.NoticeCenter
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.recentlyplayed.DefaultRecentlyPlayedRepository
import com.galvirel.app.core.text.tx

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class RecentlyPlayedViewModel(
    private val repository: DefaultMusicRepository,
    private val preferences: AppPreferences,
    private val noticeCenter: NoticeCenter,
    private val recentlyPlayedRepository: DefaultRecentlyPlayedRepository,
) : ViewModel() {
    val items: StateFlow<List<ContentSummary>> = recentlyPlayedRepository.observeRecentlyPlayed()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    val likedTrackIds: StateFlow<Set<String>> = preferences.likedTrackIds.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptySet())

    fun clearAll() {
        viewModelScope.launch { recentlyPlayedRepository.dao.clear() }
    }

    fun remove(item: ContentSummary) {
        viewModelScope.launch { recentlyPlayedRepository.remove(item) }
    }

    fun toggleFavorite(item: ContentSummary) {
        viewModelScope.launch {
            // Converted to a string because liked ids are kept as a set of strings, matching
            // likedTrackIds.
            val id = item.id.toString()
            val token = preferences.session.first().userToken
            // Checks a single snapshot of the session, not a continuing subscription.
            if (token.isBlank()) {
                noticeCenter.post(tx("recent.2eedfe", "برای افزودن به علاقه\u200cمندی\u200cها ابتدا وارد حساب کاربری شوید."))
                return@launch
            }
            // The liked state returned by the call, not a local flip, is what gets stored below.
            val liked = runCatching { repository.togglePostLike(token, item.id) }.getOrElse {
                noticeCenter.post(tx("recent.0a5d1d", "ثبت لایک انجام نشد. بعداً دوباره تلاش کنید."))
                return@launch
            }
            preferences.setLikedTrack(id, liked)
        }
    }
}
