/*
 * Builds the page's WebView from a context. The view fills its parent, shows the given background
 * colour and starts hidden, with JavaScript, DOM storage and cookies enabled. Its chrome client
 * writes load progress into progress, and its view client updates failed, painted and canGoBack.
 * Downloads go to WebPageDownloadListener. It then starts loading url and stores the view in
 * webView, so other code can reach it, for example to reload it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.webpage

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState

internal class WebPageLambda4(
    private val backgroundColor: Int,
    private val url: String,
    private val progress: ParcelableSnapshotMutableIntState,
    private val failed: MutableState<Boolean>,
    private val painted: MutableState<Boolean>,
    private val canGoBack: MutableState<Boolean>,
    private val webView: MutableState<WebView?>,
) : (Context) -> WebView {
    override fun invoke(viewContext: Context): WebView =
        WebView(viewContext).apply {
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
            // Paint the given background colour and stay hidden until the first
            // page content is committed, so the WebView never flashes white.
            setBackgroundColor(backgroundColor)
            visibility = View.INVISIBLE
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Wide viewport together with overview mode lays pages out at their declared width and
            // zooms out to fit the screen.
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            // Compatibility mode lets an HTTPS page load some insecure subresources instead of
            // blocking all of them.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // Accept cookies, including third-party ones.
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.getInstance().setAcceptThirdPartyCookies(this@apply, true)
            webChromeClient = WebPageChromeClient(this@WebPageLambda4.progress)
            webViewClient = WebPageViewClient(failed, painted, canGoBack)
            setDownloadListener(WebPageDownloadListener(viewContext))
            loadUrl(this@WebPageLambda4.url)
            // The holder is set only after every setting is applied and loadUrl has been called.
            webView.value = this@apply
        }
}
