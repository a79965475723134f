package com.galvirel.app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The active palette's background, as a call. */
@Composable
fun getAppBackground(): Color = appBackground

/** The active palette's muted colour, as a call. */
@Composable
fun getAppMuted(): Color = appMuted
