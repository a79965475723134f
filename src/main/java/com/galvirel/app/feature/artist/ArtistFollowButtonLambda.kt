/*
 * Draws the inside of a row-scoped button. invoke receives the RowScope, the composer and a
 * changed-flags int. classId picks the layout, and isBusy swaps the icon or label for a circular
 * progress indicator or a different text. Both values are fixed at construction, so reflecting a
 * new busy state takes a new instance. Branches whose composable structure differs with isBusy
 * wrap each variant in its own replace group; the last branch keeps a single Text call and varies
 * only the string.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.artist

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconKt
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.media3.common.FileTypes
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.ColorKt
import kotlin.jvm.functions.Function3
import kotlin.math.personAdd

/**
 * Button contents that show a progress indicator while busy; [classId] selects the button:
 * 0 artist unfollow, 1 artist follow, 2 mark as read, 3 unfollow, other values the payment button.
 */
class ArtistFollowButtonLambda(
    @JvmField val classId: Int,
    @JvmField val isBusy: Boolean,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Returns Unit on every path. p1 is cast to RowScopeInstance but not used otherwise.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            0 -> {
                p1 as RowScopeInstance
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                // Skips when force bit 1 is clear, bit 16 is set and the composer allows skipping.
                // Example: changed = 16 gives 16 and 0x11 = 16, so it may skip; changed = 17 gives
                // 17 and always redraws.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // When busy, a single 16 dp spinner in the app's primary color replaces the
                    // icon, spacer and label. Each path has its own group so their slots stay
                    // apart.
                    if (isBusy) {
                        composer.startReplaceGroup(-981466413)
                        ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(
                            Modifier.size(16.dp), ColorKt.getAppPrimary(composer), 2f, 0L, 0, composer, 390, 24,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-981327905)
                        IconKt.Icon_ww6aTOc(FileTypes.getCheck(), null, Modifier.size(16.dp), 0L, composer, 432, 8)
                        OffsetKt.Spacer(composer, Modifier.width(6.dp))
                        // The label is whatever tx returns for this key and fallback string.
                        TextKt.Text__4IGK_g(
                            tx("artist.cf3cc5", "\u062f\u0646\u0628\u0627\u0644 \u0645\u06cc\u200c\u06a9\u0646\u06cc\u062f"), null,
                            0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070,
                        )
                        composer.end(false)
                    }
                }
            }
            1 -> {
                p1 as RowScopeInstance
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Same layout as classId 0 but all in white: a white spinner when busy,
                    // otherwise a white icon and a white label.
                    if (isBusy) {
                        composer.startReplaceGroup(-980824558)
                        ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(
                            Modifier.size(16.dp), Color.White, 2f, 0L, 0, composer, 438, 24,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-980680718)
                        // personAdd, a 16 dp size and Color.White are held in locals and passed to
                        // Icon; the label below reuses the same white.
                        val icon = personAdd
                        val modifier = Modifier.size(16.dp)
                        val white = Color.White
                        IconKt.Icon_ww6aTOc(icon, null, modifier, white, composer, 3504, 0)
                        OffsetKt.Spacer(composer, Modifier.width(6.dp))
                        TextKt.Text__4IGK_g(
                            tx("artist.f199d1", "\u062f\u0646\u0628\u0627\u0644 \u06a9\u0631\u062f\u0646"), null, white, 0L, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, null, composer, 384, 0, 131066,
                        )
                        composer.end(false)
                    }
                }
            }
            2 -> {
                p1 as RowScopeInstance
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Only the spinner or the 18 dp icon changes with isBusy; the label below is
                    // drawn in both states.
                    if (isBusy) {
                        composer.startReplaceGroup(-1713351735)
                        ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(
                            Modifier.size(16.dp), Color.White, 2f, 0L, 0, composer, 438, 24,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1713066039)
                        IconKt.Icon_ww6aTOc(FileTypes.getCheck(), null, Modifier.size(18.dp), 0L, composer, 432, 8)
                        composer.end(false)
                    }
                    // Sits outside the replace groups, so the label keeps its position whether or
                    // not the button is busy. A start padding of 8 dp separates it from the
                    // spinner or icon.
                    TextKt.Text__4IGK_g(
                        tx("profile.144589", "\u062e\u0648\u0627\u0646\u062f\u0645"),
                        Modifier.padding(start = 8.dp), 0L, 0L, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, null, composer, 48, 0, 131068,
                    )
                }
            }
            3 -> {
                p1 as RowScopeInstance
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if (isBusy) {
                    composer.startReplaceGroup(-421878387)
                    ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(
                        Modifier.size(16.dp), ColorKt.getAppPrimary(composer), 2f, 0L, 0, composer, 390, 24,
                    )
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-421646166)
                    TextKt.Text__4IGK_g(
                        tx("profile.e2494a", "\u0622\u0646\u0641\u0627\u0644\u0648"),
                        null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070,
                    )
                    composer.end(false)
                }
            }
            else -> {
                p1 as RowScopeInstance
                val composer = p2 as ComposerImpl
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Only the key and fallback depend on isBusy, so one Text call covers both
                    // states and needs no group.
                    val key: String
                    val fallback: String
                    if (isBusy) {
                        key = "vip.2aa4ca"
                        fallback = "\u0644\u0637\u0641\u0627 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f..."
                    } else {
                        key = "vip.102595"
                        fallback = "\u067e\u0631\u062f\u0627\u062e\u062a"
                    }
                    // The text style is titleMedium, taken from the current LocalTypography
                    // through consume.
                    TextKt.Text__4IGK_g(
                        tx(key, fallback), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, (composer.consume(LocalTypography) as Typography).titleMedium, composer, 0,
                        0, 65534,
                    )
                }
            }
        }
        return Unit
    }
}
