/*
 * Wraps a ContentSummary callback and one song into a no-argument function; invoking it passes
 * song to action, whatever classId holds.
 */
package com.galvirel.app.feature.archive

import com.galvirel.app.core.model.ContentSummary

class ArchiveContentAction(
    private val action: (ContentSummary) -> Unit,
    private val song: ContentSummary,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0, 1, 2, 3, 4, 5, 6, 7, 8 ->
                action.invoke(song)

            else -> action.invoke(song)
        }
    }
}
