/*
 * Packs a lyrics string and an ArtworkPalette into a two-argument function that, when called with
 * a Compose composer, renders LyricsCard with those two values and returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl
import com.galvirel.app.ui.theme.ArtworkPalette

class PlayerScreenKtExternalSyntheticLambda0(
    lyrics: String,
    palette: ArtworkPalette,
    changed: Int,
    classId: Int
) : Function2<Any?, Any?, Any?> {
    @JvmField
    val classId: Int = classId

    @JvmField
    val lyrics: String = lyrics

    @JvmField
    val palette: ArtworkPalette = palette

    override fun invoke(composer: Any?, changedFlags: Any?): Any? {
        // The first argument must be a ComposerImpl; any other object, including null, makes this
        // cast throw before anything is drawn.
        val composerImpl = composer as ComposerImpl
        // Class 0 and every other id run identical code, so classId never changes what is
        // rendered.
        when (classId) {
            0 -> {
                val flags = updateChangedFlags(1)
                invokeComposable(composerImpl, @Composable { LyricsCard(lyrics, palette) })
                return Unit
            }
            else -> {
                val flags = updateChangedFlags(1)
                invokeComposable(composerImpl, @Composable { LyricsCard(lyrics, palette) })
                return Unit
            }
        }
    }
}
