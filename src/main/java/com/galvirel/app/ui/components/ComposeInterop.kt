package com.galvirel.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs [content] in this composer. Compiled composable code (restart lambdas, slot classes that
 * receive the composer as an argument) uses it to reach composable functions; [changed] are the
 * change flags handed to [content], 1 forcing it to run.
 */
@Suppress("UNCHECKED_CAST")
fun Composer.runComposable(changed: Int = 1, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(this, changed)
}

/**
 * [lambda] as the composable function type [T], unchecked. Kotlin's own cast to a function type
 * checks the arity of the first FunctionN the object implements; a ComposableLambda implements all
 * of them from Function2 up, so it fails that check for any slot type with a receiver or parameters.
 */
@Suppress("UNCHECKED_CAST")
fun <T> composable(lambda: Any?): T = lambda as T

/**
 * A slot kept as an object. Compose calls a slot as (composer, changed); this runs [Content] there,
 * and composable code that holds the object calls [Content] itself. (A class whose supertype is a
 * @Composable function type gets no working entry for such calls, so slot classes extend this.)
 */
abstract class ComposableSlot : (Composer, Int) -> Unit {
    @Composable
    abstract fun Content()

    override fun invoke(composer: Composer, changed: Int) {
        // The change flags describe the slot's caller, not this object, so the body always runs.
        composer.runComposable(0) { Content() }
    }
}

/** [ComposableSlot] for slots that take one argument or receiver, called as (argument, composer, changed). */
abstract class ComposableSlot1<A> : (A, Composer, Int) -> Unit {
    @Composable
    abstract fun Content(argument: A)

    override fun invoke(argument: A, composer: Composer, changed: Int) {
        composer.runComposable(0) { Content(argument) }
    }
}

/** [ComposableSlot] for slots that take two arguments, such as a lazy item scope and an index. */
abstract class ComposableSlot2<A, B> : (A, B, Composer, Int) -> Unit {
    @Composable
    abstract fun Content(first: A, second: B)

    override fun invoke(first: A, second: B, composer: Composer, changed: Int) {
        composer.runComposable(0) { Content(first, second) }
    }
}
