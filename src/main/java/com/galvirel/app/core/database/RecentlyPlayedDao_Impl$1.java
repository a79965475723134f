package com.galvirel.app.core.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvirel.app.core.model.PlaybackSourceUrls;

/**
 * Insertion adapter for recently played rows. INSERT OR REPLACE keeps one row per trackId, so
 * playing a track again only moves its playedAt.
 */
public final class RecentlyPlayedDao_Impl$1 extends EntityInsertionAdapter<RecentlyPlayedEntity> {

    public RecentlyPlayedDao_Impl$1(RoomDatabase db) {
        super(db);
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `recently_played` (`trackId`,`title`,`subtitle`,`artworkUrl`,`streamUrl`,`downloadUrl`,`playback_auto`,`playback_quality320`,`playback_quality128`,`requiresVip`,`typeSlug`,`sourcePostId`,`playedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    // Placeholder indexes follow the column list of createQuery.
    @Override
    protected void bind(SupportSQLiteStatement statement, RecentlyPlayedEntity entity) {
        statement.bindString(1, entity.getTrackId());
        statement.bindString(2, entity.getTitle());
        statement.bindString(3, entity.getSubtitle());
        statement.bindString(4, entity.getArtworkUrl());
        statement.bindString(5, entity.getStreamUrl());
        statement.bindString(6, entity.getDownloadUrl());
        PlaybackSourceUrls playbackUrls = entity.getPlaybackUrls();
        statement.bindString(7, playbackUrls.getAuto());
        statement.bindString(8, playbackUrls.getQuality320());
        statement.bindString(9, playbackUrls.getQuality128());
        statement.bindLong(10, entity.getRequiresVip() ? 1L : 0L);
        statement.bindString(11, entity.getTypeSlug());
        Long sourcePostId = entity.getSourcePostId();
        if (sourcePostId == null) {
            statement.bindNull(12);
        } else {
            statement.bindLong(12, sourcePostId);
        }
        statement.bindLong(13, entity.getPlayedAt());
    }
}
