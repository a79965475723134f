/*
 * Holds ready-made composable lambdas for the artists archive screen as top-level values: a search
 * icon, a close-search icon, and a centred progress spinner. The spinner lambda is typed as grid
 * item content, so it can be passed directly as a lazy-grid item while further pages load.
 */
package com.galvirel.app.feature.artistsarchive

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx

val searchIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Search,
        contentDescription = tx("artist.6d1702", "جستجوی هنرمند"),
    )
}

/**
 * The row fills the grid cell's width with 18dp of vertical padding and centres a 24dp spinner
 * horizontally.
 */
val loadingMoreIndicator: @Composable LazyGridItemScope.() -> Unit = {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 18.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp))
    }
}

/**
 * Unlike searchIcon, this icon sets its tint explicitly to the theme's onBackground colour.
 */
val closeSearchIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = tx("artist.e3d490", "بستن جستجو"),
        tint = MaterialTheme.colorScheme.onBackground,
    )
}
