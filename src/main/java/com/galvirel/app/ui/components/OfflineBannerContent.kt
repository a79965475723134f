@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.core.os.BundleCompat

import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.blog.`ComposableSingletons$BlogScreenKt`
import com.galvirel.app.feature.video.VideoControlsLambda
import com.galvirel.app.ui.theme.ColorKt

class OfflineBannerContent(
    val classId: Int,
    val onRetry: () -> Unit,
    val isRetrying: Boolean
) : (ComposerImpl, Int) -> Unit {
    // classId selects which of the merged composable bodies runs
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (classId) {
            0 -> {
                // `(changed and 3) == 2` means no argument changed, so the body is skipped only
                // when the composer also allows skipping.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Row: warning badge, title/description column and retry button
                    val companion = Modifier.Companion
                    val spacing = 12f
                    // Padding is start 14, top 12, end 6, bottom 12, with top and bottom sharing
                    // the 12 used as the gap between row children.
                    val rowModifier = OffsetKt.padding_qDBjuR0(companion, 14f, spacing, 6f, spacing)
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.spacedBy_0680j_4(spacing), Alignment.Companion.CenterVertically, composer, 54)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = Modifier_jvmKt.materializeModifier(composer, rowModifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Each node is created only on first insertion. Later recompositions reuse the
                    // existing node, and every start is closed by an `end(true)` below.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(composer, rowLocals, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is written only on insertion or when it differs from the
                    // remembered one, which avoids a redundant update on each recomposition.
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    AnchoredGroupPath.set_impl(composer, rowMaterialized, setModifier)

                    // Circular badge holding the cloud-off icon
                    val badgeModifier = ImageKt.background_bw27NRU(
                        SizeKt.size_3ABfNKs(companion, 40f),
                        Color.`copy_wmQWz5c$default`(0.16f, ColorKt.getAppWarning(composer)),
                        CircleShape
                    )
                    // Without min-constraint propagation, the 22-wide icon keeps its own size and
                    // is centred inside the 40-wide badge.
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalScope()
                    val boxMaterialized = Modifier_jvmKt.materializeModifier(composer, badgeModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, boxPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, boxLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, boxMaterialized, setModifier)
                    val cloudOff = BundleCompat.getCloudOff()
                    val appWarning = ColorKt.getAppWarning(composer)
                    IconKt.Icon_ww6aTOc(cloudOff, null, SizeKt.size_3ABfNKs(companion, 22f), appWarning, composer, 432, 0)
                    // Closes the badge node. The column that follows becomes the next row child.
                    composer.end(true)

                    // Title and description column
                    val columnModifier = RowScopeInstance.`weight$default`(1.0f)
                    // The column is weighted 1, so it takes whatever width the badge and button
                    // leave. Title and description are 2 apart.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy_0680j_4(2f), Alignment.Companion.Start, composer, 6)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = Modifier_jvmKt.materializeModifier(composer, columnModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, columnPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, columnLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, columnMaterialized, setModifier)
                    val title = tx("common.e1e1ee", "حالت آفلاین")
                    val appText = ColorKt.getAppText(composer)
                    val localTypography = TypographyKt.LocalTypography
                    val titleSmall = (composer.consume(localTypography) as Typography).titleSmall
                    TextKt.Text__4IGK_g(title, null, appText, 0L, FontWeight.SemiBold, 0L, null, null, 0L, 0, false, 0,
                        0, null, titleSmall, composer, 196608, 0, 65498)
                    val description = tx("common.944dd4", "اینترنت در دسترس نیست؛ آخرین نسخه ذخیره‌شده صفحات نمایش داده می‌شود.")
                    val appMuted = ColorKt.getAppMuted(composer)
                    val bodySmall = (composer.consume(localTypography) as Typography).bodySmall
                    // The description keeps the bodySmall style but overrides its line height to
                    // 16sp.
                    TextKt.Text__4IGK_g(description, null, appMuted, 0L, null, 0L, null, null, BundleCompat.getSp(16), 0,
                        false, 0, 0, null, bodySmall, composer, 0, 6, 64506)
                    // Closes the column node. The retry button follows as the last row child.
                    composer.end(true)

                    val colors = ButtonDefaults.textButtonColors_ro_MJ88(ColorKt.getAppWarning(composer), composer)
                    // The button is enabled only while `isRetrying` is false, so `onRetry` cannot
                    // fire again during a retry.
                    CardKt.TextButton(onRetry, null, !isRetrying, null, colors, null,
                        `ComposableSingletons$OfflineBannerKt`.lambda_1, composer, 805306368, 490)
                    // Closes the row opened at the start of this branch.
                    composer.end(true)
                }
            }
            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Uses the same skip rule as branch 0, but passes `isRetrying` straight
                    // through as the enabled flag.
                    CardKt.IconButton(onRetry, null, isRetrying, null, `ComposableSingletons$BlogScreenKt`.lambda_9, composer, 196608, 26)
                }
            }
            else -> {
                // Any classId other than 0 or 1 reaches this branch.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The content lambda is remembered under a fixed key and updated in place, so
                    // IconButton receives a stable instance across recompositions.
                    val content = ThreadMap_jvmKt.rememberComposableLambda(610518328, VideoControlsLambda(2, isRetrying), composer)
                    // The enabled flag is always false here, so this button never calls `onRetry`.
                    CardKt.IconButton(onRetry, null, false, null, content, composer, 196608, 30)
                }
            }
        }
    }
}
