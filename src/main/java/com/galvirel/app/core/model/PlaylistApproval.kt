/*
 * Holds a playlist's approval state as status text, numeric code, label and separate boolean
 * flags.
 */
package com.galvirel.app.core.model

data class PlaylistApproval(
    val status: String,
    val statusCode: Int,
    val label: String,
    val isApproved: Boolean,
    val isPending: Boolean,
    val isRejected: Boolean,
    val isVisiblePublicly: Boolean,
)
