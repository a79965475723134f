package com.galvirel.app.feature.webpage

import android.webkit.WebView

import androidx.compose.runtime.MutableState

import com.galvirel.app.feature.downloads.DownloadsScreenKt

/**
 * Behaviour is fixed by cap at construction; any cap outside 0 to 7 sets capture to true and
 * viewHolder to false.
 */
internal class WebPageLambda2(
    private val capture: MutableState<Boolean>,
    private val viewHolder: MutableState<Any?>,
    private val cap: Int,
) : () -> Unit {
    override fun invoke() {
        when (cap) {
            // Here viewHolder holds a WebView; the nullable cast makes a missing view skip the
            // reload.
            0 -> { capture.value = false; (viewHolder.value as WebView?)?.reload() }
            1 -> { capture.value = false; viewHolder.value = true }
            2 -> { capture.value = false; viewHolder.value = true }
            3 -> DownloadsScreenKt.`DownloadsScreen$exitSelection`(capture, viewHolder)
            4 -> DownloadsScreenKt.`DownloadsScreen$exitSelection`(capture, viewHolder)
            5 -> { capture.value = false; viewHolder.value = true }
            6 -> { capture.value = false; viewHolder.value = true }
            7 -> { capture.value = false; viewHolder.value = true }
            else -> { capture.value = true; viewHolder.value = false }
        }
    }
}
