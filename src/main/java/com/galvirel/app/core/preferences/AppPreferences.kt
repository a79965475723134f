/*
 * Keeps the signed-in session, liked tracks, followed artists, search history, playback and theme
 * settings, a free-play counter, video resume positions, an install id and analytics markers in
 * one DataStore preferences file. Each read is a Flow mapped from dataStore.data, with read errors
 * replaced by empty preferences so every field falls back to its default. The session is collected
 * eagerly into a StateFlow so peekSession can answer without suspending. Writes go through
 * dataStore.edit, which does an atomic read-modify-write, and list values are stored as
 * newline-joined strings. The top-level objects below share the same file through the
 * Context.dataStore extension.
 */
package com.galvirel.app.core.preferences

import android.content.Context
import android.webkit.CookieManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.galvirel.app.core.model.AppSettings
import com.galvirel.app.core.model.AppThemeMode
import com.galvirel.app.core.model.PlaybackQualityOption
import com.galvirel.app.core.model.UserSession
import com.galvirel.app.core.policy.FreePlayClaim
import com.galvirel.app.core.policy.FreePlayWindow
import java.time.Instant
import java.time.ZoneId
import java.util.UUID
import kotlin.jvm.Volatile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlin.text.trim

/**
 * Small key-value store for user preferences, backed by DataStore Preferences.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "galvirel_prefs")

/**
 * Each instance builds its own flows over the one shared dataStore, so all instances see the same
 * stored values.
 */
class AppPreferences(private val context: Context) {

    companion object

    // The key strings are what is on disk; changing one leaves the old value unreachable and reads
    // fall back to defaults.
    private val userTokenKey = stringPreferencesKey("user_token")
    private val userIdKey = stringPreferencesKey("user_id")
    private val userNameKey = stringPreferencesKey("user_name")
    private val avatarKey = stringPreferencesKey("avatar_url")
    private val userEmailKey = stringPreferencesKey("user_email")
    private val isSubscriberKey = booleanPreferencesKey("is_subscriber")
    private val subscriptionStateLabelKey = stringPreferencesKey("subscription_state_label")
    private val isSubscriptionExpiredKey = booleanPreferencesKey("is_subscription_expired")
    private val subscriptionDaysRemainKey = intPreferencesKey("subscription_days_remain")
    private val subscriptionExpirationDateKey =
        stringPreferencesKey("subscription_expiration_date")
    // Only a positive stored timestamp counts as set; the session flow maps zero or negative
    // values to null.
    private val subscriptionExpirationTimestampKey =
        longPreferencesKey("subscription_expiration_timestamp")
    // Search history, liked tracks and followed artists are each one string of newline-separated
    // entries, newest first.
    private val searchHistoryKey = stringPreferencesKey("search_history")
    private val likedTracksKey = stringPreferencesKey("liked_tracks")
    private val followedArtistsKey = stringPreferencesKey("followed_artist_ids")
    private val wifiPlaybackQualityKey = stringPreferencesKey("wifi_playback_quality")
    private val mobilePlaybackQualityKey = stringPreferencesKey("mobile_playback_quality")
    private val wifiDownloadQualityKey = stringPreferencesKey("wifi_download_quality")
    private val mobileDownloadQualityKey = stringPreferencesKey("mobile_download_quality")
    private val themeModeKey = stringPreferencesKey("theme_mode")
    // Per-day date of the older free-play scheme; it is only read while no window start is stored,
    // and claimFreeSinglePlay deletes it.
    private val freeSinglePlayDateKey = stringPreferencesKey("free_single_play_date")
    private val freeSinglePlayCountKey = intPreferencesKey("free_single_play_count")
    private val freeSinglePlayWindowStartedAtKey =
        longPreferencesKey("free_single_play_window_started_at")
    private val fadeTransitionsKey = booleanPreferencesKey("fade_transitions")
    // Entries are stored as "videoId:positionMs" joined by '&', as written by
    // setVideoResumePosition and read by parseVideoResume.
    private val videoResumeKey = stringPreferencesKey("video_resume_positions")
    private val installIdKey = stringPreferencesKey("install_id")
    private val analyticsLastPingDayKey = stringPreferencesKey("analytics_last_ping_day")
    private val analyticsLastVersionCodeKey = intPreferencesKey("analytics_last_version_code")

