/*
 * Maps a fixed variant number to one profile navigation request on the NavHostController, and
 * passes both MutableState values to every call. Variants 0 and 3 to 8 call navigateGuarded with a
 * profile route. Variant 1 calls openAuth with "profile/subscription", while 2, 9 and any other
 * value call openAuth with no route.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

internal class ProfileNavigationAction(
    private val controller: NavHostController,
    private val firstState: MutableState<*>,
    private val secondState: MutableState<*>,
    private val variant: Int
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> controller.navigateGuarded(firstState, secondState, "profile/transactions")
            1 -> controller.openAuth(firstState, secondState, "profile/subscription")
            2 -> controller.openAuth(firstState, secondState)
            // Variants 3 and 8 lead to the same "profile/edit" route.
            3 -> controller.navigateGuarded(firstState, secondState, "profile/edit")
            4 -> controller.navigateGuarded(firstState, secondState, "profile/playlists")
            5 -> controller.navigateGuarded(firstState, secondState, "profile/likes")
            6 -> controller.navigateGuarded(firstState, secondState, "profile/followed_artists")
            7 -> controller.navigateGuarded(firstState, secondState, "profile/followed_playlists")
            8 -> controller.navigateGuarded(firstState, secondState, "profile/edit")
            9 -> controller.openAuth(firstState, secondState)
            else -> controller.openAuth(firstState, secondState)
        }
    }
}
