/*
 * Routes a download row's pause, resume or remove control to the matching view-model call, naming
 * the download by its remote URL.
 */
package com.galvirel.app.feature.downloads

import com.galvirel.app.core.model.DownloadItem

class DownloadsItemControlAction(
    private val viewModel: DownloadsViewModel,
    private val item: DownloadItem,
    private val control: Control,
) : () -> Unit {
    /**
     * Set at construction, so an instance always makes the same call.
     */
    enum class Control { PAUSE, RESUME, REMOVE }

    override fun invoke() {
        when (control) {
            Control.PAUSE -> viewModel.pause(item.remoteUrl)
            Control.RESUME -> viewModel.resume(item.remoteUrl)
            Control.REMOVE -> viewModel.remove(item.remoteUrl)
        }
    }
}
