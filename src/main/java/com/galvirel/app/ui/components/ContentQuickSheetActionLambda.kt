/*
 * Holds one share action of the quick sheet as a function object, so the content builder can keep
 * it in the composer's memory and reuse it across recompositions. A call plays a tap haptic,
 * shares the summary in the form selected by classId, then runs onDone to close the sheet.
 */
package com.galvirel.app.ui.components

import android.content.Context

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.text.AppTextsKt
import com.galvirel.app.ui.haptics.AppHaptics

/** Share actions of the quick sheet: 0 shares the link, any other id shares the story card. */
internal class ContentQuickSheetActionLambda(
    private val haptics: AppHaptics,
    private val context: Context,
    private val summary: ContentSummary,
    private val onDone: () -> Unit,
    private val classId: Int,
) : () -> Unit {
    override operator fun invoke() {
        // The content builder passes 0 for the link row and 1 for the story row.
        when (classId) {
            0 -> {
                haptics.tap()
                // The subtitle falls back to the owner name when blank, and the localized label
                // from tx goes in with the share link.
                context.shareContentLink(
                    summary.id,
                    summary.title,
                    summary.subtitle.ifBlank { summary.ownerName },
                    AppTextsKt.tx(
                        "content.06b5d8",
                        "\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc",
                    ),
                    summary.shareLink(),
                )
                onDone()
            }
            else -> {
                haptics.tap()
                // The story card takes the image URL where the link share takes a label.
                context.shareStoryCard(
                    summary.id,
                    summary.title,
                    summary.subtitle.ifBlank { summary.ownerName },
                    summary.imageUrl,
                    summary.shareLink(),
                )
                onDone()
            }
        }
    }
}
