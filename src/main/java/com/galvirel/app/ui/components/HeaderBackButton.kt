/*
 * Draws an IconButton whose content, built by HeaderBackButtonLambda from the description and
 * tint, is the header's back control; tapping it calls onBack. The default description comes from
 * tx with a key and fallback text.
 */
package com.galvirel.app.ui.components

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.appText

/** The back arrow at the start of a screen header. */
@Composable
fun HeaderBackButton(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    contentDescription: String = tx("common.a7976d", "بازگشت"),
    tint: Color = appText,
) {
    // rememberComposableLambda keeps one lambda instance under a fixed key across recompositions,
    // and refreshes its body with the current description and tint.
    IconButton(
        onClick = onBack,
        modifier = modifier,
        content = rememberComposableLambda(
            -1_530_247_417,
            true,
            HeaderBackButtonLambda(contentDescription, tint),
        ) as @Composable () -> Unit,
    )
}
