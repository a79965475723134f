/*
 * Holds one PlayerIconButton call as a Function2<Composer, Int, Unit> object, capturing the click
 * handler, fill colour and content. When invoked, it replays that call through invokeComposable on
 * the given composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.graphics.Color

class PlayerIconButtonLambda(
    private val onClick: () -> Unit,
    private val color: Color,
    private val content: ComposableLambdaImpl,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // Here color feeds containerColor, unlike the ghost button where it feeds contentColor,
        // and the content lambda is cast to a plain composable function type before the call.
        invokeComposable(p1, @Composable { PlayerIconButton(
            onClick = onClick,
            containerColor = color,
            content = content as @Composable () -> Unit,
        ) })
    }
}
