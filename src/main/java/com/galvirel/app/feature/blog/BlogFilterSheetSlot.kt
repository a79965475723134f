/*
 * Picks and draws one Compose widget according to the integer filterTx, from 0 through 12 plus a
 * fallback for any other value, with every branch reading or passing along the one captured
 * MutableState search. Because invoke is an operator, an instance is called like a function inside
 * composition. The state's value type depends on the branch: 0 and 4 cast it to String and 9 to 12
 * cast it to Boolean, so a mismatched pairing throws a ClassCastException when that branch runs.
 * Codes 10 and 12 reuse this class to draw their icon.
 */
package com.galvirel.app.feature.blog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.rounded.CreateNewFolder
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.collection.`ComposableSingletons$CollectionScreenKt`
import com.galvirel.app.feature.downloads.`ComposableSingletons$DownloadedFolderScreenKt`
import com.galvirel.app.feature.downloads.`ComposableSingletons$DownloadedFoldersScreenKt`
import com.galvirel.app.feature.explore.`ExploreScreenKt$$ExternalSyntheticLambda2`
import com.galvirel.app.feature.profile.`ComposableSingletons$FollowedPlaylistsScreenKt`
import com.galvirel.app.feature.profile.`ComposableSingletons$MyPlaylistsScreenKt`
import com.galvirel.app.feature.recentlyplayed.`ComposableSingletons$RecentlyPlayedScreenKt`
import com.galvirel.app.ui.components.ToolbarIconButton
import com.galvirel.app.ui.navigation.`AppNavGraphKt$$ExternalSyntheticLambda4`
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary

/**
 * Composable slot content shared by several screens; [filterTx] selects which one is drawn
 * for the captured [search] state.
 */
class BlogFilterSheetSlot(
    private val search: MutableState<*>,
    private val filterTx: Int,
) {

    /**
     * Must run inside a composition, since it calls remember and other composables; each call
     * draws only the branch chosen by filterTx.
     */
    @Composable
    operator fun invoke() {
        // filterTx is fixed at construction, so a given instance always renders the same branch; a
        // value outside 0 to 12, such as -1 or 13, falls through to the last TextButton.
        when (filterTx) {
            // A blank query, for example "" or "   ", draws nothing; only a query with some
            // non-whitespace character shows the button. Its callback is remembered with search as
            // key, so passing a different state object builds a fresh one.
            0 -> if ((search.value as String).isNotBlank()) {
                IconButton(
                    onClick = remember(search) { `BlogScreenKt$$ExternalSyntheticLambda22`(search, 8) as () -> Unit },
                    content = `ComposableSingletons$BlogScreenKt`.lambda_6,
                )
            }
            // Items come from a remembered builder that receives search, so that builder decides
            // what the row lists; items sit 8 dp apart.
            1 -> LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = remember(search) { `BlogScreenKt$$ExternalSyntheticLambda28`(search as MutableState<Any?>, 3) as LazyListScope.() -> Unit },
            )
            // Codes 2, 3, 6, 7 and 8 and the fallback share this muted TextButton form and differ
            // only in the click handler and label content they pass.
            2 -> TextButton(
                onClick = remember { `BlogScreenKt$$ExternalSyntheticLambda22`(search, 13) as () -> Unit },
                colors = ButtonDefaults.textButtonColors(contentColor = appMuted),
                content = `ComposableSingletons$CollectionScreenKt`.lambda_2,
            )
            3 -> TextButton(
                onClick = remember { `BlogScreenKt$$ExternalSyntheticLambda22`(search, 28) as () -> Unit },
                colors = ButtonDefaults.textButtonColors(contentColor = appMuted),
                content = `ComposableSingletons$DownloadedFolderScreenKt`.lambda_2,
            )
            // Stacks a prompt above a text field with 12 dp gaps, aligned to the start edge.
            4 -> Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(tx("downloads.324f60", "نام پوشه را وارد کنید."))
                // The field shows search.value as a String and sends each edit to the remembered
                // handler, so the visible text changes only if that handler writes it back into
                // search; singleLine keeps the input to one line.
                OutlinedTextField(
                    value = search.value as String,
                    onValueChange = remember { `BlogScreenKt$$ExternalSyntheticLambda28`(search as MutableState<Any?>, 6) as (String) -> Unit },
                    label = `ComposableSingletons$DownloadedFoldersScreenKt`.lambda_10,
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onSurface,
                        unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                        focusedBorderColor = appPrimary,
                        unfocusedBorderColor = appBorder,
                        focusedLabelColor = appPrimary,
                        unfocusedLabelColor = appMuted,
                        cursorColor = appPrimary,
                    ),
                )
            }
            // Draws the create-folder icon in the primary color with a localized content
            // description; a click hands search to the remembered handler.
            5 -> ToolbarIconButton(
                imageVector = Icons.Rounded.CreateNewFolder,
                contentDescription = tx("downloads.1da985", "پوشه جدید"),
                onClick = remember { `ExploreScreenKt$$ExternalSyntheticLambda2`(search, 2) as () -> Unit },
                tint = appPrimary,
            )
            6 -> TextButton(
                onClick = remember { `ExploreScreenKt$$ExternalSyntheticLambda2`(search, 3) as () -> Unit },
                colors = ButtonDefaults.textButtonColors(contentColor = appMuted),
                content = `ComposableSingletons$DownloadedFoldersScreenKt`.lambda_3,
            )
            7 -> TextButton(
                onClick = remember { `ExploreScreenKt$$ExternalSyntheticLambda2`(search, 6) as () -> Unit },
                colors = ButtonDefaults.textButtonColors(contentColor = appMuted),
                content = `ComposableSingletons$FollowedPlaylistsScreenKt`.lambda_3,
            )
            8 -> TextButton(
                onClick = remember { `ExploreScreenKt$$ExternalSyntheticLambda2`(search, 10) as () -> Unit },
                colors = ButtonDefaults.textButtonColors(contentColor = appMuted),
                content = `ComposableSingletons$MyPlaylistsScreenKt`.lambda_4,
            )
            // Two codes share this body: a true value shows VisibilityOff and false shows
            // Visibility. contentDescription is null, so the icon carries no spoken label of its
            // own.
            9, 11 -> Icon(
                imageVector = if (search.value as Boolean) {
                    Icons.Default.VisibilityOff
                } else {
                    Icons.Default.Visibility
                },
                contentDescription = null,
            )
            // The button's content builds a new instance with code 9 on the same search, so the
            // icon follows the current Boolean; with search.value = true it shows VisibilityOff.
            10 -> IconButton(
                onClick = remember(search) { `ExploreScreenKt$$ExternalSyntheticLambda2`(search, 14) as () -> Unit },
                content = { BlogFilterSheetSlot(search, 9)() },
            )
            // Same pattern as code 10, but it draws code 11 and uses a different click handler,
            // also keyed on search.
            12 -> IconButton(
                onClick = remember(search) { `ExploreScreenKt$$ExternalSyntheticLambda2`(search, 15) as () -> Unit },
                content = { BlogFilterSheetSlot(search, 11)() },
            )
            else -> TextButton(
                onClick = remember { `AppNavGraphKt$$ExternalSyntheticLambda4`(search, 5) as () -> Unit },
                colors = ButtonDefaults.textButtonColors(contentColor = appMuted),
                content = `ComposableSingletons$RecentlyPlayedScreenKt`.lambda_4,
            )
        }
    }
}
