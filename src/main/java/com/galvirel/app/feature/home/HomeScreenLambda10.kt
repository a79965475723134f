/*
 * Click action that opens the archive: both classId branches build an ArchiveSeed from the
 * section's title and filters and pass it to onOpenArchive, so classId does not change the result.
 */
package com.galvirel.app.feature.home

import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.feature.archive.ArchiveSeed

class HomeScreenLambda10(
    val onOpenArchive: (ArchiveSeed) -> Unit,
    val section: ContentSection,
    val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                onOpenArchive.invoke(with(section) { ArchiveSeed(title, filters) })
            }
            else -> {
                onOpenArchive.invoke(with(section) { ArchiveSeed(title, filters) })
            }
        }
    }
}
