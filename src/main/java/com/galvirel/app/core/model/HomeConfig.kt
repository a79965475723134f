package com.galvirel.app.core.model

/**
 * Home screen options. sliderStyle is "peek" or "fullwidth".
 */
data class HomeConfig(
    val sliderStyle: String = "fullwidth",
)
