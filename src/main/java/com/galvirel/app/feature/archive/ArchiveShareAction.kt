/*
 * Starts a share of one ContentSummary through the Context's shareContentLink. It passes the
 * summary's id, its title, and its subtitle as artist, with the summary's shareLink() result as
 * fallback text.
 */
package com.galvirel.app.feature.archive

import android.content.Context

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.shareContentLink
import com.galvirel.app.ui.components.shareLink

// classId selects the text key used for the share chooser title
class ArchiveShareAction(
    private val context: Context,
    private val summary: ContentSummary,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        // 0 takes the archive key and 1 the profile key; every other value, negative ones
        // included, falls to the recent key.
        when (classId) {
            0 -> context.shareContentLink(
                postId = summary.id,
                title = summary.title,
                artist = summary.subtitle,
                chooserTitle = tx("archive.06b5d8", "اشتراک\u200cگذاری"),
                fallbackShareText = summary.shareLink()
            )

            1 -> context.shareContentLink(
                postId = summary.id,
                title = summary.title,
                artist = summary.subtitle,
                chooserTitle = tx("profile.06b5d8", "اشتراک\u200cگذاری"),
                fallbackShareText = summary.shareLink()
            )

            else -> context.shareContentLink(
                postId = summary.id,
                title = summary.title,
                artist = summary.subtitle,
                chooserTitle = tx("recent.06b5d8", "اشتراک\u200cگذاری"),
                fallbackShareText = summary.shareLink()
            )
        }
    }
}
