package com.galvirel.app.core.data

/**
 * Available avatar options together with the user's current avatar selection.
 */
data class AvatarOptionsResult(
    val options: List<AvatarOption>,
    val currentDefaultAvatarId: Int,
    val currentAvatarUrl: String?,
    val currentIsCustom: Boolean
)
