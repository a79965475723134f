/*
 * Replays a SeekFeedback call with the stored delta each time Compose invokes it with a composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl

// Recomposes the SeekFeedback overlay with the captured delta.
public class VideoPlayerScreenKtExternalSyntheticLambda9(public val delta: Int, changedFlags: Int) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // delta is fixed at construction, so showing a different seek amount needs a new instance.
        invokeComposable(composer, @Composable { SeekFeedback(delta) })
    }
}
