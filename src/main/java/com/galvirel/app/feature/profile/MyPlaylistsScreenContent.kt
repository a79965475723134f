/*
 * Wraps one of three screen composables as a (composer, changed-flags) function, so a screen and
 * its callbacks can be passed where a composable lambda is expected. The constructors store the
 * callbacks, modifier, flag and view model in untyped slots. invoke picks the screen by classId,
 * casts each slot back to the type that screen takes, and forwards them with changed flags
 * computed from 1, not from p2.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import com.galvirel.app.core.model.FollowedArtist
import com.galvirel.app.core.model.MyPlaylist
import com.galvirel.app.ui.components.MyPlaylistsScreen
import com.galvirel.app.ui.components.runComposable
import kotlin.jvm.functions.Function2

// classId 0 renders my playlists, 1 the mobile auth screen, anything else the followed artists screen
class MyPlaylistsScreenContent : Function2<ComposerImpl, Int, Unit> {
    /**
     * Fixes classId to 1 and stores onSelect in slot second and onAction in third. The mobile auth
     * branch passes them back in constructor order: onBack, onAction, onSelect.
     */
    constructor(
        onBack: () -> Unit,
        onAction: () -> Unit,
        onSelect: (String) -> Unit,
        modifier: Modifier.Companion,
        flag: Boolean,
        viewModel: ProfileAuthViewModel,
    ) {
        this.classId = 1
        this.first = onBack
        this.second = onSelect
        this.third = onAction
        this.fourth = modifier
        this.fifth = flag
        this.sixth = viewModel
    }
    /**
     * Serves all three screens and takes classId as given; values 2 and above fall to the followed
     * artists branch. For classId 1 or higher the modifier must be Modifier.Companion itself,
     * because those branches cast fourth to it.
     */
    constructor(
        onBack: () -> Unit,
        onSelect: (Nothing) -> Unit,
        onAction: () -> Unit,
        modifier: Modifier,
        flag: Boolean,
        viewModel: ViewModel,
        classId: Int,
    ) {
        this.classId = classId
        this.first = onBack
        this.second = onSelect
        this.third = onAction
        this.fourth = modifier
        this.fifth = flag
        this.sixth = viewModel
    }

    override fun invoke(p1: ComposerImpl, p2: Int) {
        // second is cast to (MyPlaylist) -> Unit for my playlists, to (String) -> Unit for mobile
        // auth and to (FollowedArtist) -> Unit for followed artists. Function-type casts are unchecked, so a lambda with the wrong parameter type
        // fails only when it is called.
        when (classId) {
            0 -> {
                // updateChangedFlags(1) supplies the changed value forwarded to the screen; no
                // branch reads p2.
                val changed = updateChangedFlags(1)
                p1.runComposable(changed) {
                MyPlaylistsScreen(
                    this.first as () -> Unit,
                    this.second as (MyPlaylist) -> Unit,
                    this.third as () -> Unit,
                    this.fourth as Modifier,
                    this.fifth as Boolean,
                    this.sixth as MyPlaylistsViewModel,
                )
                }
            }
            1 -> {
                val changed = updateChangedFlags(1)
                p1.runComposable(changed) {
                ProfileMobileAuthScreen(
                    this.first as () -> Unit,
                    this.third as () -> Unit,
                    this.second as (String) -> Unit,
                    this.fourth as Modifier.Companion,
                    this.fifth as Boolean,
                    this.sixth as ProfileAuthViewModel,
                )
                }
            }
            else -> {
                val changed = updateChangedFlags(1)
                p1.runComposable(changed) {
                FollowedArtistsScreen(
                    this.first as () -> Unit,
                    this.second as (FollowedArtist) -> Unit,
                    this.third as () -> Unit,
                    this.fourth as Modifier.Companion,
                    this.fifth as Boolean,
                    this.sixth as FollowedArtistsViewModel,
                )
                }
            }
        }
    }

    /**
     * The slots are typed Any so one class can hold the arguments of any of the three screens, and
     * their meaning depends on classId.
     */
    private val classId: Int
    private val first: Any
    private val second: Any
    private val third: Any
    private val fourth: Any
    private val fifth: Any
    private val sixth: Any
}
