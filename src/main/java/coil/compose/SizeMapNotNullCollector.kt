/*
 * Converts each value from an upstream flow and forwards the result to a downstream collector,
 * with an integer id choosing the conversion. Layout constraints and geometry sizes become image
 * sizes, and DataStore states are unwrapped to their data. Database rows become models, and
 * download lists are filtered, counted or keyed by URL. Numbers are clamped to a fraction and a
 * session yields its user id. Each emit is handled on its own, and size conversions that produce
 * no size forward nothing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package coil.compose

import androidx.compose.ui.geometry.isUnspecified
import androidx.compose.ui.unit.Constraints
import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.UnInitialized

import coil.size.Dimension
import coil.size.Size

import com.galvirel.app.core.database.DownloadedTrackEntity
import com.galvirel.app.core.database.RecentlyPlayedEntity
import com.galvirel.app.core.downloader.toModel
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.UserSession
import com.galvirel.app.core.recentlyplayed.toModel
import com.galvirel.app.feature.downloads.ActiveStatuses

import kotlin.math.roundToInt

import kotlinx.coroutines.flow.FlowCollector

/**
 * Shared collector; [classId] selects which mapping is applied to each value
 * before it is passed on to [collector].
 */
class SizeMapNotNullCollector(
    private val collector: FlowCollector<Any?>,
    private val classId: Int,
) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
       // Each branch casts the value to the type its id expects, so pairing an id with the wrong
       // value type throws ClassCastException.
       when (classId) {
        0 -> {
            val constraints = value as Constraints
            // Zero constraints give no size, so nothing is emitted downstream.
            val size = if (constraints.isZero) {
                null
            } else {
                // An unbounded axis becomes Undefined, so a max width of 300 with unbounded height
                // gives Size(Pixels(300), Undefined).
                val width = if (constraints.hasBoundedWidth) Dimension.Pixels(constraints.maxWidth) else Dimension.Undefined
                val height = if (constraints.hasBoundedHeight) Dimension.Pixels(constraints.maxHeight) else Dimension.Undefined
                Size(width, height)
            }
            if (size != null) collector.emit(size)
        }
        1 -> {
            // Only Data states reach downstream; a read failure is rethrown and any other state
            // ends collection with an exception.
            when (val state = value as androidx.datastore.core.State<*>) {
                is ReadException<*> -> throw state.readException
                is Data<*> -> collector.emit(state.value)
                is Final<*>, is UnInitialized -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                else -> throw NoWhenBranchMatchedException()
            }
        }
        2 -> {
            val composeSize = value as androidx.compose.ui.geometry.Size
            // An unspecified size means ORIGINAL, while a side below 0.5, such as 0.4 by 100,
            // drops the value because it would round to zero pixels.
            val size = if (composeSize.isUnspecified) {
                Size.ORIGINAL
            } else if (composeSize.width >= 0.5 && composeSize.height >= 0.5) {
                // An infinite side becomes Undefined, and a finite side is rounded, so 120.6
                // becomes 121 pixels.
                val width = if (composeSize.width.isFinite()) Dimension.Pixels(composeSize.width.roundToInt()) else Dimension.Undefined
                val height = if (composeSize.height.isFinite()) Dimension.Pixels(composeSize.height.roundToInt()) else Dimension.Undefined
                Size(width, height)
            } else {
                null
            }
            if (size != null) collector.emit(size)
        }
        3, 4 -> collector.emit((value as List<DownloadedTrackEntity>).map { it.toModel() })
        // Only completed items with a non-blank local path are kept, and a repeated remoteUrl
        // keeps the last path.
        5 -> collector.emit(
            (value as List<DownloadItem>)
                .filter { it.status == "completed" && !it.localPath.isBlank() }
                .associate { it.remoteUrl to it.localPath }
        )
        6, 7 -> collector.emit((value as List<RecentlyPlayedEntity>).map { it.toModel() })
        8 -> collector.emit((value as List<DownloadItem>).count { it.status in ActiveStatuses })
        9 -> collector.emit((value as List<DownloadItem>).filter { it.status in ActiveStatuses })
        // Clamping keeps the result within 0 to 1, so 1.3 becomes 1.0 and -0.2 becomes 0.0.
        10, 11, 12, 13 -> collector.emit((value as Number).toFloat().coerceIn(0f, 1f))
        // Id 14 and any unlisted id fall to the else branch, which keys downloads by remoteUrl,
        // with later duplicates replacing earlier ones.
        15 -> collector.emit((value as UserSession).userId)
        else -> collector.emit((value as List<DownloadItem>).associateBy { it.remoteUrl })
        }
    }
}
