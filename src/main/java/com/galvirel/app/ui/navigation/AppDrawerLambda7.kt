/*
 * Compose body for six composables that each take one model object: maxSwipeBlocks selects the
 * composable and value is cast to the type it expects. ncount carries the caller's changed bits,
 * and bit 1 is added before they pass through updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.vector.ImageVector
import com.galvirel.app.core.model.AppThemeMode
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.UserSession
import com.galvirel.app.feature.blog.BlogPost
import com.galvirel.app.feature.profile.SettingIcon
import com.galvirel.app.feature.profile.ThemePreviewSwatch
import com.galvirel.app.feature.blog.BlogMeta
import com.galvirel.app.ui.components.CardArtwork

// Recomposition entry for the composables that take a single model value; maxSwipeBlocks selects which one.
class AppDrawerLambda7(val ncount: Int, val maxSwipeBlocks: Int, val value: Any?) : Function2<Any?, Any?, Any?> {
    /**
     * Throws ClassCastException when value is not the type its branch expects, and
     * NullPointerException when it is null, since every cast targets a non-null type.
     */
    override fun invoke(untypedComposer: Any?, intFlag: Any?): Any? {
        var composerImpl = untypedComposer as ComposerImpl
        intFlag as Int
        // For example ncount 6 becomes 7, and ncount 1 stays 1.
        var flag = updateChangedFlags(ncount or 1)
        when (maxSwipeBlocks) {
            0 -> {
                runComposable(composerImpl, flag) { DrawerHeader(value as UserSession) }
                return Unit
            }

            1 -> {
                runComposable(composerImpl, flag) { BlogMeta(value as BlogPost) }
                return Unit
            }

            2 -> {
                runComposable(composerImpl, flag) { ThemePreviewSwatch(value as AppThemeMode) }
                return Unit
            }

            3 -> {
                runComposable(composerImpl, flag) {
                    SettingIcon(
                        value as ImageVector,
                    )
                }
                return Unit
            }

            4 -> {
                runComposable(composerImpl, flag) {
                    CardArtwork(
                        value as ContentSummary,
                    )
                }
                return Unit
            }
            else-> {
                // Any maxSwipeBlocks outside 0 to 4, such as 5 or -1, draws the snackbar, so value
                // must then be SnackbarData.
                runComposable(composerImpl, flag) {
                    MusicSaraSnackbar(
                        value as SnackbarData,
                    )
                }
                return Unit
            }
        }
    }
}
