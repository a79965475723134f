package com.galvirel.app.ui.components

import android.content.Context
import android.content.Intent
import com.galvirel.app.core.model.ContentSummary

/** The site that shared links point at. */
internal const val SHARE_SITE_URL = "https://share-host.example/music/"

/** The site page of a post, or the site itself without an id. */
fun shareLinkForPost(postId: Long?): String =
    if (postId != null && postId > 0L) "$SHARE_SITE_URL?p=$postId" else SHARE_SITE_URL

/** The site page of a user playlist. */
fun shareLinkForPlaylist(playlistId: Long): String = "${SHARE_SITE_URL}playlists/$playlistId"

/**
 * The link shared for an item: its own site URL when it has one, else the playlist page for a
 * user's playlist, else the post page.
 */
fun ContentSummary.shareLink(): String = when {
    siteUrl.isNotBlank() -> siteUrl
    type == "playlist" && ownerId > 0L -> shareLinkForPlaylist(id)
    else -> shareLinkForPost(id)
}

/**
 * Shares an item as text through the system chooser: title, artist and the link, one per line,
 * blank parts left out. Without [fallbackShareText] the post link of [postId] is used. A failure
 * to open the chooser is ignored.
 */
fun Context.shareContentLink(
    postId: Long?,
    title: String,
    artist: String,
    chooserTitle: String,
    fallbackShareText: String? = null,
) {
    val link = fallbackShareText?.takeIf { it.isNotBlank() } ?: shareLinkForPost(postId)
    val text = listOf(title, artist, link).filter { it.isNotBlank() }.joinToString("\n")
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, title)
        putExtra(Intent.EXTRA_TEXT, text)
    }
    runCatching {
        startActivity(Intent.createChooser(intent, chooserTitle))
    }
}
