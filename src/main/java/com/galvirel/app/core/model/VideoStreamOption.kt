/*
 * Describes one selectable video stream by label, pixel height and URL.
 */
package com.galvirel.app.core.model

data class VideoStreamOption private constructor(val label: String, val heightPx: Int, val url: String) {
    /**
     * This is the only public constructor; it takes the height before the label.
     */
    constructor(heightPx: Int, label: String, url: String) : this(label, heightPx, url)
}
