/*
 * Joins two stored no-argument functions into one callback that runs first and then second and
 * returns Unit. classId is kept, but every value, 0 through 9 or any other, runs that same pair.
 */
package com.galvirel.app.feature.collection

class PlayerScreenKtExternalSyntheticLambda30(
    first: Function0<*>,
    second: Function0<*>,
    classId: Int
) : Function0<Any?> {
    @JvmField
    val classId: Int = classId

    /**
     * Runs first on every call; if it throws, second is skipped because nothing here catches the
     * exception.
     */
    @JvmField
    val first: Function0<*> = first

    @JvmField
    val second: Function0<*> = second

    /**
     * The results of both functions are discarded, so each is called only for its effects.
     */
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                first.invoke()
                second.invoke()
                return Unit
            }
            1 -> {
                first.invoke()
                second.invoke()
                return Unit
            }
            2 -> {
                first.invoke()
                second.invoke()
                return Unit
            }
            3 -> {
                first.invoke()
                second.invoke()
                return Unit
            }
            4 -> {
                first.invoke()
                second.invoke()
                return Unit
            }
            5 -> {
                first.invoke()
                second.invoke()
                return Unit
            }
            6 -> {
                first.invoke()
                second.invoke()
                return Unit
            }
            7 -> {
                first.invoke()
                second.invoke()
                return Unit
            }
            8 -> {
                first.invoke()
                second.invoke()
                return Unit
            }
            9 -> {
                first.invoke()
                second.invoke()
                return Unit
            }
            else -> {
                first.invoke()
                second.invoke()
                return Unit
            }
        }
    }
}
