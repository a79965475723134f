package com.galvirel.app.feature.downloads

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galvirel.app.core.text.tx

/** Shared button labels of the download folders screen's dialogs. */
internal object DownloadedFoldersScreenSlots {
    /** The folder delete confirmation's label; the button that holds it gives the colour. */
    val lambda_2: @Composable RowScope.() -> Unit = { Text(tx("downloads.delete", "حذف")) }

    /** The folder delete dialog's dismiss label. */
    val lambda_3: @Composable RowScope.() -> Unit = { Text(tx("downloads.cancel", "انصراف")) }
}

/**
 * The name compiled callers use for [DownloadedFoldersScreenSlots]. An alias makes no class of its own, so it does not
 * clash with the ComposableSingletons class that the Compose compiler generates for DownloadedFoldersScreen.kt.
 */
internal typealias `ComposableSingletons$DownloadedFoldersScreenKt` = DownloadedFoldersScreenSlots
