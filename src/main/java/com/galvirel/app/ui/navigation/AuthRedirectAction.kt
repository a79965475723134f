/*
 * Wraps redirectToAuth with one fixed profile route per protected section, so callers pass only
 * the nav controller, the root-route test and the two state holders. The redirect wrappers and
 * completeAuth all take the same pendingAuthTarget and accessState, and completeAuth hands them to
 * finishAuth, so the redirect and the completion share that state.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.runtime.MutableState
import com.galvirel.app.core.policy.AccessState
import androidx.navigation.NavHostController

fun redirectToAuthForPlaylists(
    navController: NavHostController,
    isRootRoute: (String) -> Boolean,
    pendingAuthTarget: MutableState<String?>,
    accessState: MutableState<AccessState>
) {
    // Each wrapper differs only in this last argument: "profile/playlists" here, then likes,
    // followed artists, followed playlists and transactions below.
    redirectToAuth(navController, isRootRoute, pendingAuthTarget, accessState, "profile/playlists")
}

fun redirectToAuthForLikes(
    navController: NavHostController,
    isRootRoute: (String) -> Boolean,
    pendingAuthTarget: MutableState<String?>,
    accessState: MutableState<AccessState>
) {
    redirectToAuth(navController, isRootRoute, pendingAuthTarget, accessState, "profile/likes")
}

fun redirectToAuthForFollowedArtists(
    navController: NavHostController,
    isRootRoute: (String) -> Boolean,
    pendingAuthTarget: MutableState<String?>,
    accessState: MutableState<AccessState>
) {
    redirectToAuth(navController, isRootRoute, pendingAuthTarget, accessState, "profile/followed_artists")
}

fun redirectToAuthForFollowedPlaylists(
    navController: NavHostController,
    isRootRoute: (String) -> Boolean,
    pendingAuthTarget: MutableState<String?>,
    accessState: MutableState<AccessState>
) {
    redirectToAuth(navController, isRootRoute, pendingAuthTarget, accessState, "profile/followed_playlists")
}

fun redirectToAuthForTransactions(
    navController: NavHostController,
    isRootRoute: (String) -> Boolean,
    pendingAuthTarget: MutableState<String?>,
    accessState: MutableState<AccessState>
) {
    redirectToAuth(navController, isRootRoute, pendingAuthTarget, accessState, "profile/transactions")
}

fun completeAuth(
    navController: NavHostController,
    isRootRoute: (String) -> Boolean,
    pendingAuthTarget: MutableState<String?>,
    accessState: MutableState<AccessState>
) {
    // Takes no route of its own. The route used is whatever the shared state holders carry when
    // this runs.
    finishAuth(navController, isRootRoute, pendingAuthTarget, accessState)
}
