package com.galvirel.app.ui.navigation

import android.net.Uri

/**
 * Central holder for navigation route names and route builders.
 */
public object Routes {
  // Bottom-nav top-level destinations
  public const val Home: String = "home"
  public const val Search: String = "search"
  public const val Explore: String = "explore"
  public const val Blog: String = "blog"
  public const val Profile: String = "profile"

  // Routes that REQUIRE auth
  public const val MyPlaylists: String = "profile/playlists"
  public const val Likes: String = "profile/likes"
  public const val FollowedArtists: String = "profile/followed_artists"
  public const val FollowedPlaylists: String = "profile/followed_playlists"
  public const val Transactions: String = "profile/transactions"
  public const val EditProfile: String = "profile/edit"

  // Auth screens
  public const val Login: String = "profile/login"
  /**
   * Login, Register and MobileAuth are also in chromeHiddenPrefixes, so sub-paths below them hide
   * the chrome too.
   */
  public const val Register: String = "profile/register"
  public const val MobileAuth: String = "profile/mobile_auth"
  /**
   * {phone} is a path placeholder; chromeHiddenPrefixes holds "profile/mobile_verify" without it,
   * so filled-in routes still hide the chrome.
   */
  public const val MobileVerify: String = "profile/mobile_verify/{phone}"

  // Player
  public const val Player: String = "player"

  // Artist screen with query params
  public const val Artist: String = "artist"
  public const val UserProfile: String = "user_profile"
  /**
   * It sits under "profile/" but is absent from loginRequired; it is listed in
   * chromeHiddenExactRoutes.
   */
  public const val Subscription: String = "profile/subscription"

  // Video player; query param seedKey=
  public const val VideoPlayer: String = "video_player"

  /**
   * Routes that require the user to be authenticated.
   */
  public val loginRequired: Set<String> = setOf(
    MyPlaylists,
    Likes,
    FollowedArtists,
    FollowedPlaylists,
    Transactions,
    EditProfile,
  )

  /**
   * Bottom-tab routes.
   */
  public val topLevel: Set<String> = setOf(
    Home,
    Search,
    Explore,
    Blog,
    Profile,
  )

  /**
   * Login/Register/MobileAuth routes.
   */
  public val authRoutes: Set<String> = setOf(
    Login,
    Register,
    MobileAuth,
    MobileVerify,
  )

  /**
   * Routes that should hide the app chrome:
   *  - The fullscreen player.
   *  - Auth flows (login, register, OTP).
   *  - Subscription, profile editing and transactions screens.
   */
  public val chromeHiddenExactRoutes: Set<String> = setOf(
    Player,
    VideoPlayer + "/{videoId}?seedKey={seedKey}",
    "login",
    "register",
    "otp",
    "mobile_auth",
    "auth",
    Login,
    Register,
    MobileAuth,
    Subscription,
    EditProfile,
    Transactions,
  )

  /**
   * Route prefixes that should also hide the app chrome.
   */
  public val chromeHiddenPrefixes: List<String> = listOf(
    VideoPlayer + "/",
    "auth/",
    "login/",
    "register/",
    "otp/",
    Login,
    Register,
    MobileAuth,
    "profile/mobile_verify",
    "vip/payment_result",
  )

  /**
   * A null artistId becomes -1 and the slug is URI-encoded, so artist(null, "a b") gives
   * "artist?artistId=-1&slug=a%20b".
   */
  public fun artist(artistId: Long?, slug: String): String = buildString {
    append(Artist)
    append("?artistId=")
    append(artistId ?: -1L)
    append("&slug=")
    append(Uri.encode(slug))
  }

  /**
   * With the defaults, userProfile(5) gives "user_profile?userId=5&username="; encoding keeps a
   * username from adding query params.
   */
  public fun userProfile(userId: Long? = -1L, username: String = ""): String = buildString {
    append(UserProfile)
    append("?userId=")
    append(userId ?: -1L)
    append("&username=")
    append(Uri.encode(username))
  }

  /** Builds the video player route for [videoId] with the given [seedKey]. */
  public fun videoPlayer(
    videoId: Long,
    seedKey: String,
  ): String = buildString {
    // videoPlayer(42, "x y") gives "video_player/42?seedKey=x%20y", which starts with the
    // "video_player/" entry of chromeHiddenPrefixes.
    append(VideoPlayer)
    append('/')
    append(videoId)
    append("?seedKey=")
    append(Uri.encode(seedKey))
  }
}
