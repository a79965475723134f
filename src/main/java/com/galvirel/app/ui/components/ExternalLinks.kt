package com.galvirel.app.ui.components

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Has a scheme: "https://" As well as "mailto:". */
internal val schemePrefix = Regex("^[a-zA-Z][a-zA-Z0-9+.-]*:")

/** A dotted host name followed by a port number, e.g. "host.example:8080/path". */
private val hostWithPort = Regex("^[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+:[0-9]+([/?#]|$)")

/** Opens an external link; a failure to start the activity is ignored. */
internal fun Context.openExternalLink(url: String) {
    val externalUrl = url.toExternalUrl()
    // Blank or whitespace-only input normalizes to empty, and nothing is opened.
    if (externalUrl.isEmpty()) return
    // Exceptions from startActivity are swallowed, for example when no app handles the intent.
    runCatching {
        startActivity(browserIntent(this, externalUrl))
    }
}

/** Normalizes a raw URL to a clickable link. */
internal fun String.toExternalUrl(): String {
    val trimmed = trim()
    // A URL with a scheme is returned only trimmed.
    if (trimmed.isEmpty() ||
        (schemePrefix.containsMatchIn(trimmed) && !hostWithPort.containsMatchIn(trimmed))
    ) return trimmed
    return when {
        trimmed.startsWith("//") -> "https:$trimmed"
        trimmed.startsWith("/") -> "https://app.example/music/".trimEnd('/') + trimmed
        // A dot before the first slash is treated as a host. Otherwise the text is appended to the
        // fixed base after exactly one slash.
        trimmed.substringBefore('/').contains('.') -> "https://$trimmed"
        else -> "https://app.example/music/".trimEnd('/') + "/" + trimmed
    }
}

/** A VIEW intent for [url]; outside an activity it starts a new task. */
internal fun browserIntent(context: Context, url: String): Intent =
    Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
        if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
