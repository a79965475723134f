/*
 * Turns a click payload into navigation, with classId choosing whether p1 is an artist id to open,
 * or an ArchiveSeed opened tabbed or not per the home, explore or artist flag of AccessState's
 * archive config.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.feature.archive.ArchiveSeed

class ArchiveNavLambda(
    private val navController: NavHostController,
    private val state: MutableState<*>,
    private val classId: Int,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                // For classId 0, state must hold a Boolean; e.g. p1 = 42L clears it, then pushes
                // Routes.artist(42, "").
                val artistId = p1 as Long
                (state as MutableState<Boolean>).value = false
                navigatePushed(navController, Routes.artist(artistId, ""), true)
            }

            1 -> {
                val seed = p1 as ArchiveSeed
                // Other ids require state to hold AccessState; any other type throws
                // ClassCastException.
                navController.openArchive(seed, (state.value as AccessState).config.archive.homeTabbed)
            }

            2 -> {
                val seed = p1 as ArchiveSeed
                navController.openArchive(seed, (state.value as AccessState).config.archive.exploreTabbed)
            }

            else -> {
                val seed = p1 as ArchiveSeed
                navController.openArchive(seed, (state.value as AccessState).config.archive.artistTabbed)
            }
        }
        // Returns Unit to satisfy the Any? result of the function type.
        return Unit
    }
}
