/*
 * Passes an already-liked video's id to seedLike, skipping any id of zero or below.
 */
package com.galvirel.app.feature.video

import com.galvirel.app.core.model.ContentSummary

fun seedLikeIfNeeded(video: ContentSummary, viewModel: VideoPlayerViewModel) {
    if (video.id > 0L && video.isLiked) {
        viewModel.seedLike(video.id)
    }
}
