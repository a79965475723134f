/*
 * Handles one-argument shell events in two cases chosen by classId. Case 0 takes a top-level
 * destination string: it opens auth when musicSaraShellNeedsAuth says the destination needs it,
 * and navigates there otherwise. Any other id takes an ArchiveSeed, sets the boolean in state to
 * false, and opens the archive with the artistTabbed setting read from the AccessState held in
 * state1.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.feature.archive.ArchiveSeed

class MusicSaraShellLambda2(
    val controller: NavHostController,
    val state: MutableState<*>,
    val state1: MutableState<*>,
    val classId: Int,
) : (Any?) -> Unit {

    override fun invoke(p0: Any?) {
        when (classId) {
            0 -> {
                val top = p0 as String
                if (musicSaraShellNeedsAuth(state, top)) {
                    controller.openAuth(state1, state, top)
                } else {
                    navigateToTopLevel(controller, top)
                }
            }

            else -> {
                val seed = p0 as ArchiveSeed
                (state as MutableState<Boolean>).value = false
                controller.openArchive(
                    seed,
                    (state1.value as AccessState).config.archive.artistTabbed,
                )
            }
        }
    }
}
