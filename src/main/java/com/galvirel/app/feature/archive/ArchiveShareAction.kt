package com.galvirel.app.feature.archive

import android.content.Context

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.text.tx

// classId selects the text key used for the share chooser title
class ArchiveShareAction(
    private val context: Context,
    private val summary: ContentSummary,
    private val classId: Int
) : () -> Unit {
    /**
     * The branches differ only in the text key for the chooser title; id, title, subtitle and url
     * are the same for every classId.
     */
    override fun invoke() {
        when (classId) {
            0 -> shareContentLink(
                context = context,
                contentId = summary.id,
                title = summary.title,
                subtitle = summary.subtitle,
                chooserTitle = tx("archive.06b5d8", "اشتراک\u200cگذاری"),
                url = summary.shareLink()
            )

            1 -> shareContentLink(
                context = context,
                contentId = summary.id,
                title = summary.title,
                subtitle = summary.subtitle,
                chooserTitle = tx("profile.06b5d8", "اشتراک\u200cگذاری"),
                url = summary.shareLink()
            )

            else -> shareContentLink(
                context = context,
                contentId = summary.id,
                title = summary.title,
                subtitle = summary.subtitle,
                chooserTitle = tx("recent.06b5d8", "اشتراک\u200cگذاری"),
                url = summary.shareLink()
            )
        }
    }
}
