package com.galvirel.app.feature.explore

import androidx.compose.runtime.MutableState
import com.galvirel.app.feature.profile.QualityTarget

/**
 * Click callbacks that only write one screen state; [classId] picks the write. A state of the
 * wrong type for the id fails with ClassCastException when the callback runs.
 */
class ExploreScreenLambda2(
    private val state: MutableState<*>,
    private val classId: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            // The new folder button opens its dialog.
            2 -> (state as MutableState<Boolean>).value = true
            // The password visibility toggles.
            14, 15 -> (state as MutableState<Boolean>).value = !(state.value as Boolean)
            // The settings rows open the quality sheet of their target: Wi-Fi and mobile
            // playback, then Wi-Fi and mobile download.
            18, 19, 20, 21 -> (state as MutableState<QualityTarget?>).value = QualityTarget.entries[classId - 18]
            // Everything else closes what the state opened: a dialog flag goes back to false and a
            // selected value to null.
            else -> if (state.value is Boolean) {
                (state as MutableState<Boolean>).value = false
            } else {
                (state as MutableState<Any?>).value = null
            }
        }
    }
}

/** The same callbacks, under the name the settings sheet uses. */
typealias ExploreStateLambda = ExploreScreenLambda2

/** The same callbacks, under the name the blog and downloads screens use. */
typealias `ExploreScreenKt$$ExternalSyntheticLambda2` = ExploreScreenLambda2
