/*
 * Changes one boolean state when invoked and then registers a user interaction by passing the
 * incremented nonce to setInteractionNonce.
 */
package com.galvirel.app.feature.video

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class InteractionAction(
    private val targetState: MutableState<Boolean>,
    private val interactionNonce: MutableIntState,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        // Type 0 flips the current value; every other type, including 1, sets it to true.
        when (type) {
            0 -> targetState.value = !targetState.value
            1 -> targetState.value = true
            else -> targetState.value = true
        }
        setInteractionNonce(interactionNonce, interactionNonce.intValue + 1)
    }
}
