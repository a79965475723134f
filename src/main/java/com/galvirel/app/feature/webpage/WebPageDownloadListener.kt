package com.galvirel.app.feature.webpage

import android.content.Context
import android.webkit.DownloadListener

import coil.util._Collections

internal class WebPageDownloadListener(private val ctx: Context) : DownloadListener {
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long,
    ) {
        // Downloads go to openInBrowser instead of being saved here; a null url throws
        // NullPointerException.
        _Collections.openInBrowser(ctx, url!!)
    }
}
