/*
 * Holds one MutableState and a variant number fixed at construction, and on each invoke does that
 * variant's single action: it writes a fixed value into the state, steps back in a WebView read
 * from the state, or sets a Boolean flag through setMusicSaraShellFlag.
 */
package com.galvirel.app.ui.navigation

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import com.galvirel.app.feature.video.SPEED_OPTIONS

// Each variant writes a fixed value into the state or acts on the WebView it holds.
@Suppress("UNCHECKED_CAST")
class NavStateCallback(
    private val slot0: MutableState<Any?>,
    private val variant: Int
) : Function0<Unit> {
    override fun invoke() {
        when (variant) {
            0 -> slot0.value = true
            1 -> slot0.value = false
            2 -> slot0.value = null
            3 -> slot0.value = false
            4 -> slot0.value = null
            5 -> slot0.value = false
            6 -> slot0.value = null
            7 -> slot0.value = false
            8 -> slot0.value = false
            9 -> slot0.value = false
            10 -> slot0.value = false
            11 -> slot0.value = false
            12 -> {
                SPEED_OPTIONS
                slot0.value = false
            }
            13 -> {
                // Variant 13 reads the state as a nullable WebView. A null value does nothing, and
                // a non-WebView value makes the cast throw ClassCastException.
                val webView = slot0.value as WebView?
                webView?.goBack()
            }
            14 -> slot0.value = emptyList<Any>()
            // Variant 15 sets the flag to true. Every other unmatched number, negatives included,
            // falls to the else branch and sets it to false.
            15 -> setMusicSaraShellFlag(slot0 as MutableState<Boolean>, true)
            else -> setMusicSaraShellFlag(slot0 as MutableState<Boolean>, false)
        }
    }
}
