/*
 * Pairs a filter key with its display label; equality compares both fields.
 */
package com.galvirel.app.core.model

data class PlaylistFilterOption(
    val key: String,
    val label: String,
)
