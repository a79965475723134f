package com.galvirel.app.feature.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.theme.appPrimary

/** Shared slots of the my playlists screen. */
internal object MyPlaylistsScreenSlots {
    /** The spinner row below the list while the next page loads. */
    val lambda_2: @Composable LazyItemScope.() -> Unit = {
        Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = appPrimary)
        }
    }

    /** The delete dialog's confirm mark. */
    val lambda_3: @Composable RowScope.() -> Unit = { Icon(Icons.Rounded.Check, contentDescription = null) }

    /** The delete dialog's dismiss mark. */
    val lambda_4: @Composable RowScope.() -> Unit = { Icon(Icons.Rounded.Close, contentDescription = null) }
}

/**
 * The name compiled callers use for [MyPlaylistsScreenSlots]. An alias makes no class of its own, so it does not
 * clash with the ComposableSingletons class that the Compose compiler generates for a file of that name.
 */
internal typealias `ComposableSingletons$MyPlaylistsScreenKt` = MyPlaylistsScreenSlots
