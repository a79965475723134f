package com.galvirel.app.core.model

/**
 * Artist credits grouped under a key and a display label.
 */
data class SearchGroup(
    val key: String,
    val label: String,
    val items: ArrayList<ArtistCredit>,
)
