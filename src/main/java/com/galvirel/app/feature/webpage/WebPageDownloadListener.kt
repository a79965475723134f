package com.galvirel.app.feature.webpage

import android.content.Context
import android.webkit.DownloadListener

import com.galvirel.app.ui.components.openExternalLink

internal class WebPageDownloadListener(private val ctx: Context) : DownloadListener {
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        contentLength: Long,
    ) {
        // Downloads go to the browser instead of being saved here; a null url throws
        // NullPointerException.
        ctx.openExternalLink(url!!)
    }
}
