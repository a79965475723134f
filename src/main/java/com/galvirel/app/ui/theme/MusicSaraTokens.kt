/*
 * Groups spacing, radius and size tokens, each defaulting to a fresh default instance.
 */
package com.galvirel.app.ui.theme

data class MusicSaraTokens(
    val spacing: MusicSaraSpacing = MusicSaraSpacing(),
    val radii: MusicSaraRadii = MusicSaraRadii(),
    val sizes: MusicSaraSizes = MusicSaraSizes()
)
