/*
 * Shows one seek bubble at the row's start when dir is negative, and at its end otherwise. A
 * weighted spacer on the other side fills the remaining width.
 */
package com.galvirel.app.feature.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galvirel.app.core.text.tx

@Composable
fun SeekFeedbackRow(dir: Int) {
    Row(
        Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (dir < 0) {
            SeekBubble(tx("video.ca78e7", "−۱۰"), Alignment.CenterStart)
            // With weight 1, the spacer takes all leftover width, so the bubble stays flush with
            // the edge.
            Spacer(Modifier.weight(1f))
        } else {
            Spacer(Modifier.weight(1f))
            SeekBubble(tx("video.261c71", "+۱۰"), Alignment.CenterEnd)
        }
    }
}
