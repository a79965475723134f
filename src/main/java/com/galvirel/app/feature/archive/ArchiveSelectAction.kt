/*
 * Binds one ContentSummary to a shared MutableState, so invoking the action marks that item as
 * selected; every classId branch ends by writing item into selectedItem.
 */
package com.galvirel.app.feature.archive

import androidx.compose.runtime.MutableState

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.feature.artist.SingleTrackTypes

class ArchiveSelectAction(
    private val item: ContentSummary,
    private val selectedItem: MutableState<ContentSummary?>,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        // The write replaces any earlier selection, and composables reading selectedItem.value
        // recompose after it.
        when (classId) {
            0 -> {
                val shape = ArchiveTabShape
                selectedItem.value = item
            }

            1 -> {
                val shape = ArchiveTabShape
                selectedItem.value = item
            }

            2 -> {
                val set = SingleTrackTypes
                selectedItem.value = item
            }

            3 -> selectedItem.value = item
            4 -> selectedItem.value = item
            5 -> selectedItem.value = item
            6 -> selectedItem.value = item
            7 -> selectedItem.value = item
            8 -> selectedItem.value = item
            else -> selectedItem.value = item
        }
    }
}
