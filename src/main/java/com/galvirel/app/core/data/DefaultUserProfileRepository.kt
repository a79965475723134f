/*
 * Sends profile lookups and settings updates to MusicSaraApi as string maps and converts the JSON
 * replies into model objects. Both methods run the same steps in order: parse the reply as an
 * object, call requireSuccess, then read the profile object. If the reply or the profile is
 * missing, they throw UserProfileException with code invalid_response. loadProfile also collects
 * playlist summaries and pagination state for paged loading.
 */
package com.galvirel.app.core.data

import com.galvirel.app.ui.components.bool
import com.galvirel.app.ui.components.int
import com.galvirel.app.ui.components.jsonObjectOrNull
import com.galvirel.app.ui.components.optArray
import com.galvirel.app.ui.components.optObject

import com.galvirel.app.core.model.PublicUserProfile
import com.galvirel.app.core.model.UserProfilePage
import com.galvirel.app.core.network.MusicSaraApi

/**
 * Loads public user profiles and updates the profile settings via [MusicSaraApi].
 */
class DefaultUserProfileRepository(
    val api: MusicSaraApi,
) {

    suspend fun loadProfile(
        userId: Long? = null,
        username: String = "",
        targetPage: Int = 1,
        limit: Int = 20,
    ): UserProfilePage {
        val body = buildMap {
            // A non-blank username wins over userId. A blank username with a null or non-positive
            // userId sends neither key.
            when {
                username.isNotBlank() -> put("username", username)
                userId != null && userId > 0L -> put("user_id", userId.toString())
            }
            // The page is raised to at least 1, so 0 or -3 is sent as "1". per_page is sent as
            // given.
            put("page", targetPage.coerceAtLeast(1).toString())
            put("per_page", limit.toString())
        }
        val root = api.userProfile(body).jsonObjectOrNull()
            ?: throw UserProfileException("invalid_response", genericError)

        root.requireSuccess()

        val profile = root.optObject("profile")?.toPublicUserProfile()
            ?: throw UserProfileException("invalid_response", genericError)

        val playlists = root
            .optArray("playlists")
            .mapNotNull { it.jsonObjectOrNull()?.toPlaylistSummary() }

        val pagination = root.optObject("pagination")
        // Without pagination, the requested targetPage is returned unclamped, so 0 stays 0, and
        // hasMore is false.
        val currentPage = pagination?.int("current_page") ?: targetPage
        val hasMore = pagination?.bool("has_more") == true

        return UserProfilePage(
            profile,
            ArrayList(playlists),
            currentPage,
            hasMore,
        )
    }

    suspend fun updateSettings(settings: UserProfileSettings): PublicUserProfile {
        val body = buildMap {
            // Null settings are left out of the request. isPrivate is encoded as "1" or "0".
            settings.username?.let { put("username", it) }
            settings.isPrivate?.let { put("is_private", if (it) "1" else "0") }
        }
        val root = api.updateUserProfile(body).jsonObjectOrNull()
            ?: throw UserProfileException("invalid_response", genericError)

        root.requireSuccess()
        return root.optObject("profile")?.toPublicUserProfile()
            ?: throw UserProfileException("invalid_response", genericError)
    }
}
