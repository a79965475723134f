/*
 * Runs one of three side effects, chosen by classId, when this three-argument suspend callback
 * fires: it cancels a StandaloneCoroutine, sets a Ref.BooleanRef to true, or runs a SliderState's
 * gesture-end action. invoke builds a fresh instance with the same target and classId plus the
 * caller's continuation, then runs its body at once, ignoring the first two arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature

import androidx.compose.material3.SliderState
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.StandaloneCoroutine

class `DataStoreImpl$data$1$2`(
    @JvmField val `$updateCollector`: Any?,
    continuation: Continuation<Any?>?,
    // Selects which of the merged lambda bodies runs.
    @JvmField val classId: Int
) : SuspendLambda(3, continuation), Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The third argument must be a Continuation, or this cast throws ClassCastException.
        val continuation = p3 as Continuation<Any?>
        val lambda = when (classId) {
            0 -> `DataStoreImpl$data$1$2`(`$updateCollector` as StandaloneCoroutine, continuation, 0)
            1 -> `DataStoreImpl$data$1$2`(`$updateCollector` as Ref.BooleanRef, continuation, 1)
            else -> `DataStoreImpl$data$1$2`(`$updateCollector` as SliderState, continuation, 2)
        }
        lambda.invokeSuspend(Result.success(Unit))
        return Unit
    }

    /**
     * Never suspends and ignores result; any classId other than 0 or 1 takes the SliderState
     * branch.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val target = `$updateCollector`
        when (classId) {
            0 -> (target as StandaloneCoroutine).cancel(null)
            1 -> (target as Ref.BooleanRef).element = true
            else -> (target as SliderState).gestureEndAction.invoke()
        }
        return Unit
    }
}
