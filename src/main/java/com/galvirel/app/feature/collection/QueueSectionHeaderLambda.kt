/*
 * Captures a QueueSectionHeader call with its title and expanded state, replaying it through
 * invokeComposable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.Composer

class QueueSectionHeaderLambda(
    private val isExpanded: Boolean,
    private val title: String,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // Named arguments let the constructor take isExpanded before title without swapping them.
        invokeComposable(p1, @Composable { QueueSectionHeader(
            title = title,
            isExpanded = isExpanded,
        ) })
    }
}
