@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.galvirel.app.core.player.PlayerController

/**
 * Re-runs CollectionScreen with the captured arguments, passed in the same order as its
 * parameters.
 */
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
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // Flags come from a fixed value, not from the incoming changed argument.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
        CollectionScreenKt.CollectionScreen(
            playerController,
            onOpen,
            rowContent,
            headerContent,
            footerContent,
            onBack,
            modifier,
            onMessage,
            enabled,
            onDismiss,
            viewModel,
            composer,
            updateChangedFlags)
    }
}
