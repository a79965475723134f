/*
 * Re-runs one of three composables with captured values chosen by classId: 0 calls ArtistBio with
 * a String, 1 calls NowPlayingQueueRow with a PlayerQueueEntry, and any other value calls
 * AdSkipBadge with a Modifier. The shared subject field holds whichever of those values its branch
 * casts it to. flag and callback go to each composable unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.artist

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.feature.collection.AdSkipBadge
import com.galvirel.app.feature.collection.NowPlayingQueueRow
import com.galvirel.app.ui.components.runComposable

class ArtistScreenKtExternalSyntheticLambda21 : Function2<ComposerImpl, Int, Unit> {
    // Selects which composable this instance re-invokes.
    val classId: Int
    val flag: Boolean
    val changed: Int
    val callback: Function0<Unit>
    /**
     * Must hold a String for classId 0, a PlayerQueueEntry for classId 1 and a Modifier otherwise;
     * any other pairing makes the cast in invoke throw.
     */
    val subject: Any

    /**
     * This constructor always sets classId 2, which routes invoke to AdSkipBadge with changed as
     * its first argument.
     */
    constructor(changed: Int, unused: Int, modifier: Modifier, callback: Function0<Unit>, flag: Boolean) {
        this.classId = 2
        this.flag = flag
        this.changed = changed
        this.callback = callback
        this.subject = modifier
    }

    /**
     * Passing classId 0 or 1 selects ArtistBio or NowPlayingQueueRow, and the caller must pair it
     * with a subject of the matching type.
     */
    constructor(subject: Any, flag: Boolean, callback: Function0<Unit>, changed: Int, classId: Int) {
        this.classId = classId
        this.subject = subject
        this.flag = flag
        this.callback = callback
        this.changed = changed
    }

    override fun invoke(composer: ComposerImpl, changedFlags: Int) {
        when (classId) {
            0 -> {
                val text = subject as String
                composer.runComposable(updateChangedFlags(changed or 1)) { ArtistBio(text, flag, callback) }
            }
            1 -> {
                composer.runComposable(updateChangedFlags(changed or 1)) { NowPlayingQueueRow(subject as PlayerQueueEntry, flag, callback) }
            }
            else -> {
                val modifier = subject as Modifier
                // The stored value is the seconds left until the ad can be skipped.
                composer.runComposable(updateChangedFlags(1)) { AdSkipBadge(changed, flag, callback, modifier) }
            }
        }
    }
}
