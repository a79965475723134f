/*
 * Tab bar configuration: a style string plus its item entries, both empty by default.
 */
package com.galvirel.app.core.model

data class TabBarConfig(
    val style: String = "",
    val items: List<TabBarItemConfig> = emptyList()
)
