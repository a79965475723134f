/*
 * Wraps an optional action in a no-argument callback; how a missing action is handled depends on
 * classId.
 */
package com.galvirel.app.feature.collection

class PlayerScreenKtExternalSyntheticLambda34(
    classId: Int,
    action: Function0<*>?
) : Function0<Any?> {
    @JvmField
    val classId: Int = classId

    @JvmField
    val action: Function0<*>? = action

    override fun invoke(): Any? {
        when (classId) {
            // For ids 0 through 3, a null action throws NullPointerException at the !! check.
            0 -> {
                action!!.invoke()
                return Unit
            }
            1 -> {
                action!!.invoke()
                return Unit
            }
            2 -> {
                action!!.invoke()
                return Unit
            }
            3 -> {
                action!!.invoke()
                return Unit
            }
            4 -> {
                // Id 4 and every id outside 0 to 4, including negative ones, skip a null action
                // and still return Unit.
                val function = action
                if (function != null) {
                    function.invoke()
                }
                return Unit
            }
            else -> {
                val function = action
                if (function != null) {
                    function.invoke()
                }
                return Unit
            }
        }
    }
}
