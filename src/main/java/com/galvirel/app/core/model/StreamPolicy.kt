/*
 * Streaming limits; every default is zero or empty, with demoApplyAll set to true.
 */
package com.galvirel.app.core.model

data class StreamPolicy(
    val freeTracksLimit: Int = 0,
    val demoSeconds: Int = 0,
    val demoApplyAll: Boolean = true,
    val demoCategories: Set<String> = emptySet(),
)
