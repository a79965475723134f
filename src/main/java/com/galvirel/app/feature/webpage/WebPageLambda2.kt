/*
 * Acts as a no-argument callback whose action is picked by cap. Case 0 clears capture and reloads
 * the WebView in viewHolder. Cases 3 and 4 pass both states to exitSelection. Cases 1, 2 and 5 to
 * 7 set capture false and viewHolder true, and any other value does the reverse. viewHolder's
 * content type depends on the case, so callers must pair each cap with a matching state.
 */
package com.galvirel.app.feature.webpage

import android.webkit.WebView

import androidx.compose.runtime.MutableState

import com.galvirel.app.feature.downloads.exitSelection

internal class WebPageLambda2(
    private val capture: MutableState<in Boolean>,
    private val viewHolder: MutableState<Any?>,
    private val cap: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (cap) {
            // A null holder makes the reload a no-op; a holder with any other non-WebView value
            // throws ClassCastException.
            0 -> { capture.value = false; (viewHolder.value as WebView?)?.reload() }
            1 -> { capture.value = false; viewHolder.value = true }
            2 -> { capture.value = false; viewHolder.value = true }
            3 -> exitSelection(capture as MutableState<Boolean>, viewHolder as MutableState<Set<String>>)
            4 -> exitSelection(capture as MutableState<Boolean>, viewHolder as MutableState<Set<String>>)
            5 -> { capture.value = false; viewHolder.value = true }
            6 -> { capture.value = false; viewHolder.value = true }
            7 -> { capture.value = false; viewHolder.value = true }
            else -> { capture.value = true; viewHolder.value = false }
        }
    }
}

/** The same callbacks, under the name the settings menu uses. */
internal typealias WebPageScreenLambda = WebPageLambda2
