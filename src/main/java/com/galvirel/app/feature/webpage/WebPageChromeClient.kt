/*
 * Writes each load-progress report from the WebView into a Compose int state, so composables
 * reading that state recompose as the page loads. Each report overwrites the previous value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.webpage

import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.compose.runtime.ParcelableSnapshotMutableIntState

internal class WebPageChromeClient(
    private val progress: ParcelableSnapshotMutableIntState,
) : WebChromeClient() {
    override fun onProgressChanged(
        view: WebView,
        newProgress: Int,
    ) {
        // The WebView reports progress from 0 to 100.
        progress.intValue = newProgress
    }
}
