package com.galvirel.app.core.model

import kotlinx.serialization.Serializable

/**
 * Splash screen look: logo and gradient colours as hex strings, all empty by default.
 */
@Serializable
data class IntroAppearance(
    val mode: String = "",
    val logo: String = "",
    val logoVersion: String = "",
    val backgroundStart: String = "",
    val backgroundEnd: String = "",
)
