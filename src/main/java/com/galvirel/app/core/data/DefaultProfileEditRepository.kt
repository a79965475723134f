/*
 * Builds request bodies for profile edits and avatar lookups and turns loosely shaped JSON replies
 * from MusicSaraApi into result objects. editProfile sends a string map to editUser and counts
 * only a code of "200" as success, using a localized fallback text whenever the server message is
 * blank. fetchAvatarOptions accepts several payload shapes: the body may sit under data, and the
 * avatar list may sit under one of three keys. When a reply does not parse as a JSON object, each
 * method returns a failed or empty result.
 */
package com.galvirel.app.core.data

import com.galvirel.app.ui.components.int
import com.galvirel.app.ui.components.jsonObjectOrNull
import com.galvirel.app.ui.components.optArray
import com.galvirel.app.ui.components.optObject
import com.galvirel.app.ui.components.string

import com.galvirel.app.core.network.MusicSaraApi
import com.galvirel.app.core.text.tx

/**
 * Edits the user profile and loads the avatar options via [MusicSaraApi].
 *
 *  - [editProfile]     → [MusicSaraApi.editUser]
 *  - [fetchAvatarOptions] → [MusicSaraApi.avatarOptions]
 */
class DefaultProfileEditRepository(val api: MusicSaraApi) {

    suspend fun editProfile(params: EditProfileParams): EditProfileResult {
        val body = buildMap {
            put("id", params.userId)
            put("token", params.token)
            put("email", params.currentEmail)
            put("name", params.name)
            put("newEmail", params.newEmail)
            // A null or blank password leaves the key out of the body.
            if (!params.password.isNullOrBlank()) put("password", params.password)
            // Only a positive avatar id is sent, so null, 0 or a negative value omits
            // default_avatar_id.
            if (params.defaultAvatarId != null && params.defaultAvatarId > 0) {
                put("default_avatar_id", params.defaultAvatarId.toString())
            }
        }

        // A reply that is not a JSON object gives a failed result with the generic fallback
        // message.
        val json = api.editUser(body).jsonObjectOrNull()
            ?: return EditProfileResult(message = tx("profile.d6c7f2", "مشکلی پیش آمد. دوباره تلاش کنید."))
        // Only the string "200" counts as success, so a code of "201" or a missing code takes the
        // failure branch.
        return if (json.string("code") == "200") {
            EditProfileResult(
                success = true,
                message = json.string("message").ifBlank { tx("profile.af124b", "اطلاعات با موفقیت ویرایش شد.") },
                avatarUrl = json.resolveAvatarUrl(),
                avatarDefaultId = json.int("avatar_default_id"),
            )
        } else {
            EditProfileResult(
                message = json.string("message").ifBlank { tx("profile.d6c7f2", "مشکلی پیش آمد. دوباره تلاش کنید.") },
            )
        }
    }

    suspend fun fetchAvatarOptions(): AvatarOptionsResult {
        val root = api.avatarOptions(emptyMap()).jsonObjectOrNull()
            ?: return AvatarOptionsResult(
                currentDefaultAvatarId = 0,
                currentAvatarUrl = "",
                options = emptyList(),
                currentIsCustom = false,
            )
        // Payload may be top-level or nested under `data`.
        val body = root.optObject("data") ?: root
        // The first key whose array is non-empty is used. For example, an empty default_avatars
        // with a filled avatars array picks avatars. If no key matches, the list is empty.
        val list = listOf("default_avatars", "avatars", "options").firstNotNullOfOrNull { key ->
            body.optArray(key).takeIf { it.isNotEmpty() }
        }.orEmpty()

        // Skipped non-object elements still advance index, so fallback ids and labels follow the
        // position in the array.
        val options = list.mapIndexedNotNull { index, element ->
            val option = element.jsonObjectOrNull() ?: return@mapIndexedNotNull null
            // With none of these keys, the 1-based position becomes the id, so the third element
            // gets id 3.
            val id = option.int("id", "avatar_id", "default_avatar_id", "value") ?: (index + 1)
            val url = option.resolveAvatarUrl()
            // Entries with a non-positive id or a blank URL are dropped, so options can be shorter
            // than the array.
            if (id <= 0 || url.isBlank()) return@mapIndexedNotNull null
            val label = option.string("title", "name", "label", "text")
                .ifBlank { tx("profile.b068fe", "آواتار {number}", "number" to index + 1) }
            AvatarOption(id = id, url = url, title = label)
        }

        // Without current_avatar, the result reports id 0, an empty URL and not custom.
        val current = body.optObject("current_avatar")
        return AvatarOptionsResult(
            currentDefaultAvatarId = current?.int("default_avatar_id") ?: 0,
            currentAvatarUrl = current?.resolveAvatarUrl().orEmpty(),
            options = options,
            currentIsCustom = current?.string("type") == "custom",
        )
    }
}
