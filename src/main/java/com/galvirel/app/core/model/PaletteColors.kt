package com.galvirel.app.core.model

import kotlinx.serialization.Serializable

/**
 * One theme's colours as hex strings; blank keeps the built-in colour.
 */
@Serializable
data class PaletteColors(
    val background: String = "",
    val surface: String = "",
    val surfaceAlt: String = "",
    val border: String = "",
    val text: String = "",
    val muted: String = "",
)
