/*
 * Waits 350 ms, then reloads page 1 with the current query.
 */
package com.galvirel.app.feature.explore

import kotlinx.coroutines.delay

internal suspend fun PublicPlaylistsViewModel.refreshAfterQueryDelay() {
                delay(350)
                refresh(showRefreshing = false)
            }
