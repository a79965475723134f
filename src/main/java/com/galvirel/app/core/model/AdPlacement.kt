/*
 * Holds one ad slot's settings. Every field has a default, so an empty placement starts disabled.
 */
package com.galvirel.app.core.model

data class AdPlacement(
    val enabled: Boolean = false,
    val zoneId: String = "",
    val format: String? = "",
    val bannerSize: String? = "",
    val interval: Int = 0,
    val position: Int = 0,
    val repeat: Int = 0
)
