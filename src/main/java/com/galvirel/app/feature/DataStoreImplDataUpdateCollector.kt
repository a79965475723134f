/*
 * Wraps a two-argument suspend callback whose only effect is starting the StandaloneCoroutine it
 * holds. create clones the lambda with a new continuation, invoke runs that clone's body at once,
 * and the body never suspends.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.StandaloneCoroutine

// Starts the update collector once the data flow begins collecting.
class `DataStoreImpl$data$1$1`(
    @JvmField val `$updateCollector`: StandaloneCoroutine,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return `DataStoreImpl$data$1$1`(`$updateCollector`, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val lambda = create(p1, p2 as Continuation<*>) as `DataStoreImpl$data$1$1`
        lambda.invokeSuspend(Result.success(Unit))
        return Unit
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Calling start on a coroutine that has already started returns false and has no further
        // effect.
        `$updateCollector`.start()
        return Unit
    }
}
