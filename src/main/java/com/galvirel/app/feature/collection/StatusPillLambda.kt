/*
 * Captures a StatusPill call with its label and active flag, replaying it through invokeComposable
 * when invoked.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galvirel.app.feature.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.Composer

class StatusPillLambda(
    private val label: String,
    private val isActive: Boolean,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // isActive maps to the active parameter by name.
        invokeComposable(p1, @Composable { StatusPill(label = label, active = isActive) })
    }
}
