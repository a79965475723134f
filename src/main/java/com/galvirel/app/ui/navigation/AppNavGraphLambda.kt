/*
 * Turns one function object into one of thirty callbacks, chosen once by the integer given to the
 * constructor. The navigation graph can therefore pass the same class wherever it needs a callback
 * with one argument. Each branch casts its argument to the type it expects: a pop-up or
 * nav-options builder, a navigation argument builder, a tab bar configuration, a destination, a
 * view parent or an animated content scope. It then either mutates that builder and returns Unit,
 * or computes and returns a value. The only state kept between calls is the fixed selector.
 */
package com.galvirel.app.ui.navigation

import android.view.ViewParent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.togetherWith
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Article
import androidx.compose.material.icons.rounded.BookmarkAdded
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Explore
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Public
import androidx.compose.material.icons.rounded.QueueMusic
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Search
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder
import com.galvirel.app.core.model.TabBarItemConfig
import com.galvirel.app.core.text.txPanel

/** Lambdas used by the navigation graph, selected by [classId]. */
class AppNavGraphLambda(val classId: Int) : (Any?) -> Any? {
    /**
     * Every branch casts its argument without checking it first. A selector paired with an
     * argument of the wrong type therefore throws a ClassCastException instead of returning null.
     * Branches that only configure a builder return Unit, so the result is meaningful only for the
     * value-producing cases.
     */
    override fun invoke(value: Any?): Any? {
        when (classId) {
        // Sets saveState on the pop-up-to builder. The state of destinations popped off the back
        // stack is then saved and can be restored when the user navigates back to them.
        0 -> {
                (value as PopUpToBuilder).saveState = true
                return Unit
            }
        1 -> {
                // Returns the parent one level up from the given view parent. The result is null
                // when nothing sits above it.
                val view = value as ViewParent
                return view.parent
            }
        // Incoming content fades in while growing from 60% to full size over 180 ms. Outgoing
        // content fades out while shrinking to 60% over a shorter 120 ms, so it has vanished
        // before the new content settles. The scope is cast but none of its members are read.
        2 -> {
                value as AnimatedContentTransitionScope<*>
                return (
                    androidx.compose.animation.fadeIn(
                        androidx.compose.animation.core.tween(180)
                    ) + androidx.compose.animation.scaleIn(
                        animationSpec = androidx.compose.animation.core.tween(180),
                        initialScale = 0.6f
                    )
                ) togetherWith (
                    androidx.compose.animation.fadeOut(
                        androidx.compose.animation.core.tween(120)
                    ) + androidx.compose.animation.scaleOut(
                        animationSpec = androidx.compose.animation.core.tween(120),
                        targetScale = 0.6f
                    )
                )
            }
        // Returns the visible flag of a tab bar entry unchanged, as a Boolean.
        3 -> {
                val config = value as TabBarItemConfig
                return config.visible
            }
        4 -> {
                val config = value as TabBarItemConfig
                // Matching uses the trimmed, lower-cased identifier, so " Home " and "HOME" both
                // select the home destination. Any unlisted identifier yields null rather than an
                // error. Each match passes a translation key, a built-in fallback label and the
                // configured label to txPanel, and the result becomes the tab label. "playlists"
                // and "public_playlists" share a key and fallback text but differ in route and
                // icon. Profile-related tabs route under "profile/", and public playlists route
                // under "explore/".
                return when (config.id.trim().lowercase()) {
                    "home" -> BottomDestination(
                        route = "home",
                        label = txPanel(
                            key = "nav.556ac8",
                            fa = "خانه",
                            configuredLabel = config.label
                        ),
                        icon = Icons.Rounded.Home
                    )
                    "explore" -> BottomDestination(
                        route = "explore",
                        label = txPanel(
                            key = "nav.58c70b",
                            fa = "اکسپلور",
                            configuredLabel = config.label
                        ),
                        icon = Icons.Rounded.Explore
                    )
                    "public_playlists" -> BottomDestination(
                        route = "explore/public_playlists",
                        label = txPanel(
                            key = "nav.0d2b41",
                            fa = "پلی‌لیست‌ها",
                            configuredLabel = config.label
                        ),
                        icon = Icons.Rounded.Public
                    )
                    "blog" -> BottomDestination(
                        route = "blog",
                        label = txPanel(
                            key = "nav.12f303",
                            fa = "وبلاگ",
                            configuredLabel = config.label
                        ),
                        icon = Icons.Rounded.Article
                    )
                    "artists_archive" -> BottomDestination(
                        route = "artists_archive",
                        label = txPanel(
                            key = "nav.b1b3ad",
                            fa = "آرشیو",
                            configuredLabel = config.label
                        ),
                        icon = Icons.Rounded.Mic
                    )
                    "downloads" -> BottomDestination(
                        route = "downloads",
                        label = txPanel(
                            key = "nav.9135e1",
                            fa = "دانلودها",
                            configuredLabel = config.label
                        ),
                        icon = Icons.Rounded.Download
                    )
                    "recently_played" -> BottomDestination(
                        route = "recently_played",
                        label = txPanel(
                            key = "nav.c2ae27",
                            fa = "اخیراً",
                            configuredLabel = config.label
                        ),
                        icon = Icons.Rounded.History
                    )
                    "search" -> BottomDestination(
                        route = "search",
                        label = txPanel(
                            key = "nav.0da0a4",
                            fa = "جستجو",
                            configuredLabel = config.label
                        ),
                        icon = Icons.Rounded.Search
                    )
                    "profile" -> BottomDestination(
                        route = "profile",
                        label = txPanel(
                            key = "nav.476b3e",
                            fa = "پروفایل",
                            configuredLabel = config.label
                        ),
                        icon = Icons.Rounded.AccountCircle
                    )
                    "followed_artists" -> BottomDestination(
                        route = "profile/followed_artists",
                        label = txPanel(
                            key = "nav.8b8f83",
                            fa = "هنرمندان",
                            configuredLabel = config.label
                        ),
                        icon = Icons.Rounded.Groups
                    )
                    "likes" -> BottomDestination(
                        route = "profile/likes",
                        label = txPanel(
                            key = "nav.83c00c",
                            fa = "علاقه‌مندی‌ها",
                            configuredLabel = config.label
                        ),
                        icon = Icons.Rounded.FavoriteBorder
                    )
                    "playlists" -> BottomDestination(
                        route = "profile/playlists",
                        label = txPanel(
                            key = "nav.0d2b41",
                            fa = "پلی‌لیست‌ها",
                            configuredLabel = config.label
                        ),
                        icon = Icons.Rounded.QueueMusic
                    )
                    "followed_playlists" -> BottomDestination(
                        route = "profile/followed_playlists",
                        label = txPanel(
                            key = "nav.ca8841",
                            fa = "دنبال‌شده‌ها",
                            configuredLabel = config.label
                        ),
                        icon = Icons.Rounded.BookmarkAdded
                    )
                    "notifications" -> BottomDestination(
                        route = "profile/notifications",
                        label = txPanel(
                            key = "nav.0d822d",
                            fa = "اعلان‌ها",
                            configuredLabel = config.label
                        ),
                        icon = Icons.Rounded.Notifications
                    )
                    else -> null
                }
            }
        // Returns the route string of a bottom destination, such as "profile/likes" for the likes
        // tab built in case 4.
        5 -> {
                val destination = value as BottomDestination
                return destination.route
            }
        // Same effect as case 0: it sets saveState on the pop-up-to builder.
        6 -> {
                (value as PopUpToBuilder).saveState = true
                return Unit
            }
        // Sets launchSingleTop. Navigating to a destination already on top of the back stack then
        // reuses that entry instead of pushing a second copy. Case 8 does the same.
        7 -> {
                (value as NavOptionsBuilder).launchSingleTop = true
                return Unit
            }
        8 -> {
                (value as NavOptionsBuilder).launchSingleTop = true
                return Unit
            }
        // Chooses the enter animation from the route being left and the route being shown. The
        // checks run in order, so a search activation wins even if isTopLevelTransition would also
        // match those routes.
        9 -> {
                val scope = value as AnimatedContentTransitionScope<NavBackStackEntry>
                return if (
                    isSearchActivationTransition(
                        from = scope.initialState.destination.route,
                        to = scope.targetState.destination.route
                    )
                ) {
                    // For a search activation, the new screen only fades in, timed by
                    // PushFadeSpec, with no slide.
                    androidx.compose.animation.fadeIn(animationSpec = PushFadeSpec)
                } else if (
                    isTopLevelTransition(
                        from = scope.initialState.destination.route,
                        to = scope.targetState.destination.route
                    )
                ) {
                    // When isTopLevelTransition accepts the pair of routes, the new screen appears
                    // with no enter animation at all.
                    androidx.compose.animation.EnterTransition.None
                } else {
                    // Every other move slides the new screen in from the right. Its initial offset
                    // equals the container width, for example 1080 px in a 1080 px-wide container,
                    // and it eases to 0 under PushSlideSpec.
                    androidx.compose.animation.slideInHorizontally(
                        animationSpec = PushSlideSpec
                    ) { fullWidth -> fullWidth }
                }
            }
        // A string argument with no default is required, so the route must supply it. Case 13 is
        // the same.
        10 -> {
                (value as NavArgumentBuilder).type = NavType.StringType
                return Unit
            }
        11 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                // The empty-string default makes the argument optional: when the route omits it,
                // the destination reads "" instead of failing. Cases 12, 14, 16, 18, 19, 21, 22
                // and 25 to 28 set the same type and default.
                builder.defaultValue = ""
                return Unit
            }
        12 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                return Unit
            }
        13 -> {
                (value as NavArgumentBuilder).type = NavType.StringType
                return Unit
            }
        14 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                return Unit
            }
        15 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                // The default "-1" is stored as a string, not a number, so code that reads this
                // argument gets text and must parse it itself. Case 17 uses the same default.
                builder.defaultValue = "-1"
                return Unit
            }
        16 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                return Unit
            }
        17 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = "-1"
                return Unit
            }
        18 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                return Unit
            }
        19 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                return Unit
            }
        20 -> {
                // Exit counterpart of case 9, with the same check order. A search activation fades
                // the old screen out. A top-level switch has no exit animation. Any other move
                // slides the screen off to the left.
                val scope = value as AnimatedContentTransitionScope<NavBackStackEntry>
                return if (
                    isSearchActivationTransition(
                        from = scope.initialState.destination.route,
                        to = scope.targetState.destination.route
                    )
                ) {
                    // Uses the same PushFadeSpec as the search fade-in in case 9.
                    androidx.compose.animation.fadeOut(animationSpec = PushFadeSpec)
                } else if (
                    isTopLevelTransition(
                        from = scope.initialState.destination.route,
                        to = scope.targetState.destination.route
                    )
                ) {
                    androidx.compose.animation.ExitTransition.None
                } else {
                    // The target offset is the negative width. On a 1080 px container the screen
                    // moves from 0 to -1080 px, leaving past the left edge in the same direction
                    // as case 9's entrance from the right.
                    androidx.compose.animation.slideOutHorizontally(
                        animationSpec = PushSlideSpec
                    ) { fullWidth -> -fullWidth }
                }
            }
        21 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                return Unit
            }
        22 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                return Unit
            }
        // Declares a Boolean argument that defaults to false, so a route that omits it reads as
        // false rather than failing.
        23 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.BoolType
                builder.defaultValue = false
                return Unit
            }
        24 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                // Unlike the other optional string arguments, this one falls back to the fixed
                // text "nok" instead of an empty string.
                builder.defaultValue = "nok"
                return Unit
            }
        25 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                return Unit
            }
        26 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                return Unit
            }
        27 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                return Unit
            }
        28 -> {
                val builder = value as NavArgumentBuilder
                builder.type = NavType.StringType
                builder.defaultValue = ""
                return Unit
            }
        else -> {
                // Any selector outside 0 to 28 lands here, including negative values, and its
                // argument is treated as an animated content scope. The checks match case 9:
                // search activation first, then top-level routes, then the slide.
                val scope = value as AnimatedContentTransitionScope<NavBackStackEntry>
                return if (
                    isSearchActivationTransition(
                        from = scope.initialState.destination.route,
                        to = scope.targetState.destination.route
                    )
                ) {
                    // As in case 9, a search activation gets a plain PushFadeSpec fade-in rather
                    // than a slide.
                    androidx.compose.animation.fadeIn(animationSpec = PushFadeSpec)
                } else if (
                    isTopLevelTransition(
                        from = scope.initialState.destination.route,
                        to = scope.targetState.destination.route
                    )
                ) {
                    // Top-level moves again get no enter animation, as in case 9.
                    androidx.compose.animation.EnterTransition.None
                } else {
                    // The slide starts at the negative width, for example -1080 px, and moves to
                    // 0. The screen thus enters from the left, the reverse of case 9's entrance
                    // and the mirror of case 20's exit.
                    androidx.compose.animation.slideInHorizontally(
                        animationSpec = PushSlideSpec
                    ) { fullWidth -> -fullWidth }
                }
            }
    }
    }
}
