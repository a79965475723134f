package com.galvirel.app.feature.downloads

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Shared button labels of the downloaded folder screen's dialogs. */
internal object DownloadedFolderScreenSlots {
    /** The delete confirmation's label; the button that holds it gives the colour. */
    val lambda_1: @Composable RowScope.() -> Unit = { Text("حذف") }

    /** The delete dialog's dismiss label. */
    val lambda_2: @Composable RowScope.() -> Unit = { Text("انصراف") }

    /** The move dialog's dismiss label. */
    val lambda_10: @Composable RowScope.() -> Unit = { Text("انصراف") }
}

/**
 * The name compiled callers use for [DownloadedFolderScreenSlots]. An alias makes no class of its own, so it does not
 * clash with the ComposableSingletons class that the Compose compiler generates for DownloadedFolderScreen.kt.
 */
internal typealias `ComposableSingletons$DownloadedFolderScreenKt` = DownloadedFolderScreenSlots
