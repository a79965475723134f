/*
 * A (Float) -> Unit that stores each progress value in the shared map under a route key chosen by
 * the fixed tab index.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class TabProgressSetter(
    private val map: SnapshotStateMap<String, Float>,
    private val tabIndex: Int,
) : (Float) -> Unit {
    override fun invoke(p: Float) {
        // Indices 0 to 3 pick fixed keys; any other index, such as 4 or -1, writes to "blog".
        when (tabIndex) {
            0 -> map["profile"] = p
            1 -> map["home"] = p
            2 -> map["search"] = p
            3 -> map["explore"] = p
            else -> map["blog"] = p
        }
    }
}
