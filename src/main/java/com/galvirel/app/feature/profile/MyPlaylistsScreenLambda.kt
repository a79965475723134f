/*
 * Wraps either the playlist form sheet or the liked posts screen as a (composer, changed-flags)
 * function, chosen by which constructor built it. Each constructor fills the same slots with
 * different arguments. invoke casts them back according to classId and calls the composable with
 * changed flags from updateChangedFlags(1); p2 is ignored.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import android.net.Uri
import androidx.compose.material3.SheetState
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.ui.components.PlaylistFormSheet
import com.galvirel.app.ui.components.runComposable
import kotlin.jvm.functions.Function2

// classId 0 renders the playlist form sheet, 1 the liked posts screen
class MyPlaylistsScreenLambda : Function2<ComposerImpl, Int, Unit> {
    /**
     * Form sheet variant: the slots hold form state, visibility and sheet state in first to third,
     * then the privacy and cover callbacks in fourth and fifth.
     */
    constructor(
        state: PlaylistFormState,
        visible: Boolean,
        sheetState: SheetState,
        onDismiss: () -> Unit,
        onNameChange: (String) -> Unit,
        onPrivacyChange: (Boolean) -> Unit,
        onCoverChange: (Uri?) -> Unit,
        onConfirm: () -> Unit,
    ) {
        this.classId = 0
        this.first = state
        this.second = visible
        this.third = sheetState
        this.onDismiss = onDismiss
        this.onChange = onNameChange
        this.fourth = onPrivacyChange
        this.fifth = onCoverChange
        this.onConfirm = onConfirm
    }
    /**
     * Liked posts variant: the content function goes to first, the flag to second and the player
     * controller to third, so invoke reads the slots in a different order.
     */
    constructor(
        onDismiss: () -> Unit,
        content: Function2<ComposerImpl, Int, Unit>,
        onItemChange: (Nothing) -> Unit,
        controller: PlayerController,
        onConfirm: () -> Unit,
        modifier: Modifier.Companion,
        flag: Boolean,
        viewModel: LikedPostsViewModel,
    ) {
        this.classId = 1
        this.first = content
        this.second = flag
        this.third = controller
        this.onDismiss = onDismiss
        this.onChange = onItemChange
        this.fourth = modifier
        this.fifth = viewModel
        this.onConfirm = onConfirm
    }

    /**
     * Any classId other than 0 goes to the liked posts branch, so only the two constructors decide
     * which screen is shown.
     */
    override fun invoke(p1: ComposerImpl, p2: Int) {
        when (classId) {
            0 -> {
                val changed = updateChangedFlags(1)
                p1.runComposable(changed) {
                PlaylistFormSheet(
                    this.first as PlaylistFormState,
                    this.second as Boolean,
                    this.third as SheetState,
                    this.onDismiss,
                    this.onChange as (String) -> Unit,
                    this.fourth as (String) -> Unit,
                    this.fifth as (Boolean) -> Unit,
                    this.onConfirm,
                )
                }
            }
            else -> {
                val changed = updateChangedFlags(1)
                p1.runComposable(changed) {
                // The slots are read out of numeric order here: onDismiss, first, onChange, third,
                // onConfirm, fourth, second, fifth.
                LikedPostsScreen(
                    this.onDismiss,
                    this.first as (ContentSummary, List<ContentSummary>) -> Unit,
                    this.onChange as (Any?) -> Unit,
                    this.third as PlayerController,
                    this.onConfirm,
                    this.fourth as Modifier.Companion,
                    this.second as Boolean,
                    this.fifth as LikedPostsViewModel,
                )
                }
            }
        }
    }

    private val classId: Int
    private val first: Any
    private val second: Any
    private val third: Any
    private val fourth: Any
    private val fifth: Any
    private val onDismiss: () -> Unit
    /**
     * Declared with a Nothing parameter so any single-argument callback can be stored; invoke
     * casts it back to a concrete type.
     */
    private val onChange: (Nothing) -> Unit
    private val onConfirm: () -> Unit
}
