/*
 * Fixes how many followed playlists each page request asks for.
 */
package com.galvirel.app.feature.profile

internal const val FollowedPlaylistsPageSize = 20
