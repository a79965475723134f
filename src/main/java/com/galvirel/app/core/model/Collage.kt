/*
 * Picks up to four distinct, non-blank track artworks, in track order, for a collage.
 */
package com.galvirel.app.core.model

/**
 * Returns fewer than four, or none, when the tracks lack artwork.
 */
fun collage(tracks: List<CollectionTrack>): List<String> =
    tracks.map { it.artworkUrl }
        .filter { it.isNotBlank() }
        .distinct()
        .take(4)
