/*
 * Draws one of two small pieces of header content in a Compose slot, tinted with the palette's
 * primary text colour. When classId is 1 it draws a padded small label; otherwise it draws a
 * vertical options icon with no content description. Before drawing, it checks the change flags
 * and may skip the whole group.
 */
package com.galvirel.app.feature.collection

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.runComposable
import com.galvirel.app.ui.theme.ArtworkPalette

/**
 * Slot lambdas of a collection header row drawn in [palette]; [classId] picks one: 1 the VIP
 * badge's label, 2 the options mark of the round button.
 */
class `CollectionScreenKt$TrackRow$1$1$1$1$1$1`(
    private val palette: ArtworkPalette,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The group is skipped when the low two bits of changed equal 2 and the composer allows
        // skipping. For example, changed 2 skips, while changed 3 or 0 recomposes.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        composer.runComposable {
            // Any classId other than 1, not only 2, draws the icon.
            if (classId == 1) {
                Text(
                    text = tx("collection.c23ac6", "ويژه"),
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                    color = palette.textPrimary,
                    style = MaterialTheme.typography.labelSmall,
                )
            } else {
                Icon(Icons.Filled.MoreVert, contentDescription = null, tint = palette.textPrimary)
            }
        }
    }
}
