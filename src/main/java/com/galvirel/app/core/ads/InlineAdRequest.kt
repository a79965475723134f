/*
 * Holds a zone id, format and banner size for one inline ad.
 */
package com.galvirel.app.core.ads

data class InlineAdRequest(val zoneId: String, val format: InlineFormat, val bannerSize: String)
