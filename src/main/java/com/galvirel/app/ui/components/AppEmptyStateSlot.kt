/*
 * Draws a caller-supplied string, actionLabel, in one of nine composable layouts, chosen by the
 * classId given at construction. invoke treats p2 as the composer and p3 as an integer of change
 * flags, and runs its work inside runComposable. Branch 5 also builds its own row layout node.
 * Branches 1, 3 and 6 also treat p1 as a content lambda: they draw a localized muted hint only
 * when actionLabel is empty or blank, then call that lambda. The other branches draw the label
 * directly, with different typography and colors. The only state is the two constructor values,
 * which never change after construction, so each instance always takes the same branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.material3.Typography
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.galvirel.app.core.text.AppTextsKt
import com.galvirel.app.feature.profile.CenteredLabelContent
import com.galvirel.app.ui.theme.ColorKt
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.AnchoredGroupPath
import androidx.tracing.Trace

/**
 * One instance stands for one slot body. actionLabel is the only data the branches draw, and
 * classId fixes which branch runs on every call.
 */
@Suppress("UNCHECKED_CAST")
class AppEmptyStateSlot(
    val actionLabel: String,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * p2 must be a Composer and p3 a Number in every branch, or the casts throw. p1 is cast to a
     * two-argument function only in branches 1, 3 and 6, and is ignored elsewhere.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        (p2 as Composer).runComposable {
        // classId selects which of the merged slot lambdas runs
        when (classId) {
            0 -> { 
        val p2 = p2 as ComposerImpl
        val p3 = (p3 as Number).toInt()

                // Skips only when the flags, masked with 0x11, equal 16 and the composer reports
                // skipping. For example, p3 = 16 gives 16 and can skip, while p3 = 17 gives 17, so
                // the label is drawn again.
                if ((p3 and 0x11) == 16 && p2.skipping) {
                    p2.skipToGroupEnd()
                } else {
                    Text(actionLabel)
                }
            }
            1 -> { 
        val p1 = p1 as Function2<Any?, Any?, Any?>
        val p2 = p2 as ComposerImpl
        val p3 = (p3 as Number).toInt()

                // If bits 1 and 2 of p3 are both clear, the code adds 4 when p1 is a different
                // instance than last time, and 2 otherwise. For example, p3 = 16 with the same p1
                // gives i = 18, which passes the skip test below, while a new p1 gives 20 and
                // recomposes.
                val i = if ((p3 and 0x6) == 0) p3 or (if (p2.changedInstance(p1)) 4 else 2) else p3
                if ((i and 0x13) == 18 && p2.skipping) {
                    p2.skipToGroupEnd()
                } else {
                    // The replace group wraps the conditional hint, so the slot table holds one
                    // group whether or not the hint is drawn. Each start must be paired with the
                    // endReplaceGroup below.
                    p2.startReplaceGroup(-1273803414)
                    // This branch tests isEmpty, so a label of only spaces shows no hint. Branches
                    // 3 and 6 test isBlank and would show the hint for the same label.
                    if (actionLabel.isEmpty()) {
                        Text(AppTextsKt.tx("artist.66dc7b", "\u0646\u0627\u0645 \u0647\u0646\u0631\u0645\u0646\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f"), color = ColorKt.getAppMuted(p2), style = (p2.consume(LocalTypography) as Typography).bodyLarge)
                    }
                    p2.endReplaceGroup()
                    // Passes on only bits 1 to 3 of i. For example, i = 18 becomes 2, so the
                    // content lambda gets the result of the change check but not the skip bit.
                    p1.invoke(p2, i and 0xe)
                }
            }
            2 -> { 
        val p2 = p2 as ComposerImpl

                // Full width, with 12dp on each side. Together with maxLines = 1 and ellipsis
                // overflow, a long label is cut off on one centered bold line instead of wrapping.
                val modifier = Modifier.fillMaxWidth(1.0f).padding(horizontal = 12.dp)
                val titleMedium = (p2.consume(LocalTypography) as Typography).titleMedium
                val weight = FontWeight.Bold
                val appText = ColorKt.getAppText(p2)
                val align = TextAlign.Center
                Text(actionLabel, modifier = modifier, color = appText, fontWeight = weight, textAlign = align, overflow = TextOverflow.Ellipsis, maxLines = 1, style = titleMedium)
            }
            3 -> { 
        val p1 = p1 as Function2<Any?, Any?, Any?>
        val p2 = p2 as ComposerImpl
        val p3 = (p3 as Number).toInt()

                val i = if ((p3 and 0x6) == 0) p3 or (if (p2.changedInstance(p1)) 4 else 2) else p3
                if ((i and 0x13) == 18 && p2.skipping) {
                    p2.skipToGroupEnd()
                } else {
                    p2.startReplaceGroup(-689716697)
                    if (actionLabel.isBlank()) {
                        Text(AppTextsKt.tx("playlists.9e170a", "\u062c\u0633\u062a\u062c\u0648\u06cc \u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a"), color = ColorKt.getAppMuted(p2), style = (p2.consume(LocalTypography) as Typography).bodyLarge)
                    }
                    p2.endReplaceGroup()
                    p1.invoke(p2, i and 0xe)
                }
            }
            4 -> { 
        val p2 = p2 as ComposerImpl
        val p3 = (p3 as Number).toInt()

                if ((p3 and 0x11) == 16 && p2.skipping) {
                    p2.skipToGroupEnd()
                } else {
                    val appPrimary = ColorKt.getAppPrimary(p2)
                    val weight = FontWeight.Bold
                    Text(actionLabel, color = appPrimary, fontWeight = weight)
                }
            }
            5 -> { 
        val p2 = p2 as ComposerImpl
        val p3 = (p3 as Number).toInt()

                if ((p3 and 0x11) == 16 && p2.skipping) {
                    p2.skipToGroupEnd()
                } else {
                    // Row of six boxes, one per character of the code
                    val modifier = Modifier.fillMaxWidth(1.0f)
                    // Children are spread with SpaceBetween and aligned to the top. The fill-width
                    // modifier is applied to the node after it is materialized against the current
                    // composer.
                    val policy = rowMeasurePolicy(Arrangement.SpaceBetween, Alignment.Top)
                    val compoundKeyHash = p2.compoundKeyHash
                    val map = p2.currentCompositionLocalMap
                    val modifier1 = p2.materialize(modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Emits the row node by hand. A new node is created only while inserting, and
                    // otherwise the existing node is reused. The measure policy, locals and
                    // modifier are then written through Updater, before any child is emitted.
                    p2.startReusableNode()
                    if (p2.inserting) {
                        p2.createNode(constructor)
                    } else {
                        p2.useNode()
                    }
                    Updater<ComposeUiNode>(p2).set(policy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(p2).set(map, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The composite key hash is written to the node only on insertion or when it
                    // differs from the remembered value. This avoids a node update on every
                    // recomposition.
                    if (p2.inserting || p2.rememberedValue() != compoundKeyHash) {
                        p2.updateRememberedValue(compoundKeyHash); p2.apply(compoundKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(p2).set(modifier1, ComposeUiNode.SetModifier)
                    p2.startReplaceGroup(925269787)
                    // Always draws exactly six boxes. getOrNull returns null past the end, so for
                    // example "42" fills boxes 0 and 1 and leaves boxes 2 to 5 empty. Characters
                    // after index 5 are not shown.
                    repeat(6) { index ->
                        val qChar = actionLabel.getOrNull(index)
                        val q = qChar?.toString() ?: ""
                        // A box counts as selected only when it has a character. This picks the
                        // soft primary fill and primary border, instead of the alternate surface
                        // and the ordinary border.
                        val selected = q.isNotEmpty()
                        val modifier2 = with(RowScopeInstance) { Modifier.weight(1.0f) }.padding(horizontal = 4.dp)
                        val shape = RoundedCornerShape(16.dp)
                        val color: Color
                        if (selected) {
                            // Each color choice opens a group with its own key, so the composer
                            // can tell which path ran on the previous pass.
                            p2.startReplaceGroup(1215901331)
                            color = ColorKt.getAppPrimarySoft(p2)
                        } else {
                            p2.startReplaceGroup(1215901970)
                            color = ColorKt.getAppSurfaceAlt(p2)
                        }
                        p2.endReplaceGroup()
                        val borderColor: Color
                        if (selected) {
                            p2.startReplaceGroup(1215907599)
                            borderColor = ColorKt.getAppPrimary(p2)
                        } else {
                            p2.startReplaceGroup(1215908110)
                            borderColor = ColorKt.getAppBorder(p2)
                        }
                        p2.endReplaceGroup()
                        // Each box takes an equal weighted share of the row, minus 4dp padding on
                        // each side, with 16dp rounded corners and a 1dp border. Its content is
                        // built from the box's character and its selected flag.
                        Surface(modifier = modifier2, shape = shape, color = color, border = BorderStroke(1.dp, borderColor), content = rememberComposableLambda(-389586674, true, CenteredLabelContent(q, selected)) as @Composable () -> Unit)
                    }
                    p2.endReplaceGroup()
                    // Closes the row node opened by startReusableNode, after the children's
                    // replace group has ended.
                    p2.endNode()
                }
            }
            6 -> { 
        val p1 = p1 as Function2<Any?, Any?, Any?>
        val p2 = p2 as ComposerImpl
        val p3 = (p3 as Number).toInt()

                val i = if ((p3 and 0x6) == 0) p3 or (if (p2.changedInstance(p1)) 4 else 2) else p3
                if ((i and 0x13) == 18 && p2.skipping) {
                    p2.skipToGroupEnd()
                } else {
                    p2.startReplaceGroup(531234369)
                    if (actionLabel.isBlank()) {
                        Text(AppTextsKt.tx("search.903242", "\u0686\u06cc \u0645\u06cc\u062e\u0648\u0627\u0647\u06cc\u062f \u06af\u0648\u0634 \u06a9\u0646\u06cc\u062f\u061f"), color = ColorKt.getAppMuted(p2), style = (p2.consume(LocalTypography) as Typography).bodyLarge)
                    }
                    p2.endReplaceGroup()
                    p1.invoke(p2, i and 0xe)
                }
            }
            7 -> { 
        val p2 = p2 as ComposerImpl
        val p3 = (p3 as Number).toInt()

                if ((p3 and 0x11) == 16 && p2.skipping) {
                    p2.skipToGroupEnd()
                } else {
                    // A 16dp icon, a 4dp gap and then the label, with both icon and label tinted
                    // white. The content description is a localized lookup.
                    val tune = Icons.Rounded.Tune
                    val contentDescription = AppTextsKt.tx("video.de3953", "\u06a9\u06cc\u0641\u06cc\u062a")
                    val tint = Color.White
                    val companion = Modifier
                    Icon(tune, contentDescription, Modifier.size(16.dp), tint)
                    Spacer(Modifier.width(4.dp))
                    val labelMedium = (p2.consume(LocalTypography) as Typography).labelMedium
                    Text(actionLabel, color = tint, style = labelMedium)
                }
            }
            else -> { 
        val p2 = p2 as ComposerImpl
        val p3 = (p3 as Number).toInt()

                if ((p3 and 0x11) == 16 && p2.skipping) {
                    p2.skipToGroupEnd()
                } else {
                    // The same as branch 4, except that the label uses SemiBold instead of Bold.
                    val appPrimary = ColorKt.getAppPrimary(p2)
                    val weight = FontWeight.SemiBold
                    Text(actionLabel, color = appPrimary, fontWeight = weight)
                }
            }
        }
        }
    }
}
