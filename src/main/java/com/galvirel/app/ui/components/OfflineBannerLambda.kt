/*
 * Re-runs OfflineBanner with the captured onRetry, modifier and isRetrying. invoke ignores its own
 * flags argument and uses the stored changed value instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.galvirel.app.feature.home.OfflineBanner

class OfflineBannerLambda(
    val changed: Int,
    val defaults: Int,
    val modifier: Modifier,
    val onRetry: () -> Unit,
    val isRetrying: Boolean
) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, flags: Int) {
        // changed or 1 sets the lowest bit before updateChangedFlags adjusts the value. For
        // example, 4 becomes 5.
        composer.runComposable(updateChangedFlags(changed or 1)) {
            OfflineBanner(
            onRetry,
            modifier,
            isRetrying
        )
        }
    }
}
