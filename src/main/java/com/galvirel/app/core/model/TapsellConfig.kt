/*
 * Ad settings: a master enabled switch that is off by default, a hide-for-VIP flag that is on by
 * default, and four per-location AdPlacement values, each defaulting to AdPlacement().
 */
package com.galvirel.app.core.model

data class TapsellConfig(
    val enabled: Boolean = false,
    val hideForVip: Boolean = true,
    val betweenTracks: AdPlacement = AdPlacement(),
    val home: AdPlacement = AdPlacement(),
    val trackList: AdPlacement = AdPlacement(),
    val player: AdPlacement = AdPlacement(),
)
