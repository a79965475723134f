/*
 * Each instance runs one schema step, issuing SQL on the open database when Room upgrades across
 * the start and end versions given to the constructor. The SQL that runs depends only on
 * migrationIndex, so the index and versions must agree.
 */
package com.galvirel.app.core.database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Migrations between consecutive schema versions; {@code migrationIndex} selects which
 * step this instance runs (0: v1→v2, 1: v2→v3, 2: v3→v4, otherwise v4→v5).
 */
public final class AppDatabaseKt$Migration1To2$1 extends Migration {
    public final int migrationIndex;

    public AppDatabaseKt$Migration1To2$1(int startVersion, int endVersion, int migrationIndex) {
        super(startVersion, endVersion);
        this.migrationIndex = migrationIndex;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase db) {
        // The default branch catches every index other than 0 to 2, not just 3.
        switch (this.migrationIndex) {
            case 0:
                // SQLite refuses to add a NOT NULL column without a default. Existing downloads
                // therefore get an empty trackId and the folder 'mymusic'.
                db.execSQL("ALTER TABLE downloads ADD COLUMN trackId TEXT NOT NULL DEFAULT ''");
                db.execSQL("ALTER TABLE downloads ADD COLUMN folderName TEXT NOT NULL DEFAULT 'mymusic'");
                db.execSQL("ALTER TABLE downloads ADD COLUMN sourcePostId INTEGER");
                db.execSQL("CREATE TABLE IF NOT EXISTS download_folders (\n    name TEXT NOT NULL PRIMARY KEY,\n    createdAt INTEGER NOT NULL,\n    updatedAt INTEGER NOT NULL\n)");
                // Seeds the 'mymusic' folder so that rows given that default folder above point at
                // an existing folder. Timestamps are epoch seconds × 1000, i.e. milliseconds. OR
                // IGNORE stops a rerun from failing on the primary key.
                db.execSQL("INSERT OR IGNORE INTO download_folders (name, createdAt, updatedAt)\nVALUES ('mymusic', strftime('%s','now') * 1000, strftime('%s','now') * 1000)");
                return;
            case 1:
                db.execSQL("ALTER TABLE downloads ADD COLUMN sourceUrl TEXT NOT NULL DEFAULT ''");
                db.execSQL("ALTER TABLE downloads ADD COLUMN speedBytesPerSec INTEGER NOT NULL DEFAULT 0");
                return;
            case 2:
                // IF NOT EXISTS lets this step run against a database where the table already
                // exists without error.
                db.execSQL("CREATE TABLE IF NOT EXISTS recently_played (\n    trackId TEXT NOT NULL PRIMARY KEY,\n    title TEXT NOT NULL,\n    subtitle TEXT NOT NULL,\n    artworkUrl TEXT NOT NULL,\n    streamUrl TEXT NOT NULL,\n    downloadUrl TEXT NOT NULL,\n    playback_auto TEXT NOT NULL,\n    playback_quality320 TEXT NOT NULL,\n    playback_quality128 TEXT NOT NULL,\n    requiresVip INTEGER NOT NULL,\n    typeSlug TEXT NOT NULL,\n    sourcePostId INTEGER,\n    playedAt INTEGER NOT NULL\n)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_recently_played_playedAt` ON `recently_played` (`playedAt`)");
                return;
            default:
                // Creates the response cache table, then indexes tokenHash and storedAt for
                // lookups by token and by storage time.
                db.execSQL("CREATE TABLE IF NOT EXISTS api_cache (\n    cacheKey TEXT NOT NULL PRIMARY KEY,\n    url TEXT NOT NULL,\n    tokenHash TEXT NOT NULL,\n    contentType TEXT NOT NULL,\n    body TEXT NOT NULL,\n    storedAt INTEGER NOT NULL\n)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_api_cache_tokenHash` ON `api_cache` (`tokenHash`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_api_cache_storedAt` ON `api_cache` (`storedAt`)");
                return;
        }
    }
}
