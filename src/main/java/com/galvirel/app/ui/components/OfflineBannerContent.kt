/*
 * Draws an offline banner and two small retry icon buttons from one function object whose classId
 * picks the body. Case 0 builds a row by hand on the composer. The row holds a circular warning
 * badge with a cloud-off icon, a weighted column of title and description text, and a text button
 * that calls onRetry. Cases 1 and any other value each draw a single IconButton wired to onRetry,
 * with content taken from elsewhere. Every layout node follows the same order: start or reuse the
 * node, set the measure policy, locals, key hash and modifier, emit the children, then end the
 * node.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Typography
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight

import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.blog.`ComposableSingletons$BlogScreenKt`
import com.galvirel.app.feature.video.VideoControlsLambda
import com.galvirel.app.ui.theme.ColorKt
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Updater
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.ui.graphics.Color
import androidx.core.os.BundleCompat

/**
 * All fields are vals, so one instance always draws the same case and reads the same onRetry and
 * isRetrying on every invoke.
 */
class OfflineBannerContent(
    val classId: Int,
    val onRetry: () -> Unit,
    val isRetrying: Boolean
) : (ComposerImpl, Int) -> Unit {
    // classId selects which of the merged composable bodies runs
    override fun invoke(composer: ComposerImpl, changed: Int) {
        composer.runComposable {
        when (classId) {
            0 -> {
                // The low two bits of changed carry the change state. With changed = 2, 2 and 3
                // gives 2, so a skipping composer skips the whole group and the previous UI stays.
                // With changed = 3 the result is 3 and the body composes.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Row: warning badge, title/description column and retry button
                    val companion = Modifier.Companion
                    val spacing = 12f
                    // Padding is 14dp at the start, 12dp at the top and bottom, and 6dp at the
                    // end. The same spacing value also sets the gap between row children, so
                    // changing it moves both.
                    val rowModifier = Modifier.padding(14.dp, spacing.dp, 6.dp, spacing.dp)
                    // Children sit 12dp apart and are centred vertically, so the 40dp badge and
                    // the button line up with the middle of the text column.
                    val rowPolicy = rowMeasurePolicy(Arrangement.spacedBy(spacing.dp), Alignment.CenterVertically)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = composer.materialize(rowModifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    // A fresh composition creates the node, and recomposition reuses the existing
                    // one. This choice must come before any Updater.set, because those calls write
                    // to the current node.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(rowLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is cached in a remembered slot. It is applied to the node only
                    // on insert or when it differs from the cached value, so an unchanged row
                    // skips the apply.
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        composer.updateRememberedValue(rowKeyHash); composer.apply(rowKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(rowMaterialized, setModifier)

                    // Circular badge holding the cloud-off icon
                    val badgeModifier = Modifier.size(40.dp).background(ColorKt.getAppWarning(composer).copy(alpha = 0.16f), CircleShape)
                    // The box centres its single child. Passing false keeps the parent's minimum
                    // constraints from being passed down to the icon.
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxMaterialized = composer.materialize(badgeModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(boxPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(boxLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        composer.updateRememberedValue(boxKeyHash); composer.apply(boxKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(boxMaterialized, setModifier)
                    val cloudOff = Icons.Rounded.CloudOff
                    val appWarning = ColorKt.getAppWarning(composer)
                    // A null content description leaves the icon without its own accessibility
                    // label.
                    Icon(cloudOff, null, Modifier.size(22.dp), appWarning)
                    // Closes the badge box, so the next node becomes the row's second child.
                    composer.endNode()

                    // Title and description column
                    val columnModifier = with(RowScopeInstance) { Modifier.weight(1.0f) }
                    // Title and description sit 2dp apart and are aligned to the start.
                    val columnPolicy = columnMeasurePolicy(Arrangement.spacedBy(2.dp), Alignment.Start)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = composer.materialize(columnModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        composer.updateRememberedValue(columnKeyHash); composer.apply(columnKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(columnMaterialized, setModifier)
                    val title = tx("common.e1e1ee", "حالت آفلاین")
                    val appText = ColorKt.getAppText(composer)
                    val localTypography = LocalTypography
                    // Typography is read from the LocalTypography composition local and cast: once
                    // here for titleSmall, and again below for bodySmall.
                    val titleSmall = (composer.consume(localTypography) as Typography).titleSmall
                    Text(title, color = appText, fontWeight = FontWeight.SemiBold, style = titleSmall)
                    val description = tx("common.944dd4", "اینترنت در دسترس نیست؛ آخرین نسخه ذخیره‌شده صفحات نمایش داده می‌شود.")
                    val appMuted = ColorKt.getAppMuted(composer)
                    val bodySmall = (composer.consume(localTypography) as Typography).bodySmall
                    // A fixed 16sp line height replaces the line height from bodySmall for the
                    // description.
                    Text(description, color = appMuted, lineHeight = 16.sp, style = bodySmall)
                    // Closes only the column; the row stays open for the button.
                    composer.endNode()

                    val colors = ButtonDefaults.textButtonColors(contentColor = ColorKt.getAppWarning(composer))
                    // The button stays visible but is disabled while isRetrying is true, so taps
                    // cannot call onRetry during a retry.
                    TextButton(onRetry, enabled = !isRetrying, colors = colors,
                        content = composable<@Composable RowScope.() -> Unit>(ComposableSingletonsOfflineBanner.lambda_1))
                    // Closes the row. The three endNode calls pair with the three
                    // startReusableNode calls above, so removing or reordering one would misnest
                    // the tree.
                    composer.endNode()
                }
            }
            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // In this case the button is enabled only while isRetrying is true.
                    IconButton(onRetry, enabled = isRetrying, content = `ComposableSingletons$BlogScreenKt`.lambda_9 as @Composable () -> Unit)
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The icon content is the video controls' slot 2.
                    val content = VideoControlsLambda(2, isRetrying)
                    IconButton(onRetry, enabled = false) { content() }
                }
            }
        }
        }
    }
}
