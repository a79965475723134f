/*
 * Defines two composable lambdas as top-level values, so each is created only once. One is a
 * lazy-grid item that shows a small centered spinner. The other is an 18dp close icon, tinted
 * AppMuted, whose content description comes from tx with a key and a literal string.
 */
package com.galvirel.app.feature.explore

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.AppMuted

// Grid item shown while more playlists are loading.
internal val loadingMoreItem: @Composable LazyGridItemScope.() -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 18.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // The row wraps to the 24dp spinner plus 18dp of padding above and below, so the item is
        // 60dp tall. Because of that, Alignment.Top has no visible effect.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
        )
    }
}

// Icon for the button that clears the search query.
internal val clearSearchIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Rounded.Close,
        contentDescription = tx(
            "playlists.2fba67",
            "\u067e\u0627\u06a9 \u06a9\u0631\u062f\u0646 \u062c\u0633\u062a\u062c\u0648",
        ),
        modifier = Modifier.size(18.dp),
        tint = AppMuted,
    )
}
