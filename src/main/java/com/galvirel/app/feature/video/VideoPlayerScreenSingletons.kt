/*
 * Holds fixed Compose content for the video player as top-level lambda values, so each one is
 * built once and the same instance is passed wherever it is used. The icon lambdas take no
 * receiver and tint their icon white. The RowScope lambdas suit content slots of composables whose
 * content sits in a row. Every label or content description comes from tx with a key plus a
 * Persian string, and the back-label key is reused across several values.
 */
package com.galvirel.app.feature.video

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBackIos
import androidx.compose.material.icons.rounded.Forward10
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.LockOpen
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Replay10
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.PictureInPictureAlt
import androidx.compose.material.icons.rounded.Replay
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.brandPrimary

/** Icon and button-label content shared by the video player screen. */

internal val lambda_1: @Composable () -> Unit = {
    Icon(imageVector = Icons.Rounded.LockOpen, contentDescription = tx("video.9d2677", "باز کردن قفل"), tint = Color.White)
}

/**
 * The auto-mirrored back arrow flips its direction in right-to-left layouts. It shares its key and
 * string with the back labels in lambda_9, lambda_12 and lambda_14.
 */
internal val lambda_2: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Rounded.ArrowBackIos, contentDescription = tx("video.a7976d", "بازگشت"), tint = Color.White)
}

internal val lambda_3: @Composable () -> Unit = {
    Icon(imageVector = Icons.Rounded.Share, contentDescription = tx("video.06b5d8", "اشتراک\u200cگذاری"), tint = Color.White)
}

internal val lambda_4: @Composable () -> Unit = {
    Icon(imageVector = Icons.Rounded.MoreVert, contentDescription = tx("video.972f0d", "بیشتر"), tint = Color.White)
}

/**
 * Only the two ten-second seek icons, this one and lambda_6, set an explicit 32dp size; the other
 * icons keep the default size.
 */
internal val lambda_5: @Composable () -> Unit = {
    Icon(imageVector = Icons.Rounded.Replay10, contentDescription = tx("video.02336f", "۱۰ ثانیه عقب"), modifier = Modifier.size(size = 32.dp), tint = Color.White)
}

internal val lambda_6: @Composable () -> Unit = {
    Icon(imageVector = Icons.Rounded.Forward10, contentDescription = tx("video.11cb4a", "۱۰ ثانیه جلو"), modifier = Modifier.size(size = 32.dp), tint = Color.White)
}

/**
 * Lock counterpart of lambda_1, which shows the open lock with its own key.
 */
internal val lambda_7: @Composable () -> Unit = {
    Icon(imageVector = Icons.Rounded.Lock, contentDescription = tx("video.d66ce7", "قفل کنترل\u200cها"), tint = Color.White)
}

internal val lambda_8: @Composable () -> Unit = {
    Icon(imageVector = Icons.Rounded.PictureInPictureAlt, contentDescription = tx("video.1bf0cc", "تصویر در تصویر"), tint = Color.White)
}


/**
 * A back label drawn in white at 0.8 alpha, so it reads softer than the pure-white icons.
 */
internal val lambda_9: @Composable RowScope.() -> Unit = {
    Text(text = tx("video.a7976d", "بازگشت"), color = Color.White.copy(alpha = 0.8f))
}

internal val lambda_10: @Composable () -> Unit = {
    Icon(imageVector = Icons.Rounded.Replay, contentDescription = tx("video.6363f6", "پخش دوباره"), tint = Color.White)
}


/**
 * Uses brandPrimary and the labelMedium style rather than white.
 */
internal val lambda_11: @Composable RowScope.() -> Unit = {
    Text(text = tx("video.55a1d8", "از ابتدا"), color = brandPrimary, style = MaterialTheme.typography.labelMedium)
}

/**
 * Same content as lambda_9, kept as a separate value.
 */
internal val lambda_12: @Composable RowScope.() -> Unit = {
    Text(text = tx("video.a7976d", "بازگشت"), color = Color.White.copy(alpha = 0.8f))
}

/**
 * Pairs a PlayArrow icon with a retry description rather than a play description.
 */
internal val lambda_13: @Composable () -> Unit = {
    Icon(imageVector = Icons.Rounded.PlayArrow, contentDescription = tx("video.5bdddf", "تلاش دوباره"), tint = Color.White)
}

/**
 * Same back label as lambda_9, but coloured brandPrimary at full opacity.
 */
internal val lambda_14: @Composable RowScope.() -> Unit = {
    Text(text = tx("video.a7976d", "بازگشت"), color = brandPrimary)
}
