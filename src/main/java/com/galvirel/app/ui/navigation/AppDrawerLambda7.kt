@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState.SnackbarDataImpl
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.vector.ImageVector
import com.galvirel.app.core.model.AppThemeMode
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.UserSession
import com.galvirel.app.feature.blog.BlogPost
import com.galvirel.app.feature.profile.SettingIcon
import com.galvirel.app.feature.profile.ThemePreviewSwatch
import coil.util._Bitmaps
import kotlin.collections.CollectionsKt__CollectionsKt
import kotlin.jvm.functions.Function2
import okio.Okio

// Recomposition entry for the composables that take a single model value; maxSwipeBlocks selects which one.
class AppDrawerLambda7(val ncount: Int, val maxSwipeBlocks: Int, val value: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(untypedComposer: Any?, intFlag: Any?): Any? {
        var composerImpl = untypedComposer as ComposerImpl
        intFlag as Int
        // ncount holds the stored change flags; or 1 sets the lowest bit, so 4 becomes 5, and
        // intFlag is ignored.
        var flag = AnchoredGroupPath.updateChangedFlags(ncount or 1)
        // value is cast to the type each branch expects, so a value of the wrong type, or null,
        // fails the cast. Any maxSwipeBlocks above 4 is treated as snackbar data.
        when (maxSwipeBlocks) {
            0 -> {
                DrawerHeader(value as UserSession, composerImpl, flag)
                return Unit
            }

            1 -> {
                Okio.BlogMeta(value as BlogPost, composerImpl, flag)
                return Unit
            }

            2 -> {
                ThemePreviewSwatch(value as AppThemeMode, composerImpl, flag)
                return Unit
            }

            3 -> {
                SettingIcon(
                    value as ImageVector,
                    composerImpl,
                    flag
                )
                return Unit
            }

            4 -> {
                _Bitmaps.CardArtwork(
                    value as ContentSummary,
                    composerImpl,
                    flag
                )
                return Unit
            }
            else-> {
                CollectionsKt__CollectionsKt.MusicSaraSnackbar(
                    value as SnackbarDataImpl,
                    composerImpl,
                    flag
                )
                return Unit
            }
        }
    }
}
