/*
 * Screen state for a tabbed archive: title, parameters, tab list, active tab key and a state per
 * tab key.
 */
package com.galvirel.app.feature.archive

data class BrowseArchiveTabsUiState(
    val title: String,
    val archiveParams: Map<String, String>,
    val activeTabKey: String?,
    val tabs: List<BrowseArchiveTab>?,
    val tabStates: Map<String, BrowseArchiveTabState>,
)
