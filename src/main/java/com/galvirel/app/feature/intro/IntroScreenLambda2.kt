/*
 * Supplies the button contents for the intro screen and update dialog as one class whose
 * constructor index picks what is drawn into the caller's RowScope. Index 0 draws a refresh icon
 * and retry text, 1 a download icon with bold update text, and any other value only muted later
 * text; the three shared instances cover these cases.
 */
package com.galvirel.app.feature.intro

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.ComposableSlot1
import com.galvirel.app.ui.theme.AppMuted

// لامبداهای محتوای دکمه‌ها: ۰ تلاش مجدد، ۱ به‌روزرسانی، بقیه بعداً
internal class IntroScreenLambda2(
    private val classId: Int,
) : ComposableSlot1<RowScope>() {
    /**
     * classId is fixed at construction, so each instance always draws the same branch inside the
     * caller's row.
     */
    @Composable
    override fun Content(argument: RowScope) {
        when (this@IntroScreenLambda2.classId) {
            0 -> {
                Icon(
                    imageVector = Icons.Rounded.Refresh,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                )
                // The 8 dp gap separates the icon from its label inside the caller's row.
                Spacer(modifier = Modifier.width(8.dp))
                // Retry text keeps the default text style, unlike the other two labels, which use
                // titleSmall.
                Text(
                    text = tx("intro.047b2c", "تلاش مجدد"),
                )
            }
            1 -> {
                // The download icon is 20 dp against 18 dp for retry, and its label alone is bold.
                Icon(
                    imageVector = Icons.Rounded.Download,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = tx("intro.220b56", "به\u200cروزرسانی"),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
            else -> {
                // No icon or spacer here; the AppMuted color sets this label apart from the other
                // two.
                Text(
                    text = tx("intro.acf523", "بعداً"),
                    color = AppMuted,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        }
    }

    /**
     * One shared instance per branch, so each is created only once.
     */
    companion object {
        /**
         * Index 0 is used by the intro screen singleton; 1 and 2 by the update dialog singleton.
         */
        val INSTANCE = IntroScreenLambda2(0)
        val INSTANCE1 = IntroScreenLambda2(1)
        val INSTANCE2 = IntroScreenLambda2(2)
    }
}
