/*
 * Draws a 26 dp rounded Wi-Fi-off icon, tinted with the app warning color and centered in a Box,
 * as a fixed parameterless composable used as the first intro-screen lambda.
 */
package com.galvirel.app.feature.intro

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.WifiOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galvirel.app.ui.theme.AppWarning

// لامبدای مربوط به آیکون وای‌فای خاموش در اسکرین شروع
internal val IntroScreenLambda1: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.Center) {
        // A null contentDescription leaves the icon without an accessibility label.
        Icon(
            imageVector = Icons.Rounded.WifiOff,
            contentDescription = null,
            modifier = Modifier.size(26.dp),
            tint = AppWarning,
        )
    }
}
