/*
 * Runs a no-argument callback that, for most `classId` values, writes a fixed false, true, null or
 * empty string into one captured state, or flips its Boolean. `classId` 2 instead reads a
 * `PlayerSnapshot` from the state and returns an `ArchiveNowPlaying` built from it without writing
 * anything. Which values are legal depends on the state the caller pairs with each `classId`, and
 * nothing here checks that pairing.
 */
package com.galvirel.app.feature.blog

import androidx.compose.runtime.MutableState
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.feature.archive.ArchiveNowPlaying

/**
 * No-argument lambda shared by several screens that mostly writes a fixed value
 * into [state]; [classId] selects the body.
 */
@Suppress("UNCHECKED_CAST")
class BlogScreenLambda22(state: MutableState<*>, val classId: Int) : Function0<Any?> {
    /**
     * The unchecked cast lets `invoke` write any value. A mismatch with the state's real type only
     * surfaces where the state is later read as its expected type.
     */
    val state: MutableState<Any?> = state as MutableState<Any?>

    /**
     * Returns `Unit` for every `classId` except 2.
     */
    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                state.value = false
                Unit
            }
            1 -> {
                state.value = null
                Unit
            }
            2 -> {
                // Reads the state once and throws `ClassCastException` if it holds null or
                // anything other than a `PlayerSnapshot`.
                val value = state.value as PlayerSnapshot
                ArchiveNowPlaying(value.currentMediaId, value.isPlaying, value.sourceType, value.sourceTitle)
            }
            3 -> {
                state.value = null
                Unit
            }
            4 -> {
                state.value = null
                Unit
            }
            5 -> {
                // Toggles the flag. A null or non-Boolean value throws instead of being treated as
                // false.
                state.value = !(state.value as Boolean)
                Unit
            }
            6 -> {
                state.value = true
                Unit
            }
            7 -> {
                // Clears to an empty string rather than null, so the paired state must accept a
                // `String`.
                state.value = ""
                Unit
            }
            8 -> {
                state.value = ""
                Unit
            }
            9 -> {
                state.value = false
                Unit
            }
            10 -> {
                state.value = null
                Unit
            }
            11 -> {
                state.value = false
                Unit
            }
            12 -> {
                state.value = true
                Unit
            }
            13 -> {
                state.value = false
                Unit
            }
            14 -> {
                state.value = true
                Unit
            }
            15 -> {
                state.value = null
                Unit
            }
            16 -> {
                // Same toggle as `classId` 5, with the same requirement that the state already
                // holds a Boolean.
                state.value = !(state.value as Boolean)
                Unit
            }
            17 -> {
                state.value = false
                Unit
            }
            18 -> {
                state.value = false
                Unit
            }
            19 -> {
                state.value = false
                Unit
            }
            20 -> {
                state.value = null
                Unit
            }
            21 -> {
                state.value = true
                Unit
            }
            22 -> {
                state.value = true
                Unit
            }
            23 -> {
                state.value = true
                Unit
            }
            24 -> {
                state.value = false
                Unit
            }
            25 -> {
                state.value = null
                Unit
            }
            26 -> {
                state.value = null
                Unit
            }
            27 -> {
                state.value = null
                Unit
            }
            28 -> {
                state.value = null
                Unit
            }
            else -> {
                // Any `classId` above 28 or below 0 falls through to here and writes null.
                state.value = null
                Unit
            }
        }
    }
}
