package com.galvirel.app.feature.webpage

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.MutableState

import com.galvirel.app.ui.components.openExternalLink

/**
 * Turns WebView callbacks into Compose state; failed resets on every page start, while painted is
 * set but never cleared here.
 */
internal class WebPageViewClient(
    private val failed: MutableState<Boolean>,
    private val painted: MutableState<Boolean>,
    private val canGoBack: MutableState<Boolean>,
) : WebViewClient() {
    override fun doUpdateVisitedHistory(
        view: WebView,
        url: String?,
        isReload: Boolean,
    ) {
        // Read after every history update so redirects and back navigation keep canGoBack matching
        // the WebView.
        canGoBack.value = view.canGoBack()
    }

    override fun onPageStarted(
        view: WebView,
        url: String?,
        icon: Bitmap?,
    ) {
        // A page load (first load or a later navigation) resets the failure state.
        failed.value = false
    }

    override fun onPageCommitVisible(
        view: WebView,
        url: String?,
    ) {
        // First real content: show the WebView and mark the page as painted.
        view.visibility = View.VISIBLE
        painted.value = true
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        // Only a failed main-frame load counts as a page error; subresource
        // failures must not blank the screen.
        if (request.isForMainFrame) {
            failed.value = true
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ): Boolean {
        // The scheme can be null; lowercasing lets HTTP or Https match as well.
        val scheme = request.url.scheme?.lowercase()
        // Keep ordinary web links (and redirects) inside the WebView.
        if (scheme == "http" || scheme == "https") return false
        // Hand every other scheme (mailto:, tel:, intent:, …) to the system.
        view.context.openExternalLink(request.url.toString())
        // Returning true cancels the WebView's own load, so the current page stays shown.
        return true
    }
}
