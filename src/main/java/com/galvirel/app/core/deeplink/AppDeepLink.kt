package com.galvirel.app.core.deeplink

import android.net.Uri

/**
 * Everything an intent can ask the app to open: `galvirel://app/<path>` links, launcher shortcuts
 * and links to the app's own site.
 */
sealed class AppDeepLink {
    data class Content(val id: Long) : AppDeepLink()
    data class UserPlaylist(val id: Long) : AppDeepLink()
    data class Section(val target: AppDeepLinkTarget) : AppDeepLink()
    data class Artist(val id: Long?, val slug: String) : AppDeepLink()
    data class BlogPost(val id: Long) : AppDeepLink()
    data class UserProfile(val username: String) : AppDeepLink()
    data class Archive(val title: String, val filters: Map<String, String>) : AppDeepLink()
    data class Search(val query: String) : AppDeepLink()
    data class PaymentResult(val status: String, val transaction: String, val message: String) : AppDeepLink()
    data object ResumePlayback : AppDeepLink()
    data object ShuffleDownloads : AppDeepLink()
    data object OpenPlayer : AppDeepLink()

    /** A page of the app's site that still has to be mapped to an app link (or the browser). */
    data class SitePage(val url: String) : AppDeepLink()

    companion object {
        private const val SCHEME = "galvirel"
        private const val HOST = "app"

        private val sections = mapOf(
            "home" to AppDeepLinkTarget.Home,
            "explore" to AppDeepLinkTarget.Explore,
            "blog" to AppDeepLinkTarget.Blog,
            "public-playlists" to AppDeepLinkTarget.PublicPlaylists,
            "downloads" to AppDeepLinkTarget.Downloads,
            "profile" to AppDeepLinkTarget.Profile,
            "subscription" to AppDeepLinkTarget.Subscription,
            "notifications" to AppDeepLinkTarget.Notifications,
            "playlists" to AppDeepLinkTarget.Playlists,
            "likes" to AppDeepLinkTarget.Likes,
            "followed-artists" to AppDeepLinkTarget.FollowedArtists,
            "followed-playlists" to AppDeepLinkTarget.FollowedPlaylists,
        )

        /**
         * Reads `galvirel://app/<path>`:
         * `music/<id>`, `user-playlist/<id>`, `artist/<id or slug>` (or `artist?id=&slug=`),
         * `blog/<id>`, `user/<username>`, `archive?title=&<filter>=...`, `search?q=`,
         * `payment-result?status=&transaction=&msg=`, `resume`, `shuffle-downloads`, `player`,
         * and the section names (`home`, `downloads`, `profile`, ...).
         * An http(s) link to the app's own site becomes [SitePage]. Anything else, including ids
         * that are not positive numbers, gives null.
         */
        fun parse(uri: Uri): AppDeepLink? {
            val scheme = uri.scheme?.lowercase()
            if (scheme == "https" || scheme == "http") {
                return if (SiteLinks.isOwnSite(uri)) SitePage(uri.toString()) else null
            }
            if (scheme != SCHEME || uri.host?.lowercase() != HOST) return null
            val segments = uri.pathSegments.filter { it.isNotBlank() }
            val head = segments.firstOrNull()?.lowercase() ?: return null
            val arg = segments.getOrNull(1)
            return when (head) {
                "music" -> arg.positiveId()?.let { Content(it) }
                "user-playlist" -> arg.positiveId()?.let { UserPlaylist(it) }
                "artist" -> {
                    val id = arg.positiveId() ?: uri.getQueryParameter("id").positiveId()
                    val slug = uri.getQueryParameter("slug")
                        ?: arg?.takeIf { it.toLongOrNull() == null }
                        ?: ""
                    if (id == null && slug.isBlank()) null else Artist(id, slug)
                }
                "blog" -> if (arg == null) Section(AppDeepLinkTarget.Blog) else arg.positiveId()?.let { BlogPost(it) }
                "user" -> arg?.takeIf { it.isNotBlank() }?.let { UserProfile(it) }
                "archive" -> Archive(
                    title = uri.getQueryParameter("title").orEmpty(),
                    filters = uri.queryParameterNames
                        .filter { it != "title" }
                        .associateWith { uri.getQueryParameter(it).orEmpty() },
                )
                "search" -> Search(uri.getQueryParameter("q") ?: arg.orEmpty())
                "payment-result" -> PaymentResult(
                    status = uri.getQueryParameter("status").orEmpty(),
                    transaction = uri.getQueryParameter("transaction").orEmpty(),
                    message = uri.getQueryParameter("msg").orEmpty(),
                )
                "resume" -> ResumePlayback
                "shuffle-downloads" -> ShuffleDownloads
                "player" -> OpenPlayer
                else -> sections[head]?.let { Section(it) }
            }
        }

        private fun String?.positiveId(): Long? = this?.toLongOrNull()?.takeIf { it > 0L }
    }
}
