/*
 * Wraps a recomposition request as a function taking the composer and a changed mask, and re-runs
 * either MusicSaraShell or LoadingBlock with the stored modifier through runComposable. Variant 1
 * selects LoadingBlock, while 0 and every other number select MusicSaraShell. The file-level
 * suppressions let it reach Compose runtime internals such as updateChangedFlags and ComposerImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.galvirel.app.ui.components.LoadingBlock

// Recomposition callback for the shell (variants 0 and default) or the loading block (variant 1).
class ShellContentLambda(
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val variant: Int
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (variant) {
            0 -> {
                // The incoming changed argument is ignored. The stored flags are used with bit 0
                // forced on before updateChangedFlags, so stored 0 becomes 1 and stored 6 becomes
                // 7.
                val updateChangedFlags = updateChangedFlags(changedFlags or 1)
                runComposable(composer, updateChangedFlags) { MusicSaraShell(modifier) }
            }
            1 -> {
                val updateChangedFlags = updateChangedFlags(changedFlags or 1)
                runComposable(composer, updateChangedFlags) { LoadingBlock(modifier) }
            }
            else -> {
                val updateChangedFlags = updateChangedFlags(changedFlags or 1)
                runComposable(composer, updateChangedFlags) { MusicSaraShell(modifier) }
            }
        }
    }
}
