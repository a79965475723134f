package com.galvirel.app.core.deeplink

import android.net.Uri

/**
 * تشخیصِ لینک‌هایی که به سایتِ خودِ برنامه اشاره می‌کنن.
 */
object SiteLinks {
    /**
     * هاستِ سایت بدونِ scheme و بدونِ مسیر، با حروفِ کوچک.
     */
    private val siteHost: String by lazy {
        SiteSettings.defaultSiteUrl
            .removePrefix("https://")
            .removePrefix("http://")
            .substringBefore('/')
            .lowercase()
    }

    /**
     * این `Uri` با `https`/`http` به هاستِ سایت اشاره می‌کنه یا نه؛ پیشوندِ `www.` هم قبول می‌شه.
     */
    fun isOwnSite(uri: Uri): Boolean {
        val scheme = uri.scheme?.lowercase()
        if (scheme != "https" && scheme != "http") return false
        // Without this check, a URI with no host would compare equal to an empty site host.
        if (siteHost.isEmpty()) return false
        val host = uri.host.orEmpty().lowercase().removePrefix("www.")
        return host == siteHost
    }
}
