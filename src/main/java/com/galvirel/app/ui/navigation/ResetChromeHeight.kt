/*
 * Zeroes the stored chrome height when the chrome is hidden and otherwise leaves it unchanged.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.runtime.MutableState

suspend fun resetChromeHeight(showAppChrome: Boolean, chromeHeightPx: MutableState<Int>) {
  if (!showAppChrome) chromeHeightPx.value = 0
}
