package com.galvirel.app.feature.video

/**
 * Marker for download states: Idle, Busy with a percent, or Done.
 */
sealed interface DownloadUi {
    /**
     * Stateless singleton. Every Idle equals every other Idle.
     */
    data object Idle : DownloadUi

    /**
     * Stored as given with no clamping, so values outside 0 to 100 are kept and compared as-is.
     */
    data class Busy(val percent: Int) : DownloadUi

    /**
     * Stateless singleton. Every Done equals every other Done.
     */
    data object Done : DownloadUi
}
