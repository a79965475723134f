package com.galvirel.app.core.model

/**
 * A server drawer entry; only an explicit visible=false hides it.
 */
data class DrawerMenuItem(
    val id: String,
    val label: String,
    val visible: Boolean = true,
)
