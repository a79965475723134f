package com.galvirel.app.core.appearance

/**
 * The server's brand logo as stored on this device: [path] is the absolute path of the image file
 * and [version] the server's logo version, so an image loader can key its cache on both. EMPTY
 * means no logo is stored and the built-in mark is shown.
 */
data class CachedLogo(
    val path: String = "",
    val version: String = "",
) {
    val isEmpty: Boolean get() = path.isBlank()

    companion object {
        val EMPTY = CachedLogo()
    }
}
