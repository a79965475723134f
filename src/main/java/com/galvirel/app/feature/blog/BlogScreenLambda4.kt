/*
 * Turns a layout position or an artist credit into the value a callback expects, selected by kind.
 * Kinds 0 and 2 report an edge of the element in root coordinates, kind 6 reports the credit's id,
 * and the rest report the credit as a ContentSummary built by toArtistSummary.
 */
package com.galvirel.app.feature.blog

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import com.galvirel.app.core.model.ArtistCredit
import com.galvirel.app.core.model.ContentSummary

/** Single-argument lambdas that forward a derived value to [callback], selected by [kind]. */
class BlogScreenLambda4(
    val kind: Int,
    val callback: (Any) -> Unit,
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                val coords = p1 as LayoutCoordinates
                // This is the bottom edge of the element's bounding box, in pixels measured from
                // the top of the root layout.
                callback(coords.findRootCoordinates().localBoundingBoxOf(coords).bottom)
            }
            1 -> callback((p1 as ArtistCredit).toArtistSummary())
            2 -> {
                val coords = p1 as LayoutCoordinates
                callback(coords.findRootCoordinates().localBoundingBoxOf(coords).top)
            }
            3 -> callback((p1 as ArtistCredit).toArtistSummary())
            4 -> callback((p1 as ArtistCredit).toArtistSummary())
            5 -> callback((p1 as ArtistCredit).toArtistSummary())
            6 -> {
                val id = (p1 as ArtistCredit).id
                // A credit without an id calls nothing at all.
                if (id != null) callback(id)
            }
            7 -> callback((p1 as ArtistCredit).toArtistSummary())
            else -> callback((p1 as ArtistCredit).toArtistSummary())
        }
    }
}

/** The artist of a credit as an item to open: an "artist" with the credit's id, name and image. */
internal fun ArtistCredit.toArtistSummary(): ContentSummary = ContentSummary(
    id = id ?: 0L,
    title = name,
    imageUrl = imageUrl,
    type = "artist",
    artistId = id,
    artistSlug = slug,
    artistImageUrl = imageUrl,
)
