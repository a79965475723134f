@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.AnchoredGroupPath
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
        // This uses the same fixed mask as PlayerIconButtonLambda, but color becomes contentColor
        // rather than containerColor. p2 is ignored.
        PlayerGhostButton(
            onClick = onClick,
            contentColor = color,
            content = content,
            composer = p1,
            changed = AnchoredGroupPath.updateChangedFlags(0b1 or 0b110000000),
        )
    }
}
