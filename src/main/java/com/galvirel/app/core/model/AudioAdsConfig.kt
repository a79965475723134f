/*
 * Holds audio ad settings and the ad list; by default ads are off, not eligible, and the list is
 * empty.
 */
package com.galvirel.app.core.model

data class AudioAdsConfig(
    val enabled: Boolean = false,
    val eligible: Boolean = false,
    val onlyForNonSubscribers: Boolean = true,
    val interval: Int = 10,
    val rotation: String = "sequence",
    val skipAfterSeconds: Int = 5,
    val loggingEnabled: Boolean = false,
    val ads: List<AudioAd> = emptyList()
)
