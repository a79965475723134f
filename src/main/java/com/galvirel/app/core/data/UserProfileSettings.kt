/*
 * Holds a username and privacy flag read from snake_case JSON keys; toString always prints
 * displayName as null.
 */
package com.galvirel.app.core.data

import com.google.gson.annotations.SerializedName

data class UserProfileSettings(
    @SerializedName("username") val username: String? = null,
    @SerializedName("is_private") val isPrivate: Boolean? = null,
) {
    override fun toString(): String =
        "UserProfileSettings(displayName=null, username=$username, isPrivate=$isPrivate)"
}
