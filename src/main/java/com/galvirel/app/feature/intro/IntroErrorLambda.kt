/*
 * Renders an error message with a retry action on the caller's composer: classId 0 picks the intro
 * ErrorState and any other value picks LoadMoreErrorFooter, both given the same message and
 * callback.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.galvirel.app.feature.intro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.feature.archive.LoadMoreErrorFooter

internal class IntroErrorLambda(
    private val message: String,
    private val onRetry: () -> Unit,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Flags come from the constant 1, and the incoming changed value is not forwarded.
        val flags = updateChangedFlags(1)
        val content: @Composable () -> Unit = {
            when (classId) {
                0 ->
                    ErrorState(message, onRetry)

                else ->
                    LoadMoreErrorFooter(message, onRetry)
            }
        }
        // A composable lambda compiles to Function2<Composer, Int, Unit>, so it can run with the given composer.
        val run = content as Function2<Composer, Int, Unit>
        run(composer, flags)
    }
}
