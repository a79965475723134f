package com.galvirel.app.ui.theme

/**
 * A shared action that does nothing, whatever its [classId]; callers pass it where an action is
 * required but none is wanted (e.g. the on-granted action of an access check that is already
 * refused).
 */
class ColorLambda0(private val classId: Int) : () -> Unit {
    override fun invoke() = Unit
}
