package com.galvirel.app.core.database;

/**
 * DAO for downloaded tracks.
 */
public interface DownloadedTrackDao {
}
