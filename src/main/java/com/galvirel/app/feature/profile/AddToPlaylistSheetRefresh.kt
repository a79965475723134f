/*
 * Reloads the playlist sheet data by delegating to the view model's refresh.
 */
package com.galvirel.app.feature.profile

private fun addToPlaylistSheetRefresh(viewModel: MyPlaylistsViewModel) {
    viewModel.refresh()
}
