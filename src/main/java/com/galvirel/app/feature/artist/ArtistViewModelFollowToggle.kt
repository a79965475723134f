/*
 * Runs the follow toggle that toggleFollow starts. A blank session token posts a notice and ends
 * the attempt. Otherwise isFollowed is flipped at once, then set to the repository's answer, or
 * restored if the call fails. Each of these branches clears isFollowBusy.
 */
package com.galvirel.app.feature.artist

import com.galvirel.app.core.text.tx

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun ArtistViewModel.runFollowToggle(current: ArtistUiState, targetArtistId: Long) {
    val token = preferences.session.first().userToken
    if (token.isBlank()) {
        noticeCenter.post(tx("artist.da25a0", "برای دنبال کردن هنرمند ابتدا وارد حساب کاربری شوید."))
        _uiState.update { it.copy(isFollowBusy = false) }
        return
    }
    // Read from the snapshot taken before the busy flag was set, so a failure restores the status
    // shown before the toggle.
    val wasFollowed = current.artist.isFollowed
    _uiState.update { it.copy(artist = it.artist.copy(isFollowed = !wasFollowed), isFollowBusy = true) }
    runCatching { repository.toggleArtistFollow(token, targetArtistId) }
        .onSuccess { followed ->
            preferences.setArtistFollowed(targetArtistId, followed)
            // The repository's returned value is applied as is, even when it matches what was
            // shown before the flip.
            _uiState.update { it.copy(artist = it.artist.copy(isFollowed = followed), isFollowBusy = false) }
        }
        .onFailure {
            _uiState.update { it.copy(artist = it.artist.copy(isFollowed = wasFollowed), isFollowBusy = false) }
        }
}
