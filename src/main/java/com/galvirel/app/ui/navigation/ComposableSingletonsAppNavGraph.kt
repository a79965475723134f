package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

/**
 * Built once, so the snackbar host gets one stable lambda instance.
 */
internal object ComposableSingletonsAppNavGraphKt {
  // Renders each snackbar posted to the host
  public val lambda_1: @Composable (SnackbarData) -> Unit = { data ->
    MusicSaraSnackbar(data)
  }
}
