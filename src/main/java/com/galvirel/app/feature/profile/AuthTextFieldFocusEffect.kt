/*
 * Scrolls a focused field into view once the on-screen keyboard is showing. Focus is read only
 * once, on entry. After that, snapshotFlow re-reads the keyboard's bottom inset on each snapshot
 * change, and every non-zero inset that survives a 120 ms wait triggers bringIntoView on a rect in
 * the field's own coordinates.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.foundation.layout.AndroidWindowInsets
import androidx.compose.foundation.relocation.BringIntoViewRequesterImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectFieldFocusReveal(
    isFocused: MutableState<Boolean>,
    ime: AndroidWindowInsets,
    density: Density,
    bringIntoViewRequester: BringIntoViewRequesterImpl,
    fieldSize: MutableState<IntSize>,
) {
    if (!isFocused.value) return
    snapshotFlow {
        ime.getBottom(density)
    }.collectLatest { imeBottom ->
        if (imeBottom == 0) return@collectLatest
        // collectLatest cancels this wait when a newer inset arrives, so while the keyboard
        // animates only a value that holds for 120 ms causes a scroll.
        delay(120)
        // FieldRevealMargin is in dp and is converted to pixels with the current density so it can
        // be added to the pixel height.
        val safeMargin = with(density) { FieldRevealMargin.dp.toPx() }
        // Reveal the field's own bounds plus a margin below it.
        bringIntoViewRequester.bringIntoView(
            Rect(
                left = 0f,
                top = 0f,
                right = fieldSize.value.width.toFloat(),
                bottom = fieldSize.value.height.toFloat() + safeMargin
            )
        )
    }
}
