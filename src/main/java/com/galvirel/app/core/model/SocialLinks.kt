/*
 * Holds one link string for each of three social networks.
 */
package com.galvirel.app.core.model

data class SocialLinks(
    val twitter: String,
    val telegram: String,
    val instagram: String,
)
