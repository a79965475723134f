/*
 * Holds one PlayerGhostButton call as a Function2<Composer, Int, Unit> object, capturing the click
 * handler, tint and content at construction. Calling invoke replays that call through
 * invokeComposable on the composer it is handed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.graphics.Color

class PlayerGhostButtonLambda(
    private val onClick: () -> Unit,
    private val color: Color,
    private val content: ComposableLambdaImpl,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // The stored ComposableLambdaImpl is cast to a plain composable function type before being
        // passed on, and color lands in contentColor; the incoming Int p2 is not forwarded.
        invokeComposable(p1, @Composable { PlayerGhostButton(
            onClick = onClick,
            contentColor = color,
            content = content as @Composable () -> Unit,
        ) })
    }
}
