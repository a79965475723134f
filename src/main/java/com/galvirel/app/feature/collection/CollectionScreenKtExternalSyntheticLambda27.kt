/*
 * Holds every argument of the collection screen and, when invoked with a composer, calls
 * CollectionScreen with them inside invokeComposable. The function-typed fields are stored with
 * star-projected types and cast back to concrete function types only at the call. The
 * constructor's changed value is accepted but not kept.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.ContentSummary
import androidx.compose.ui.Modifier
import com.galvirel.app.core.player.PlayerController

class CollectionScreenKtExternalSyntheticLambda27(
    val playerController: PlayerController,
    val onOpen: (String) -> Unit,
    val rowContent: Function4<*, *, *, *, *>,
    val headerContent: Function3<*, *, *, *>,
    val footerContent: Function2<*, *, *>,
    val onBack: () -> Unit,
    val modifier: Modifier.Companion,
    val onMessage: Function1<*, *>,
    val enabled: Boolean,
    val onDismiss: () -> Unit,
    val viewModel: CollectionViewModel,
    changed: Int) : (ComposerImpl, Int) -> Unit {
    /**
     * The captured values are passed by position, so their order must match the parameter list of
     * CollectionScreen.
     */
    override fun invoke(composer: ComposerImpl, changed: Int) {
        val updateChangedFlags = updateChangedFlags(1)
        // Because of erasure, these casts check only the Function arity. A lambda with the wrong
        // argument types fails only when it is later called with a value it cannot accept.
        invokeComposable(composer, @Composable { CollectionScreen(
            playerController,
            onOpen as (ContentSummary) -> Unit,
            rowContent as (CollectionDetail, List<CollectionTrack>, Int, Boolean) -> Unit,
            headerContent as (CollectionDetail, CollectionTrack, Int) -> Unit,
            footerContent as (ContentSummary, List<ContentSummary>) -> Unit,
            onBack,
            modifier,
            onMessage as ((Long) -> Unit)?,
            enabled,
            onDismiss,
            viewModel) })
    }
}
