package com.galvirel.app.feature.collection

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

class StatusPillLambda(
    private val label: String,
    private val isActive: Boolean,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // isActive is passed as active. p2 is ignored, and changed is always built from 1.
        StatusPill(label = label, active = isActive, composer = p1, changed = AnchoredGroupPath.updateChangedFlags(1))
    }
}
