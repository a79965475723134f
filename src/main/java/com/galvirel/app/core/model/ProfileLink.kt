/*
 * One profile link with its name, target, icon and two flags.
 */
package com.galvirel.app.core.model

data class ProfileLink(
    val name: String,
    val link: String,
    val icon: String,
    val inApp: Boolean,
    val shareToken: Boolean,
)
