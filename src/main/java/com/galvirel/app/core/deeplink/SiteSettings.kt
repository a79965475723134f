package com.galvirel.app.core.deeplink

/**
 * Fixed site settings that [SiteLinks] reads: nothing is stored, the values are built in.
 */
internal object SiteSettings {
    /** The app's own site, the same base that external links are resolved against. */
    const val defaultSiteUrl: String = "https://app.example/music/"
}
