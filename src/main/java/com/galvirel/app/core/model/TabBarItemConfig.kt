/*
 * One tab entry, identified by id, with a display label and a visibility flag.
 */
package com.galvirel.app.core.model

data class TabBarItemConfig(
    val id: String,
    val label: String,
    val visible: Boolean
)
