package com.galvirel.app.feature.downloads

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galvirel.app.core.text.tx

/** Shared button labels of the download folders screen's dialogs, under the names compiled callers use. */
internal object `ComposableSingletons$DownloadedFoldersScreenKt` {
    /** The folder delete confirmation's label; the button that holds it gives the colour. */
    val lambda_2: @Composable RowScope.() -> Unit = { Text(tx("downloads.delete", "حذف")) }

    /** The folder delete dialog's dismiss label. */
    val lambda_3: @Composable RowScope.() -> Unit = { Text(tx("downloads.cancel", "انصراف")) }
}
