package com.galvirel.app.core.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Small key-value store for user preferences, backed by DataStore Preferences.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "galvirel_prefs")

object KeepScreenOn {
    val Key = booleanPreferencesKey("keep_screen_on")
    // An unset key reads as false, so the setting stays off until set is called.
    fun flow(context: Context): Flow<Boolean> =
        context.dataStore.data.map { it[Key] ?: false }
    suspend fun set(context: Context, on: Boolean) {
        context.dataStore.edit { it[Key] = on }
    }
}

object DisableBluetoothAbsoluteVolume {
    val Key = booleanPreferencesKey("disable_bluetooth_absolute_volume")
    fun flow(context: Context): Flow<Boolean> =
        context.dataStore.data.map { it[Key] ?: false }
    suspend fun set(context: Context, enabled: Boolean) {
        context.dataStore.edit { it[Key] = enabled }
    }
}

object SortPreferences {
    /**
     * Each kind gets its own stored key, e.g. kind "artist" maps to "sort_album_artist"; the album
     * and song prefixes keep one kind from sharing a value.
     */
    private fun albumSortKey(kind: String) = stringPreferencesKey("sort_album_$kind")
    private fun songSortKey(kind: String) = stringPreferencesKey("sort_song_$kind")
    /**
     * Emits null while no sort has been saved for this kind, leaving the default to the caller.
     */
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
