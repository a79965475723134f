/*
 * Turns a tapped ArtistCredit into a ContentSummary with toArtistSummary and reports it through
 * onItemClick, together with a default PlaybackQueueContext. Every classId runs the same three
 * steps, so classId does not change the outcome.
 */
package com.galvirel.app.feature.artist

import com.galvirel.app.feature.blog.toArtistSummary
import com.galvirel.app.core.model.ArtistCredit
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext

class ArtistScreenKtExternalSyntheticLambda15(
    val onItemClick: Function2<ContentSummary, PlaybackQueueContext, Unit>,
    val classId: Int,
) : Function1<ArtistCredit, Unit> {

    /**
     * A new PlaybackQueueContext is built on each call, so nothing from an earlier tap is reused.
     */
    override fun invoke(credit: ArtistCredit) {
        when (classId) {
            0 -> {
                // The conversion runs before onItemClick, so if toArtistSummary throws, the
                // callback is never reached.
                val summary = credit.toArtistSummary()
                val context = PlaybackQueueContext()
                onItemClick.invoke(summary, context)
            }
            1 -> {
                val summary = credit.toArtistSummary()
                val context = PlaybackQueueContext()
                onItemClick.invoke(summary, context)
            }
            2 -> {
                val summary = credit.toArtistSummary()
                val context = PlaybackQueueContext()
                onItemClick.invoke(summary, context)
            }
            3 -> {
                val summary = credit.toArtistSummary()
                val context = PlaybackQueueContext()
                onItemClick.invoke(summary, context)
            }
            else -> {
                val summary = credit.toArtistSummary()
                val context = PlaybackQueueContext()
                onItemClick.invoke(summary, context)
            }
        }
    }
}
