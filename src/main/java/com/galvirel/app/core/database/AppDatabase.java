/*
 * Room database exposing accessors for downloaded tracks, recently played entries and cached API
 * responses.
 */
package com.galvirel.app.core.database;

import androidx.room.RoomDatabase;

/**
 * The app's Room database.
 */
public abstract class AppDatabase extends RoomDatabase {

    public abstract DownloadedTrackDao downloadedTrackDao();

    public abstract RecentlyPlayedDao_Impl recentlyPlayedDao();

    public abstract ApiCacheDao_Impl apiCacheDao();
}
