@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import coil.util.DrawableUtils
import kotlin.jvm.functions.Function2
import kotlin.text.HexFormatKt

// classId 0 renders my playlists, 1 the mobile auth screen, anything else the followed artists screen
class MyPlaylistsScreenContent : Function2<ComposerImpl, Int, Unit> {
    /**
     * Fixes classId to 1. onSelect is stored in second and onAction in third, but
     * ProfileMobileAuthScreen receives third before second.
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
     * The caller picks classId: 0 for my playlists, 1 for mobile auth and any other value for
     * followed artists. The view model must be the one the chosen branch casts to, or that cast
     * throws ClassCastException.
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
        // second is cast to (Long) -> Unit for my playlists but to (String) -> Unit in the other
        // branches. Function-type casts are unchecked, so a lambda with the wrong parameter type
        // fails only when it is called.
        when (classId) {
            0 -> {
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                DrawableUtils.MyPlaylistsScreen(
                    this.first as () -> Unit,
                    this.second as (Long) -> Unit,
                    this.third as () -> Unit,
                    this.fourth as Modifier,
                    this.fifth as Boolean,
                    this.sixth as MyPlaylistsViewModel,
                    p1,
                    changed
                )
            }
            // Argument order differs from storage order: third is passed before second.
            1 -> {
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                ProfileMobileAuthScreen(
                    this.first as () -> Unit,
                    this.third as () -> Unit,
                    this.second as (String) -> Unit,
                    this.fourth as Modifier.Companion,
                    this.fifth as Boolean,
                    this.sixth as ProfileAuthViewModel,
                    p1,
                    changed
                )
            }
            else -> {
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                HexFormatKt.FollowedArtistsScreen(
                    this.first as () -> Unit,
                    this.second as (String) -> Unit,
                    this.third as () -> Unit,
                    this.fourth as Modifier.Companion,
                    this.fifth as Boolean,
                    this.sixth as FollowedArtistsViewModel,
                    p1,
                    changed
                )
            }
        }
    }

    private val classId: Int
    private val first: Any
    private val second: Any
    private val third: Any
    private val fourth: Any
    private val fifth: Any
    private val sixth: Any
}
