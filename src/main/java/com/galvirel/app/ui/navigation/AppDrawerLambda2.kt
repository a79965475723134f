/*
 * Compose body for seven composables that each take one string: title selects the composable and
 * heading is passed to it unchanged. The incoming flag is cast but not used, and each branch hands
 * runComposable a fixed changed mask.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl
import com.galvirel.app.feature.video.SheetTitle
import com.galvirel.app.feature.video.ToastChip

// Recomposition entry for the composables that take a single text; title selects which one.
class AppDrawerLambda2(unused: Int, val title: Int, val heading: String) : Function2<Any?, Any?, Any?> {
    override fun invoke(untypedComposer: Any?, intFlag: Any?): Any? {
        val composerImpl = untypedComposer as ComposerImpl
        intFlag as Int
        // Computed once and shared by every branch except title 1.
        val flag = updateChangedFlags(1)
        when (title) {
            0 -> {
                runComposable(composerImpl, flag) { DrawerSectionTitle(heading) }
                return Unit
            }

            1 -> {
                // Only this branch passes 7 (binary 111) rather than 1, setting two more low bits
                // than the other branches.
                runComposable(composerImpl, updateChangedFlags(7)) {
                    VersionTransition(
                        heading,
                    )
                }
                return Unit
            }

            2 -> {
                runComposable(composerImpl, flag) { ProfileAvatar(heading) }
                return Unit
            }

            3 -> {
                runComposable(composerImpl, flag) { ProfileSectionLabel(heading) }
                return Unit
            }

            4 -> {
                runComposable(composerImpl, flag) { SectionEmptyText(heading) }
                return Unit
            }

            5 -> {
                runComposable(composerImpl, flag) { SheetTitle(heading) }
                return Unit
            }

            else -> {
                // Any title outside 0 to 5, such as 6 or -3, shows ToastChip.
                runComposable(composerImpl, flag) { ToastChip(heading) }
                return Unit
            }
        }
    }
}
