package com.galvirel.app.core.data

import com.galvirel.app.ui.components.bool
import com.galvirel.app.ui.components.int
import com.galvirel.app.ui.components.long
import com.galvirel.app.ui.components.optObject
import com.galvirel.app.ui.components.string
import com.galvirel.app.core.model.PublicUserProfile
import com.galvirel.app.core.text.tx
import kotlinx.serialization.json.JsonObject

/**
 * A failed profile request; [message] is the server's text or [genericError], ready to show.
 */
class UserProfileException(
    val code: String,
    message: String,
) : Exception(message)

/** The text shown when the server gives no message of its own. */
internal val genericError: String
    get() = tx("users.d6c7f2", "مشکلی پیش آمد. دوباره تلاش کنید.")

/** Throws [UserProfileException] with the server's code and message unless "success" is true. */
internal fun JsonObject.requireSuccess() {
    if (bool("success")) return
    throw UserProfileException(
        string("code", "error").ifBlank { "request_failed" },
        string("message", "msg").ifBlank { genericError },
    )
}

/** The avatar URL of a user or avatar option, flat or inside an "avatar" object. */
internal fun JsonObject.resolveAvatarUrl(): String =
    string("avatar_url", "avatar", "url", "image", "src").ifBlank {
        optObject("avatar")?.string("url", "src").orEmpty()
    }

internal fun JsonObject.toPublicUserProfile(): PublicUserProfile {
    val username = string("username", "user_login", "slug")
    return PublicUserProfile(
        id = long("id", "user_id") ?: 0L,
        username = username,
        displayName = string("display_name", "name").ifBlank { username },
        avatarUrl = resolveAvatarUrl(),
        profileUrl = string("profile_url", "url", "link"),
        isPrivate = bool("is_private", "private"),
        isOwner = bool("is_owner"),
        isLocked = bool("is_locked", "locked"),
        playlistsCount = int("playlists_count", "playlist_count") ?: 0,
        joinedLabel = string("joined_label", "joined", "registered"),
    )
}
