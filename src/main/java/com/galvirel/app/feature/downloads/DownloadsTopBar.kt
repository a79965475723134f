/*
 * Shared pieces of the download pages: a one-line header whose actions slot follows the title, a
 * label-and-colour pair for a status, a helper that ends selection mode by writing two
 * caller-owned states, and a set of rounded Material icons under the names those pages use.
 * Nothing here holds state of its own. The selection states belong to whichever screen passes them
 * in, and this code only writes them.
 */
package com.galvirel.app.feature.downloads

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.DeleteSweep
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Folder
import androidx.compose.material.icons.rounded.LibraryMusic
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.components.HeaderBackButton
import com.galvirel.app.ui.theme.appText

/** Header of the download pages: back arrow (when [showBack]), title, then the page's actions. */
@Composable
fun DownloadsTopBar(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    showBack: Boolean = true,
    actions: @Composable () -> Unit = {},
) {
    // Status-bar padding comes first, so the 8 and 6 dp padding is measured below the system bar
    // instead of overlapping it.
    Row(
        modifier = modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without the back button, an 8 dp spacer keeps the title off the start edge.
        if (showBack) HeaderBackButton(onBack = onBack) else Spacer(Modifier.width(8.dp))
        // The weight of 1 gives the title all the width the back button and actions leave. The
        // actions therefore sit at the end, and a long title is cut to one line with an ellipsis
        // instead of pushing them off screen.
        Text(
            title,
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
            color = appText,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        actions()
    }
}

/** Display colour and label of one download status. */
data class StatusMeta(val label: String, val color: Color)

/** Leaves selection mode and clears the selection. */
fun exitSelection(selectionMode: androidx.compose.runtime.MutableState<Boolean>, selected: androidx.compose.runtime.MutableState<Set<String>>) {
    /**
     * Both writes are needed: turning only the mode off would leave the old keys in the set the
     * next time selection starts.
     */
    selectionMode.value = false
    selected.value = emptySet()
}

/** The icons the download pages use, by the names those pages give them. */
internal object EmIcons {
    /**
     * Each getter reads the icon from Icons.Rounded on every access, and the object stores no
     * value of its own.
     */
    val PlayArrow get() = androidx.compose.material.icons.Icons.Rounded.PlayArrow
    val LibraryMusic get() = androidx.compose.material.icons.Icons.Rounded.LibraryMusic
    val CloudOff get() = androidx.compose.material.icons.Icons.Rounded.CloudOff
    val DeleteSweep get() = androidx.compose.material.icons.Icons.Rounded.DeleteSweep
    val MoreVertical get() = androidx.compose.material.icons.Icons.Rounded.MoreVert
    val Folder get() = androidx.compose.material.icons.Icons.Rounded.Folder
    val Download get() = androidx.compose.material.icons.Icons.Rounded.Download
}
