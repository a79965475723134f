@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import com.galvirel.app.feature.video.SheetTitle
import com.galvirel.app.feature.video.ToastChip
import kotlin.collections.MapsKt__MapsKt
import kotlin.jvm.functions.Function2
import okio.Okio

// Recomposition entry for the composables that take a single text; title selects which one.
class AppDrawerLambda2(unused: Int, val title: Int, val heading: String) : Function2<Any?, Any?, Any?> {
    override fun invoke(untypedComposer: Any?, intFlag: Any?): Any? {
        val composerImpl = untypedComposer as ComposerImpl
        intFlag as Int
        val flag = AnchoredGroupPath.updateChangedFlags(1)
        // Any title outside 0..5 renders ToastChip, and the unused constructor argument plays no
        // part in the choice.
        when (title) {
            0 -> {
                DrawerSectionTitle(heading, composerImpl, flag)
                return Unit
            }

            1 -> {
                // Only this branch passes updateChangedFlags(7) instead of the shared flag built
                // from 1. Changing it affects only VersionTransition's change tracking, not the
                // other text composables.
                MapsKt__MapsKt.VersionTransition(
                    heading,
                    composerImpl,
                    AnchoredGroupPath.updateChangedFlags(7)
                )
                return Unit
            }

            2 -> {
                MapsKt__MapsKt.ProfileAvatar(heading, composerImpl, flag)
                return Unit
            }

            3 -> {
                MapsKt__MapsKt.ProfileSectionLabel(heading, composerImpl, flag)
                return Unit
            }

            4 -> {
                Okio.SectionEmptyText(heading, composerImpl, flag)
                return Unit
            }

            5 -> {
                SheetTitle(heading, composerImpl, flag)
                return Unit
            }

            else -> {
                ToastChip(heading, composerImpl, flag)
                return Unit
            }
        }
    }
}
