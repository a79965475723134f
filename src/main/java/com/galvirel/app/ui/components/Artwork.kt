/*
 * Draws a remote image with Coil's AsyncImage inside a rounded clip, over a surface-coloured
 * background. Artist avatars, card artwork and collage cells all draw their pictures through it.
 */
package com.galvirel.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galvirel.app.ui.theme.appSurfaceAlt

/**
 * A remote image clipped to rounded corners, on the surface colour while it loads (and where the
 * URL is blank or fails).
 */
@JvmName("Artwork")
@Composable
fun Artwork(
    url: String?,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 0.dp,
    contentScale: ContentScale = ContentScale.Crop,
) {
    // The clip and the background share one shape, so the placeholder colour has the same corners
    // as the image.
    val shape = RoundedCornerShape(cornerRadius)
    // A blank URL is passed as null data, so no request is made for it. Crossfade fades the image
    // in over the background once it loads.
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(url?.takeIf { it.isNotBlank() })
            .crossfade(true)
            .build(),
        contentDescription = null,
        modifier = modifier.clip(shape).background(appSurfaceAlt, shape),
        contentScale = contentScale,
    )
}
