/*
 * Replays one of six composable calls from a stored subject, a stored extra argument and a stored
 * changed value. invoke picks the target by classId, casts the two untyped slots back to that
 * target's parameter types and passes them with the composer to runComposable. In every branch the
 * flags come from the captured changed value with its lowest bit set, not from a fixed constant.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.galvirel.app.feature.collection.PlayerArtistError
import com.galvirel.app.feature.collection.PlayerPanelSurface
import com.galvirel.app.feature.video.DownloadButton
import com.galvirel.app.feature.video.DownloadUi
import com.galvirel.app.feature.search.PlaylistCollage
import com.galvirel.app.feature.video.EndOverlay
import com.galvirel.app.ui.components.runComposable
import com.galvirel.app.ui.theme.ArtworkPalette

class BlogScreenLambda16 : Function2<ComposerImpl, Int, Unit> {
    @JvmField
    val classId: Int

    /**
     * Data argument for most branches, such as the block, palette or download state; in branch 4
     * it holds the first callback and in the fallback a List<String>.
     */
    @JvmField
    val subject: Any?

    @JvmField
    val extra: Any?

    @JvmField
    val changed: Int

    /**
     * The changed given here, not the one passed to invoke, is what feeds the flags in every
     * branch.
     */
    constructor(subject: Any?, extra: Any?, changed: Int, classId: Int) {
        this.classId = classId
        this.subject = subject
        this.extra = extra
        this.changed = changed
    }

    // Recomposes the composable selected by classId, forcing the captured changed flags.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // ORing with 1 sets the lowest bit: a stored 0 becomes 1, 6 becomes 7, and an odd value
        // stays as it is.
        when (classId) {
            0 -> {
                val flags = updateChangedFlags(this.changed or 1)
                composer.runComposable(flags) { NativeBlogBlock(subject as BlogContentBlock, extra as (String) -> Unit) }
            }
            1 -> {
                val flags = updateChangedFlags(this.changed or 1)
                composer.runComposable(flags) { PlayerArtistError(subject as ArtworkPalette, extra as () -> Unit) }
            }
            2 -> {
                val flags = updateChangedFlags(this.changed or 1)
                val content = extra as ComposableLambdaImpl
                composer.runComposable(flags) { PlayerPanelSurface(subject as ArtworkPalette, content as @Composable () -> Unit) }
            }
            3 -> {
                val flags = updateChangedFlags(this.changed or 1)
                composer.runComposable(flags) { DownloadButton(subject as DownloadUi, extra as () -> Unit) }
            }
            4 -> {
                val flags = updateChangedFlags(this.changed or 1)
                // EndOverlay takes two callbacks, so in this branch subject is a () -> Unit as
                // well, not a data object.
                composer.runComposable(flags) { EndOverlay(subject as () -> Unit, extra as () -> Unit) }
            }
            else -> {
                // Any classId other than 0 to 4 lands here, with subject cast to List<String> and
                // extra to Modifier.
                val flags = updateChangedFlags(this.changed or 1)
                composer.runComposable(flags) { PlaylistCollage(subject as List<String>, extra as Modifier) }
            }
        }
    }
}
