package com.galvirel.app.core.deeplink

/**
 * App sections a link can open directly.
 */
enum class AppDeepLinkTarget {
    Home,
    Explore,
    Blog,
    PublicPlaylists,
    Downloads,
    Profile,
    Subscription,
    Notifications,
    Playlists,
    Likes,
    FollowedArtists,
    FollowedPlaylists,
}
