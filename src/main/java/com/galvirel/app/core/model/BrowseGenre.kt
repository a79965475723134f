/*
 * Describes one browse genre; all five fields must be passed because none have defaults.
 */
package com.galvirel.app.core.model

data class BrowseGenre(
    val id: Long,
    val title: String,
    val slug: String,
    val imageUrl: String,
    val accentColor: Long
)
