/*
 * Keeps the selection in line with the current downloads list, so no selected key points at a
 * removed download. When no selected key survives, it hands off to exitSelection.
 */
package com.galvirel.app.feature.downloads

import androidx.compose.runtime.MutableState
import com.galvirel.app.core.model.DownloadItem

// Drops selected keys whose downloads are gone; leaves selection mode when none remain.
class DownloadsSelectionSync(
    private val sorted: List<DownloadItem>,
    private val selectionMode: MutableState<Boolean>,
    private val selected: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        if (selectionMode.value) {
            // Example: selected {a, b} with list a, c gives next {a}; the sizes differ, so the
            // selection becomes {a}.
            val keys = sorted.map { it.remoteUrl }.toSet()
            val next = selected.value.intersect(keys)
            if (next.isEmpty()) {
                exitSelection(selectionMode, selected)
            } else if (next.size != selected.value.size) {
                selected.value = next
            }
        }
    }
}
