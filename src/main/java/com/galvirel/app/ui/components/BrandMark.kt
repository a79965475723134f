/*
 * Shows the app name, preceded by the brand logo when one is cached. The logo comes from the
 * LocalBrandLogo composition local and is loaded from a local file, not from the network.
 * BrandLogoImage builds its Coil request once per CachedLogo value. Its cache keys include the
 * logo's path and version.
 */
package com.galvirel.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.galvirel.app.R
import com.galvirel.app.core.appearance.CachedLogo
import com.galvirel.app.ui.theme.LocalBrandLogo
import java.io.File

/**
 * The app's mark: the server's brand logo at [size] when one is cached, beside the app name in
 * [color], [style] and [fontWeight].
 */
@JvmName("BrandMark")
@Composable
fun BrandMark(
    modifier: Modifier = Modifier,
    size: Dp = 40.dp,
    color: Color,
    style: TextStyle,
    fontWeight: FontWeight,
) {
    // The app name is also used as the logo's content description, so the mark reads as one label.
    val appName = stringResource(R.string.app_name)
    // Reading the composition local means the mark recomposes when a new logo is provided above
    // it.
    val logo = LocalBrandLogo.current
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With an empty logo only the name is shown, and the row's 10dp spacing adds no gap before
        // it.
        if (!logo.isEmpty) {
            BrandLogoImage(logo, Modifier.size(size), appName)
        }
        // maxLines 1 keeps the name on one line beside the logo.
        Text(text = appName, color = color, style = style, fontWeight = fontWeight, maxLines = 1)
    }
}

/** The cached logo file; its cache key includes the logo version, so a new version reloads. */
@Composable
fun BrandLogoImage(
    logo: CachedLogo,
    modifier: Modifier,
    contentDescription: String,
    contentScale: ContentScale = ContentScale.Fit,
) {
    val context = LocalContext.current
    // remember(logo) rebuilds the request only when the CachedLogo value changes, not on every
    // recomposition.
    val request = remember(logo) {
        // Both cache keys carry the version. A new version at the same path gets new keys (for
        // example, version 3 vs 4), so the old cached image is not reused.
        ImageRequest.Builder(context)
            .data(File(logo.path))
            .memoryCacheKey("brand-logo:${logo.path}:${logo.version}")
            .diskCacheKey("brand-logo:${logo.path}:${logo.version}")
            .build()
    }
    // Fit is the default scale, so the whole logo shows inside the square without cropping.
    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
    )
}
