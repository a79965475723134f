/*
 * Copies each message emitted by the view model's messages flow into toastMessage, suspending for
 * as long as that collection runs.
 */
package com.galvirel.app.feature.video

import androidx.compose.runtime.MutableState

suspend fun collectToasts(viewModel: VideoPlayerViewModel, toastMessage: MutableState<String?>) {
    viewModel.messages.collect { message ->
        toastMessage.value = message
    }
}
