/*
 * Draws an icon beside a text label in a Row, choosing one of two fixed styles by an integer set
 * at construction, and is exposed as a two-argument function object that runs its body through
 * runComposable with the given composer. Style 0 centres an 18 dp icon and a semibold label with a
 * 6 dp spacer; any other value pads the row and uses a smaller muted icon with labelMedium text.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.components.runComposable
import com.galvirel.app.ui.theme.appMuted

class PrivacyOptionContent(
    private val icon: ImageVector,
    private val text: String,
    private val classId: Int,
) : (Any?, Any?) -> Unit {
    /**
     * The changed argument must be an Int, or the cast throws, and its lowest bit is set before it
     * reaches runComposable; composer must be a Composer.
     */
    override fun invoke(composer: Any?, changed: Any?) {
       // 0: centered icon and bold label; otherwise: padded row with muted icon
       (composer as Composer).runComposable((changed as Int) or 1) {
       when (classId) {
           0 -> {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null in both branches, so the label beside the icon is the
            // only text this content provides.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = text,
                fontWeight = FontWeight.SemiBold
            )
        }
           }
           else -> {
               // Here the gap comes from spacedBy(6.dp) instead of a Spacer, and the 12 by 7 dp
               // padding surrounds the whole row.
               Row(
                   modifier = Modifier
                       .padding(horizontal = 12.dp, vertical = 7.dp),
                   verticalAlignment = Alignment.CenterVertically,
                   horizontalArrangement = Arrangement.spacedBy(6.dp)
               ) {
                   Icon(
                       imageVector = icon,
                       contentDescription = null,
                       modifier = Modifier.size(15.dp),
                       tint = appMuted
                   )
                   Text(
                       text = text,
                       style = MaterialTheme.typography.labelMedium,
                       color = MaterialTheme.colorScheme.onSurface
                   )
               }
           }
       }
       }
    }
}
