/*
 * Wraps a StateFlow so that every collection is routed through SizeMapNotNullCollector, turning
 * Compose sizing values into image sizes.
 */
package coil.compose

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class SizeMapNotNullFlow(
    private val source: StateFlow<Any?>,
    private val classId: Int,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Id 0 expects Constraints, and every other id uses the geometry-size mapping.
        when (classId) {
            0-> source.collect(SizeMapNotNullCollector(collector, 0))
            else-> source.collect(SizeMapNotNullCollector(collector, 2))
        }
    }
}
