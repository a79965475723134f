/*
 * Replays a SpeedSheet call with the stored speed and its two callbacks each time Compose invokes
 * it with a composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl

// Recomposes the SpeedSheet with the captured arguments.
public class VideoPlayerScreenKtExternalSyntheticLambda2(public val speed: Float, public val onSpeedSelected: Function1<Float, Unit>, public val onDismiss: Function0<Unit>, changedFlags: Int) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // The speed is fixed at construction, so showing a newly chosen speed needs a new instance
        // that carries the new value.
        invokeComposable(composer, @Composable { SpeedSheet(speed, onSpeedSelected, onDismiss) })
    }
}
