/*
 * Feature switches and filter options for playlists; by default only creation and the panel are
 * enabled.
 */
package com.galvirel.app.core.model

data class PlaylistsConfig(
    val creationEnabled: Boolean = true,
    val panelVisible: Boolean = true,
    val approvalRequired: Boolean = false,
    val filters: List<PlaylistFilterOption> = emptyList(),
    val profilesEnabled: Boolean = false,
    val followEnabled: Boolean = false,
)