    // Hosts the eager session sharing; the SupervisorJob keeps one failed child from cancelling
    // the others.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // SharingStarted.Eagerly starts collecting at construction, so until the first read completes,
    // value is the blank initial session. A non-numeric stored user id becomes null instead of
    // failing.
    val session: StateFlow<UserSession> = context.dataStore.data
        .catch { emit(emptyPreferences()) }
        .map { prefs ->
            UserSession(
                userToken = prefs[userTokenKey].orEmpty(),
                userId = prefs[userIdKey]?.toLongOrNull(),
                displayName = prefs[userNameKey].orEmpty(),
                avatarUrl = prefs[avatarKey].orEmpty(),
                email = prefs[userEmailKey].orEmpty(),
                isSubscriber = prefs[isSubscriberKey] ?: false,
                subscriptionStateLabel = prefs[subscriptionStateLabelKey].orEmpty(),
                isSubscriptionExpired = prefs[isSubscriptionExpiredKey] ?: false,
                subscriptionDaysRemain = prefs[subscriptionDaysRemainKey] ?: 0,
                subscriptionExpirationDate = prefs[subscriptionExpirationDateKey].orEmpty(),
                subscriptionExpirationTimestamp = prefs[subscriptionExpirationTimestampKey]
                    ?.takeIf { it > 0L }
            )
        }.stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            initialValue = UserSession(null, "", "", "", "", false, "", false, 0, "", null)
        )

    /** Returns the latest session value without suspending. */
    fun peekSession(): UserSession = session.value

    // take(12) caps the result even if a longer string was stored.
    val searchHistory: Flow<List<String>> = context.dataStore.data
        .catch { emit(emptyPreferences()) }
        .map { prefs ->
            prefs[searchHistoryKey]
                ?.split("\n")
                ?.filter { it.isNotBlank() }
                ?.take(12)
                ?: emptyList()
        }

    // Converting to a Set drops the newest-first order kept in storage.
    val likedTrackIds: Flow<Set<String>> = context.dataStore.data
        .catch { emit(emptyPreferences()) }
        .map { prefs ->
            prefs[likedTracksKey]
                ?.split("\n")
                ?.filter { it.isNotBlank() }
                ?.toSet()
                ?: emptySet()
        }

    // Entries that do not parse as Long are skipped silently.
    val followedArtistIds: Flow<Set<Long>> = context.dataStore.data
        .catch { emit(emptyPreferences()) }
        .map { prefs ->
            prefs[followedArtistsKey]
                ?.split("\n")
                ?.mapNotNull { it.toLongOrNull() }
                ?.toSet()
                ?: emptySet()
        }

    /** Values for settings the user never stored. */
    private val defaultSettings = AppSettings()

    // A missing key falls back to the matching field of defaultSettings, or to it as well when
    // fromValue yields null. Theme mode has no fallback and stays null when unset, and fade
    // transitions default to true.
    val settings: Flow<AppSettings> = context.dataStore.data
        .catch { emit(emptyPreferences()) }
        .map { prefs ->
            AppSettings(
                prefs[wifiPlaybackQualityKey]?.let { PlaybackQualityOption.fromValue(it) } ?: defaultSettings.wifiPlaybackQuality,
                prefs[mobilePlaybackQualityKey]?.let { PlaybackQualityOption.fromValue(it) } ?: defaultSettings.mobilePlaybackQuality,
                prefs[wifiDownloadQualityKey]?.let { PlaybackQualityOption.fromValue(it) } ?: defaultSettings.wifiDownloadQuality,
                prefs[mobileDownloadQualityKey]?.let { PlaybackQualityOption.fromValue(it) } ?: defaultSettings.mobileDownloadQuality,
                prefs[themeModeKey]?.let { AppThemeMode.fromValue(it) },
                prefs[fadeTransitionsKey] ?: true
            )
        }

    // The current time is read only when preferences emit, so the window is recomputed on stored
    // changes, not as the clock moves.
    val freeSinglePlaysToday: Flow<FreePlayWindow> = context.dataStore.data
        .catch { emit(emptyPreferences()) }
        .map { prefs ->
            freePlayWindow(
                prefs[freeSinglePlayWindowStartedAtKey],
                prefs[freeSinglePlayDateKey],
                prefs[freeSinglePlayCountKey] ?: 0,
                System.currentTimeMillis()
            )
        }

    /**
     * Builds the current free-play window. Without a stored window start, a legacy
     * per-day date that matches today is treated as a window starting at midnight.
     */
    private fun freePlayWindow(
        windowStartedAt: Long?,
        date: String?,
        count: Int,
        nowMillis: Long
    ): FreePlayWindow {
        // A stored window start takes priority, and any legacy date is then ignored.
        if (windowStartedAt != null) {
            return FreePlayWindow(windowStartedAt, count)
        }
        val zone = ZoneId.systemDefault()
        val today = Instant.ofEpochMilli(nowMillis).atZone(zone).toLocalDate()
        // If the legacy date equals today's ISO date in the device zone, the window starts at
        // local midnight; a different or missing date gives 0L, leaving FreePlayWindow to
        // interpret that start.
        val startedAt = if (date?.takeIf { it == today.toString() } != null) {
            today.atStartOfDay(zone).toInstant().toEpochMilli()
        } else {
            0L
        }
        return FreePlayWindow(startedAt, count)
    }

    suspend fun claimFreeSinglePlay(limit: Int): FreePlayClaim {
        var claimed = FreePlayWindow().claim(System.currentTimeMillis(), limit)
        // Reading the counters inside edit means concurrent claims are applied one after another,
        // each seeing the previous count.
        context.dataStore.edit { prefs ->
            val now = System.currentTimeMillis()
            claimed = freePlayWindow(
                prefs[freeSinglePlayWindowStartedAtKey],
                prefs[freeSinglePlayDateKey],
                prefs[freeSinglePlayCountKey] ?: 0,
                now
            ).claim(now, limit)
            // The legacy date is removed on the first claim, so later reads always take the stored
            // window-start branch.
            prefs.remove(freeSinglePlayDateKey)
            // Both window start and count are written back, even when the claim was refused, with
            // whatever values claim returned.
            prefs[freeSinglePlayWindowStartedAtKey] = claimed.window.startedAtMs
            prefs[freeSinglePlayCountKey] = claimed.window.playCount
        }
        return claimed
    }

    // Null until setAnalyticsPing has run once.
    val analyticsLastPingDay: Flow<String?> = context.dataStore.data
        .catch { emit(emptyPreferences()) }
        .map { prefs ->
            prefs[analyticsLastPingDayKey]
        }

    // Zero means no version has been recorded yet.
    val analyticsLastVersionCode: Flow<Int> = context.dataStore.data
        .catch { emit(emptyPreferences()) }
        .map { prefs ->
            prefs[analyticsLastVersionCodeKey] ?: 0
        }

    // A blank value means not loaded yet; @Volatile makes a value set on one thread visible to the
    // others.
    @Volatile
    private var cachedInstallId: String = ""

    // Read errors and a missing key both produce an empty map.
    val videoResumePositions: Flow<Map<Long, Long>> = context.dataStore.data
        .catch { emit(emptyPreferences()) }
        .map { prefs ->
            parseVideoResume(prefs[videoResumeKey].orEmpty())
        }

    /** Parses "id:position" entries separated by '&', skipping malformed or non-positive ones. */
    private fun parseVideoResume(stored: String): Map<Long, Long> {
        // For example, "12:3400& bad &7:0" yields {12=3400}: " bad " has no colon and 7:0 has a
        // non-positive position.
        return stored.split('&').mapNotNull { entry ->
            val parts = entry.trim().split(':')
            if (parts.size != 2) return@mapNotNull null
            val videoId = parts[0].toLongOrNull() ?: return@mapNotNull null
            val positionMs = parts[1].toLongOrNull() ?: return@mapNotNull null
            if (videoId > 0 && positionMs > 0) videoId to positionMs else null
        }.toMap()
    }

    suspend fun setVideoResumePosition(videoId: Long, positionMs: Long) {
        // Non-positive ids are ignored, matching the filter in parseVideoResume.
        if (videoId <= 0) return
        context.dataStore.edit { prefs ->
            val current = parseVideoResume(prefs[videoResumeKey].orEmpty())
                .toMutableMap().apply {
                    // A position of zero or less removes the entry instead of storing it.
                    if (positionMs > 0) put(videoId, positionMs) else remove(videoId)
                    // The map keeps insertion order, so the first entry is the oldest insertion
                    // and is dropped until at most 24 remain. Updating an existing id keeps its
                    // original position in that order.
                    while (size > 24) remove(entries.first().key)
                }
            // The key is removed rather than stored as an empty string.
            if (current.isEmpty()) {
                prefs.remove(videoResumeKey)
            } else {
                prefs[videoResumeKey] = current.entries.joinToString("&") { (id, ms) ->
                    "$id:$ms"
                }
            }
        }
    }

    // Lookup order is the in-memory cache, then the stored id, then a new random UUID that is
    // written and read back.
    suspend fun installId(): String {
        cachedInstallId.takeIf { it.isNotBlank() }?.let { return it }
        val storedId = context.dataStore.data
            .catch { emit(emptyPreferences()) }
            .map { it[installIdKey].orEmpty() }
            .first()
        if (storedId.isNotBlank()) {
            cachedInstallId = storedId
            return storedId
        }
        val newId = UUID.randomUUID().toString()
        context.dataStore.edit { it[installIdKey] = newId }
        // Reading back after the write returns what is actually stored, falling back to newId only
        // if the read comes back blank.
        val savedId = context.dataStore.data
            .catch { emit(emptyPreferences()) }
            .map { it[installIdKey].orEmpty() }
            .first()
            .ifBlank { newId }
        cachedInstallId = savedId
        return savedId
    }

    // Removes identity, subscription fields and search history; liked tracks, followed artists,
    // settings, the install id and the free-play counter stay.
    suspend fun clearSession() {
        context.dataStore.edit { prefs ->
            prefs.remove(userTokenKey)
            prefs.remove(userIdKey)
            prefs.remove(userNameKey)
            prefs.remove(avatarKey)
            prefs.remove(userEmailKey)
            prefs.remove(isSubscriberKey)
            prefs.remove(subscriptionStateLabelKey)
            prefs.remove(isSubscriptionExpiredKey)
            prefs.remove(subscriptionDaysRemainKey)
            prefs.remove(subscriptionExpirationDateKey)
            prefs.remove(subscriptionExpirationTimestampKey)
            prefs.remove(searchHistoryKey)
        }
        // Clears WebView cookies as well; runCatching keeps a failure there from failing the whole
        // call.
        runCatching { CookieManager.getInstance().removeAllCookies(null) }
    }

    suspend fun setLikedTrack(trackId: String, liked: Boolean) {
        // Ids are trimmed before comparison, so " a " and "a" count as the same track.
        val cleaned = trackId.trim()
        if (cleaned.isEmpty()) return
        // Any existing copy is filtered out first, so liking moves the id to the front and
        // unliking removes it; the list has no size cap.
        context.dataStore.edit { prefs ->
            val likedIds = prefs[likedTracksKey]
                ?.split("\n")
                ?.filter { it.isNotBlank() && it != cleaned }
                ?.toMutableList()
                ?: mutableListOf()
            if (liked) {
                likedIds.add(0, cleaned)
            }
            prefs[likedTracksKey] = likedIds.joinToString("\n")
        }
    }

    suspend fun setArtistFollowed(artistId: Long, followed: Boolean) {
        // Non-positive ids are ignored, and the rewrite below also drops any stored entry that is
        // not numeric.
        if (artistId <= 0) return
        context.dataStore.edit { prefs ->
            val followedIds = prefs[followedArtistsKey]
                ?.split("\n")
                ?.mapNotNull { it.toLongOrNull() }
                ?.filter { it != artistId }
                ?.toMutableList()
                ?: mutableListOf()
            if (followed) {
                followedIds.add(0, artistId)
            }
            prefs[followedArtistsKey] = followedIds.joinToString("\n")
        }
    }

    /** Stores a signed-in session; the search history of a previous user stays cleared. */
    suspend fun storeSession(session: UserSession) {
        // The token is trimmed; null userId or expiration timestamp removes those keys, so stale
        // values do not outlive the session.
        context.dataStore.edit { prefs ->
            prefs[userTokenKey] = session.userToken.trim()
            session.userId?.let { prefs[userIdKey] = it.toString() } ?: prefs.remove(userIdKey)
            prefs[userNameKey] = session.displayName
            prefs[avatarKey] = session.avatarUrl
            prefs[userEmailKey] = session.email
            prefs[isSubscriberKey] = session.isSubscriber
            prefs[subscriptionStateLabelKey] = session.subscriptionStateLabel
            prefs[isSubscriptionExpiredKey] = session.isSubscriptionExpired
            prefs[subscriptionDaysRemainKey] = session.subscriptionDaysRemain
            prefs[subscriptionExpirationDateKey] = session.subscriptionExpirationDate
            session.subscriptionExpirationTimestamp?.let { prefs[subscriptionExpirationTimestampKey] = it }
                ?: prefs.remove(subscriptionExpirationTimestampKey)
        }
    }

    /** Updates the profile fields of the stored session; a blank avatar URL keeps the current one. */
    suspend fun updateProfile(displayName: String, email: String, avatarUrl: String) {
        // Name and email are always overwritten, even when blank.
        context.dataStore.edit { prefs ->
            prefs[userNameKey] = displayName
            prefs[userEmailKey] = email
            if (avatarUrl.isNotBlank()) {
                prefs[avatarKey] = avatarUrl
            }
        }
    }

    /** Puts the query first in the search history, without duplicates, keeping the 12 newest. */
    suspend fun storeSearchQuery(query: String) {
        // Example: stored [a, b, c] and query " b " give [b, a, c]; a 13th distinct query pushes
        // the oldest out.
        val cleaned = query.trim()
        if (cleaned.isEmpty()) return
        context.dataStore.edit { prefs ->
            val history = prefs[searchHistoryKey]
                ?.split("\n")
                ?.filter { it.isNotBlank() && it != cleaned }
                ?.toMutableList()
                ?: mutableListOf()
            history.add(0, cleaned)
            prefs[searchHistoryKey] = history.take(12).joinToString("\n")
        }
    }

    suspend fun clearSearchHistory() {
        context.dataStore.edit { prefs ->
            prefs.remove(searchHistoryKey)
        }
    }

    suspend fun removeSearchHistoryItem(query: String) {
        // A blank query removes nothing, since blank entries are filtered out in any case.
        val cleaned = query.trim()
        context.dataStore.edit { prefs ->
            val history = prefs[searchHistoryKey]
                ?.split("\n")
                ?.filter { it.isNotBlank() && it != cleaned }
                ?: emptyList()
            // When the last entry goes, the key itself is removed, just as clearSearchHistory
            // does.
            if (history.isEmpty()) {
                prefs.remove(searchHistoryKey)
            } else {
                prefs[searchHistoryKey] = history.joinToString("\n")
            }
        }
    }

    // The stored string is quality.value, which the settings flow turns back into an option with
    // PlaybackQualityOption.fromValue.
    suspend fun setWifiPlaybackQuality(quality: PlaybackQualityOption) {
        context.dataStore.edit { it[wifiPlaybackQualityKey] = quality.value }
    }

    suspend fun setMobilePlaybackQuality(quality: PlaybackQualityOption) {
        context.dataStore.edit { it[mobilePlaybackQualityKey] = quality.value }
    }

    suspend fun setWifiDownloadQuality(quality: PlaybackQualityOption) {
        context.dataStore.edit { it[wifiDownloadQualityKey] = quality.value }
    }

    suspend fun setMobileDownloadQuality(quality: PlaybackQualityOption) {
        context.dataStore.edit { it[mobileDownloadQualityKey] = quality.value }
    }

    suspend fun setThemeMode(mode: AppThemeMode) {
        context.dataStore.edit { it[themeModeKey] = mode.value }
    }

    suspend fun setFadeTransitions(enabled: Boolean) {
        context.dataStore.edit { it[fadeTransitionsKey] = enabled }
    }

    /** Records the day and app version of the last analytics session ping. */
    suspend fun setAnalyticsPing(day: String, versionCode: Int) {
        // Both values are written in one edit, so readers never see a day from one ping paired
        // with the version of another.
        context.dataStore.edit { prefs ->
            prefs[analyticsLastPingDayKey] = day
            prefs[analyticsLastVersionCodeKey] = versionCode
        }
    }
}

