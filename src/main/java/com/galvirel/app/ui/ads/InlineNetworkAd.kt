package com.galvirel.app.ui.ads

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.MusicSaraApp
import com.galvirel.app.core.ads.InlineAdStyle
import com.galvirel.app.core.model.AdPlacement

/**
 * The slot of an inline network ad for [placement], keyed by [key]. A slot shows only while ads
 * are allowed for the user and the network is ready; the app's network is a stand-in that serves
 * nothing, so the slot stays empty.
 */
@Composable
fun InlineNetworkAd(
    placement: AdPlacement,
    key: String,
    modifier: Modifier = Modifier,
    style: InlineAdStyle? = null,
) {
    val app = LocalContext.current.applicationContext as? MusicSaraApp ?: return
    val ads by app.adsManager.state.collectAsStateWithLifecycle()
    if (!ads.allowed || !ads.ready) return
}

/** The colours of an inline ad drawn over an artwork palette. */
@Composable
fun inlineAdStyle(
    background: Color,
    border: Color,
    title: Color,
    description: Color,
    badgeBackground: Color,
): InlineAdStyle = InlineAdStyle(
    background.toArgb(),
    title.toArgb(),
    description.toArgb(),
    badgeBackground.toArgb(),
    title.toArgb(),
    border.toArgb(),
    with(LocalDensity.current) { 16.dp.toPx() },
)
