/*
 * Click action that hands one fixed argument to dp, chosen by value: path-like strings for 0, 7
 * and the default, Booleans for 2 and 3, Longs of opposite sign for 5 and 6, and the same argument
 * for 1 and 4. dp must accept whichever type its selector sends; its result is discarded and Unit
 * is returned.
 */
package com.galvirel.app.ui.navigation

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

// Invokes the given callback with a fixed argument; value selects which one.
class AppDrawerLambda3(val value: Int, val dp: Function1<Any?, Any?>) : Function0<Any?> {
    override fun invoke(): Any? {
        when (value) {
            0 -> {
                dp.invoke("profile/subscription")
                return Unit
            }

            1 -> {
                dp.invoke("")
                return Unit
            }

            2 -> {
                dp.invoke(false)
                return Unit
            }

            3 -> {
                dp.invoke(true)
                return Unit
            }

            4 -> {
                dp.invoke("")
                return Unit
            }

            5 -> {
                dp.invoke(-10000L)
                return Unit
            }

            6 -> {
                dp.invoke(10000L)
                return Unit
            }

            7 -> {
                dp.invoke("profile/login")
                return Unit
            }
            else-> {
                // Any value above 7 or below 0 sends the register path.
                dp.invoke("profile/register")
                return Unit
            }
        }
    }
}
