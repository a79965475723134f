/*
 * Loads the notification inbox and marks entries read on the server, publishing everything through
 * one NotificationsUiState flow. refresh replaces the items and the server's read set, while
 * markAsRead and confirmMarkAllAsRead add keys to readKeys only after the server reports success,
 * so local read state never runs ahead of a confirmed update. Each action reads the session token
 * from AppPreferences at the moment it runs. Any text the user should see goes through
 * withMessage, which raises messageId so the screen can react even to a repeated text.
 */
package com.galvirel.app.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.model.AppNotification
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The tabs of the notifications inbox.
 */
enum class NotificationFilter {
    Unread,
    Read,
}

/**
 * The inbox. readKeys holds the stable keys read on the server or marked here, busyKeys those
 * being marked. canManage is true with a session token, which marking needs. A new message comes
 * with a new messageId, so the same text can be shown twice.
 */
data class NotificationsUiState(
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val error: String? = null,
    val items: List<AppNotification> = emptyList(),
    val readKeys: Set<String> = emptySet(),
    val busyKeys: Set<String> = emptySet(),
    val isMarkingAll: Boolean = false,
    val canManage: Boolean = false,
    val message: String? = null,
    val messageId: Long = 0L,
) {
    /**
     * Recounted on every read: with 5 items, of which 2 are read on the server and 1 more has its
     * key in readKeys, the count is 2.
     */
    val unreadCount: Int
        get() = items.count { !isNotificationRead(it, readKeys) }
}

/**
 * A notification counts as read when the server says so or its key is among the read keys.
 */
fun isNotificationRead(item: AppNotification, readKeys: Set<String>): Boolean =
    item.isRead == true || (item.stableKey.isNotBlank() && item.stableKey in readKeys)

class NotificationsViewModel(
    private val repository: DefaultMusicRepository,
    private val preferences: AppPreferences,
) : ViewModel() {
    private val _uiState = MutableStateFlow(NotificationsUiState())
    val uiState: StateFlow<NotificationsUiState> = _uiState.asStateFlow()

    // Loading starts as soon as the view model is created, so the first collected state already
    // has isLoading true from the defaults.
    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // Items already shown stay up while reloading.
            val hadItems = _uiState.value.items.isNotEmpty()
            // Clearing error here means a failure from an earlier attempt does not outlive a new
            // one.
            _uiState.update { it.copy(isLoading = !hadItems, isRefreshing = hadItems, error = null) }
            // The token is read before the request, so canManage reflects the session at the start
            // of this refresh; a blank token gives canManage false.
            val token = preferences.session.first().userToken
            runCatching { repository.loadNotifications() }
                .onSuccess { feed ->
                    _uiState.update {
                        // readKeys is replaced by the server's readByUser set, not merged with it,
                        // so a key marked here stays read after a refresh only if the server
                        // returns it too.
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            items = feed.items,
                            readKeys = feed.readByUser,
                            canManage = token.isNotBlank(),
                        )
                    }
                }
                .onFailure { error ->
                    _uiState.update {
                        // On failure the earlier items and readKeys stay; only error is set, and
                        // the screen shows it as a full block only while no items are loaded.
                        it.copy(
                            isLoading = false,
                            isRefreshing = false,
                            error = userMessageOr(tx("profile.2f4e7e", "دریافت اعلان‌ها با خطا مواجه شد."), error),
                        )
                    }
                }
        }
    }

    /**
     * Marks one notification read on the server; a blank or busy key does nothing.
     */
    fun markAsRead(key: String?) {
        // Checked before launching: a key already in busyKeys is ignored while its request is in
        // flight, and a null or blank key never reaches the server.
        if (key.isNullOrBlank() || key in _uiState.value.busyKeys) return
        viewModelScope.launch {
            _uiState.update { it.copy(busyKeys = it.busyKeys + key) }
            val token = preferences.session.first().userToken
            val result = runCatching { repository.setNotificationStatus(token, key) }
            // success is true only when the call returned and its success flag is true; a thrown
            // error or a false flag leaves readKeys unchanged, and the key leaves busyKeys in
            // every case.
            _uiState.update { state ->
                val success = result.getOrNull()?.success == true
                // A successful mark shows no message because takeUnless yields null; a refused one
                // shows the server's message, and an exception shows userMessageOr's text for the
                // error with the fixed fallback.
                state.copy(
                    busyKeys = state.busyKeys - key,
                    readKeys = if (success) state.readKeys + key else state.readKeys,
                ).withMessage(
                    result.fold(
                        onSuccess = { update -> update.message.takeUnless { update.success } },
                        onFailure = { error -> userMessageOr(tx("data.f9e28b", "خطا در بروزرسانی اعلان."), error) },
                    ),
                )
            }
        }
    }

    /**
     * Marks every notification read on the server, once the user confirmed it.
     */
    fun confirmMarkAllAsRead() {
        // A second confirmation while one is still running is dropped.
        if (_uiState.value.isMarkingAll) return
        viewModelScope.launch {
            _uiState.update { it.copy(isMarkingAll = true) }
            val token = preferences.session.first().userToken
            // The literal key read_all is sent in place of a single notification key.
            val result = runCatching { repository.setNotificationStatus(token, "read_all") }
            _uiState.update { state ->
                val success = result.getOrNull()?.success == true
                state.copy(
                    isMarkingAll = false,
                    readKeys = if (success) {
                        // On success every loaded item with a non-blank stable key joins readKeys;
                        // items keyed a, b and one blank add a and b, and the blank one counts as
                        // read only if the server flagged it.
                        state.readKeys + state.items.map(AppNotification::stableKey).filter(String::isNotBlank)
                    } else {
                        state.readKeys
                    },
                ).withMessage(
                    result.fold(
                        onSuccess = { update ->
                            if (update.success) tx("profile.b9fe1b", "همه اعلان‌ها خوانده شد.") else update.message
                        },
                        onFailure = { error -> userMessageOr(tx("data.f9e28b", "خطا در بروزرسانی اعلان."), error) },
                    ),
                )
            }
        }
    }

    // Blank or null text leaves the state as it is; otherwise messageId rises by one, e.g. from 3
    // to 4, so the same text shown twice still gives two distinct states.
    private fun NotificationsUiState.withMessage(text: String?): NotificationsUiState =
        if (text.isNullOrBlank()) this else copy(message = text, messageId = messageId + 1L)
}
