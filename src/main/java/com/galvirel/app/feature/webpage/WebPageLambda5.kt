/*
 * Acts as a no-argument callback over an int state, chosen by capturedArg. Case 0 returns the
 * value as a fraction, case 1 resets it to 0, and any other value increments it. The last two
 * return Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.webpage

import androidx.compose.runtime.ParcelableSnapshotMutableIntState

internal class WebPageLambda5(
    private val loadState: ParcelableSnapshotMutableIntState,
    private val capturedArg: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (capturedArg) {
            // For example, 45 gives 0.45f.
            0 -> loadState.intValue / 100f
            1 -> {
                loadState.intValue = 0
                Unit
            }
            else -> {
                loadState.intValue = loadState.intValue + 1
                Unit
            }
        }
    }
}
