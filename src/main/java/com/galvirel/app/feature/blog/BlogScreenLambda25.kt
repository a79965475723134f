/*
 * Captures one BlogScreen call's arguments so the composer can run BlogScreen again with them;
 * invoke hands the composer to runComposable, whose block calls BlogScreen with the stored values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.galvirel.app.ui.components.runComposable

/** Restart lambda that re-runs `BlogScreen` on recomposition. */
class BlogScreenLambda25(
    val onOpenPost: (Long) -> Unit,
    val filterRequestKey: Int,
    val onActiveFilterCountChange: (Int) -> Unit,
    val modifier: Modifier.Companion,
    val viewModel: BlogViewModel,
    changed: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(p1: ComposerImpl, p2: Int) {
        // The flags given to runComposable are fixed at updateChangedFlags(49), the same on every
        // invocation.
        p1.runComposable(updateChangedFlags(49)) {
            BlogScreen(onOpenPost, filterRequestKey, onActiveFilterCountChange, modifier, viewModel)
        }
    }
}
