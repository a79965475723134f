package com.galvirel.app.feature.blog

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import coil.util._Lifecycles
import com.galvirel.app.core.model.ArtistCredit

/** Single-argument lambdas that forward a derived value to [callback], selected by [kind]. */
class BlogScreenLambda4(
    val kind: Int,
    val callback: (Any) -> Unit,
) : Function1<Any, Unit> {
    /**
     * Any unlisted kind falls to the else branch, which expects an ArtistCredit.
     */
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                val coords = p1 as LayoutCoordinates
                // This is the bottom edge of the node within the root, in pixels; kind 2 sends the
                // top edge instead.
                callback(coords.findRootCoordinates().localBoundingBoxOf(coords).bottom)
            }
            1 -> callback(_Lifecycles.toArtistSummary(p1 as ArtistCredit))
            2 -> {
                val coords = p1 as LayoutCoordinates
                callback(coords.findRootCoordinates().localBoundingBoxOf(coords).top)
            }
            3 -> callback(_Lifecycles.toArtistSummary(p1 as ArtistCredit))
            4 -> callback(_Lifecycles.toArtistSummary(p1 as ArtistCredit))
            5 -> callback(_Lifecycles.toArtistSummary(p1 as ArtistCredit))
            6 -> {
                // Kind 6 forwards the raw id rather than a summary, and a null id skips the
                // callback.
                val id = (p1 as ArtistCredit).id
                if (id != null) callback(id)
            }
            7 -> callback(_Lifecycles.toArtistSummary(p1 as ArtistCredit))
            else -> callback(_Lifecycles.toArtistSummary(p1 as ArtistCredit))
        }
    }
}
