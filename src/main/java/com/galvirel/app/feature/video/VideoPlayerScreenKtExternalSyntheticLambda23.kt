/*
 * Replays a VideoPlayerScreen call with the stored seed, back handler, content lambda and view
 * model whenever Compose invokes it, and keeps the classId given at construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

// Recomposes VideoPlayerScreen; every variant does the same.
public class VideoPlayerScreenKtExternalSyntheticLambda23(public val seed: VideoSeed, public val onBack: Function0<Unit>, public val content: Function2<Modifier?, Composer?, Unit>, public val model: VideoPlayerViewModel, changedFlags: Int, public val classId: Int) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // Ids other than 0 and 1 fall into else, so no classId value skips the call, and changing
        // the screen's arguments means editing all three branches alike.
        when (classId) {
            0 -> invokeComposable(composer, @Composable { VideoPlayerScreen(seed, onBack, content as (String) -> Unit, model) })
            1 -> invokeComposable(composer, @Composable { VideoPlayerScreen(seed, onBack, content as (String) -> Unit, model) })
            else -> invokeComposable(composer, @Composable { VideoPlayerScreen(seed, onBack, content as (String) -> Unit, model) })
        }
    }
}