/**
 * Uses the same preferences file, but its flow has no catch, so read errors reach the collector
 * instead of becoming the default false.
 */
object KeepScreenOn {
    val Key = booleanPreferencesKey("keep_screen_on")
    fun flow(context: Context): Flow<Boolean> =
        context.dataStore.data.map { it[Key] ?: false }
    suspend fun set(context: Context, on: Boolean) {
        context.dataStore.edit { it[Key] = on }
    }
}

/**
 * Stored in the shared file and read as false until set; like KeepScreenOn, its read errors are
 * not caught.
 */
object DisableBluetoothAbsoluteVolume {
    val Key = booleanPreferencesKey("disable_bluetooth_absolute_volume")
    fun flow(context: Context): Flow<Boolean> =
        context.dataStore.data.map { it[Key] ?: false }
    suspend fun set(context: Context, enabled: Boolean) {
        context.dataStore.edit { it[Key] = enabled }
    }
}

/**
 * Each kind string gets its own key by interpolation, so sorts for different kinds are stored
 * independently, and a flow emits null until that kind is set.
 */
object SortPreferences {
    private fun albumSortKey(kind: String) = stringPreferencesKey("sort_album_$kind")
    private fun songSortKey(kind: String) = stringPreferencesKey("sort_song_$kind")
    fun albumSortFlow(context: Context, kind: String): Flow<String?> =
        context.dataStore.data.map { it[albumSortKey(kind)] }
    suspend fun setAlbumSort(context: Context, kind: String, value: String) {
        context.dataStore.edit { it[albumSortKey(kind)] = value }
    }
    fun songSortFlow(context: Context, kind: String): Flow<String?> =
        context.dataStore.data.map { it[songSortKey(kind)] }
    suspend fun setSongSort(context: Context, kind: String, value: String) {
        context.dataStore.edit { it[songSortKey(kind)] = value }
    }
}
