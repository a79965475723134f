/*
 * Click handler that plays a tap through haptics and then invokes maxSteps, discarding its result;
 * every value of the selector runs the same two steps in the same order.
 */
package com.galvirel.app.ui.navigation

import com.galvirel.app.ui.haptics.AppHaptics
import kotlin.jvm.functions.Function0

// Plays a tap haptic, then runs the wrapped action.
class AppDrawerLambda9(val haptics: AppHaptics, val maxSteps: Function0<*>, val value: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        when (value) {
            0 -> {
                // The haptic comes first, so it still plays if the action throws.
                haptics.tap()
                maxSteps.invoke()
                return Unit
            }

            1 -> {
                haptics.tap()
                maxSteps.invoke()
                return Unit
            }

            2 -> {
                haptics.tap()
                maxSteps.invoke()
                return Unit
            }
            else-> {
                haptics.tap()
                maxSteps.invoke()
                return Unit
            }
        }
    }
}
