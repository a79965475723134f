/*
 * Wraps an action and a Boolean MutableState into a no-argument callback. With classId 0 each call
 * either dismisses or acts, while every other id dismisses and then acts on each call.
 */
package com.galvirel.app.feature.collection

import androidx.compose.runtime.MutableState

class PlayerScreenKtExternalSyntheticLambda10(
    action: Function0<*>,
    shownState: MutableState<Boolean>,
    classId: Int
) : Function0<Any?> {
    @JvmField
    val classId: Int = classId

    @JvmField
    val action: Function0<*> = action

    @JvmField
    val shownState: MutableState<Boolean> = shownState

    /**
     * Example for id 0: with shownState true, the first call only sets it false, and a second call
     * finds false and runs action.
     */
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                // Closes the open state first; only runs the action when nothing is shown
                if (shownState.value) {
                    shownState.value = false
                } else {
                    action.invoke()
                }
                return Unit
            }
            1 -> {
                // The flag is cleared before action runs, so the action already sees false, and it
                // stays false even if action throws.
                shownState.value = false
                action.invoke()
                return Unit
            }
            2 -> {
                shownState.value = false
                action.invoke()
                return Unit
            }
            else -> {
                shownState.value = false
                action.invoke()
                return Unit
            }
        }
    }
}
