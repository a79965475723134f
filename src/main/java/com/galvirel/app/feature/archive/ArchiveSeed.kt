/*
 * Bundles an archive screen's starting title, filter map and first tab, each with a default.
 */
package com.galvirel.app.feature.archive

import com.galvirel.app.core.text.tx

data class ArchiveSeed(
    val title: String = tx("archive.b1b3ad", "آرشیو"),
    val filters: Map<String, String> = emptyMap(),
    val initialTab: String = "latest",
)
