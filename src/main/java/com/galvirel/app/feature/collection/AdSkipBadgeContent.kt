/*
 * Returns the content for the ad skip badge as a lambda: one white SemiBold label inside a padded
 * Row. Once skipAvailable is true it shows the plain skip text. Otherwise it shows a countdown,
 * with the remaining seconds rewritten digit by digit into Persian numerals and inserted into a
 * localized template through tx.
 */
package com.galvirel.app.feature.collection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx

/**
 * secondsRemaining is read only while skipAvailable is false, so its value does not matter once
 * skipping is allowed.
 */
internal fun adSkipBadgeContent(
    secondsRemaining: Int,
    skipAvailable: Boolean,
): @Composable () -> Unit = {
    Row(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val label =
            if (skipAvailable) {
                tx("player.e39cf1", "رد کردن")
            } else {
                // Countdown is shown with Persian digits; non-digit characters are kept as they are.
                val seconds =
                    secondsRemaining
                        .toString()
                        .map { ch -> ch.digitToIntOrNull()?.let { persianDigits[it] } ?: ch }
                        .joinToString(separator = "")
                // The converted string fills the {seconds} placeholder by name. For example, 12
                // becomes persianDigits[1] followed by persianDigits[2], while a leading '-' has
                // no digit value and passes through unchanged.
                tx(
                    "player.267e3e",
                    "رد کردن در {seconds} ثانیه",
                    Pair("seconds", seconds),
                )
            }
        Text(
            text = label,
            color = Color.White,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}
