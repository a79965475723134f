@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.artist

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import coil.util._Lifecycles
import com.galvirel.app.feature.video.VideoUnavailable

/**
 * The two constructors are told apart only by parameter order, and classId picks the composable
 * that invoke calls again.
 */
class ArtistScreenKtExternalSyntheticLambda0 : Function2<ComposerImpl, Int, Unit> {
    // Selects which composable this instance re-invokes.
    val classId: Int
    val changed: Int
    val callback: Function0<Unit>

    /**
     * This constructor always sets classId to 1, and its last parameter is never stored.
     */
    constructor(changed: Int, callback: Function0<Unit>, unused: Int) {
        this.classId = 1
        this.changed = changed
        this.callback = callback
    }

    constructor(callback: Function0<Unit>, changed: Int, classId: Int) {
        this.classId = classId
        this.callback = callback
        this.changed = changed
    }

    override fun invoke(composer: ComposerImpl, changedFlags: Int) {
        when (classId) {
            0 -> ArtistStaticTopBar(AnchoredGroupPath.updateChangedFlags(changed or 1), composer, callback)
            1 -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(1)
                // Only this branch passes the stored flags through unchanged and builds the
                // updated flags from a constant 1.
                _Lifecycles.ActiveDownloadsPill(changed, callback, composer, updateChangedFlags)
            }
            else -> VideoUnavailable(AnchoredGroupPath.updateChangedFlags(changed or 1), composer, callback)
        }
    }
}
