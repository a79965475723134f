/*
 * Holds the arguments for one of two composables and renders it when called with a composer:
 * classId 0 draws AdInfoSection for an AudioAd and classId 1 draws SlimSeekBar. Each constructor
 * fixes classId and fills the shared slots payload, callback and decoration with values of its own
 * types. invoke casts those slots back according to classId.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.AudioAd
import com.galvirel.app.feature.video.SlimSeekBar
import com.galvirel.app.ui.theme.ArtworkPalette

class PlayerScreenKtExternalSyntheticLambda2 : Function2<Any?, Any?, Any?> {
    /**
     * Set only by the constructors: 1 for the seek bar, 0 for the ad section.
     */
    @JvmField
    val classId: Int

    /**
     * Passed unchanged to either composable as its progress argument.
     */
    @JvmField
    val progress: Float

    // Holds the AudioAd (class 0) or the seek callback (class 1)
    @JvmField
    val payload: Any?

    @JvmField
    val callback: Function0<*>

    // Holds the ArtworkPalette (class 0) or the Modifier (class 1)
    @JvmField
    val decoration: Any?

    constructor(progress: Float, onSeek: Function1<*, *>, onSeekFinished: Function0<*>, modifier: Modifier, changed: Int) {
        classId = 1
        this.progress = progress
        payload = onSeek
        callback = onSeekFinished
        decoration = modifier
    }

    constructor(ad: AudioAd, progress: Float, palette: ArtworkPalette, onClick: Function0<*>, changed: Int) {
        classId = 0
        payload = ad
        this.progress = progress
        decoration = palette
        callback = onClick
    }

    override fun invoke(composer: Any?, changedFlags: Any?): Any? {
        // Only 0 selects the ad section; any other value, not just 1, takes the seek bar branch.
        when (classId) {
            0 -> {
                val composerImpl = composer as ComposerImpl
                val flags = updateChangedFlags(1)
                // These casts hold because the only constructor that sets classId 0 stores an
                // AudioAd in payload and an ArtworkPalette in decoration.
                val ad = payload as AudioAd
                val palette = decoration as ArtworkPalette
                val onClick = callback
                invokeComposable(composerImpl, @Composable { AdInfoSection(ad, progress, palette, onClick as () -> Unit) })
                return Unit
            }
            else -> {
                val composerImpl = composer as ComposerImpl
                val flags = updateChangedFlags(1)
                val onSeekFinished = callback
                val modifier = decoration as Modifier
                // The cast of payload to (Float) -> Unit happens inside the composable body and
                // checks only that it is a one-argument function. A wrong parameter type would
                // only show up when the seek bar calls it.
                invokeComposable(composerImpl, @Composable { SlimSeekBar(progress, payload as (Float) -> Unit, onSeekFinished as () -> Unit, modifier) })
                return Unit
            }
        }
    }
}
