package com.galvirel.app.feature.profile

/**
 * The create or edit playlist form. A playlistId of 0 means a new playlist; the form is shown
 * while visible is true.
 */
data class PlaylistFormState(
    val visible: Boolean = false,
    val playlistId: Long = 0L,
    val name: String = "",
    val description: String = "",
    val isPublic: Boolean = false,
    val isSubmitting: Boolean = false,
) {
    val isEdit: Boolean
        get() = playlistId > 0L
}
