/*
 * Renders the cached logo through AnimatedLogo on the caller's composer; both classId branches
 * pass identical arguments, so every classId draws the same output.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.galvirel.app.feature.intro

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.core.appearance.CachedLogo

internal class IntroLogoLambda(
    private val logo: CachedLogo,
    private val animated: Boolean,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // As in the error invoker, flags come from the constant 1 and the incoming changed value
        // is dropped.
        val flags = updateChangedFlags(1)
        val content: @Composable () -> Unit = {
            when (classId) {
                0 ->
                    AnimatedLogo(logo, animated)

                else ->
                    AnimatedLogo(logo, animated)
            }
        }
        // A composable lambda compiles to Function2<Composer, Int, Unit>, so it can run with the given composer.
        val run = content as Function2<Composer, Int, Unit>
        run(composer, flags)
    }
}
