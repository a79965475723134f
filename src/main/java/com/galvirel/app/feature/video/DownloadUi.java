package com.galvirel.app.feature.video;

/**
 * Marker for download states: Idle, Busy with a percent, or Done.
 */
public interface DownloadUi {
}
