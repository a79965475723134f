/*
 * Holds two composable bodies for a rail of choices, and which one runs depends on the constructor
 * used. Branch 0 lays out a LazyRow spaced 8 dp apart, whose items come from a remembered lambda
 * built from terms, selectedSlug and onSelect. Branch 1 emits a Column layout node directly. It
 * keeps the DownloadFolder entries of terms whose name differs from selectedSlug, and adds one
 * clickable full-width Row with that folder's display name for each of them. Every start of a
 * group or node is matched by an end call in the same order, and the remember steps depend on
 * those boundaries.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.media3.ui.SubtitleViewUtils
import com.galvirel.app.core.downloader.DownloadRepositoryKt
import com.galvirel.app.core.model.DownloadFolder
import com.galvirel.app.feature.home.`HomeScreenKt$$ExternalSyntheticLambda0`
import com.galvirel.app.feature.search.`SearchScreenKt$$ExternalSyntheticLambda1`

/** Composable content lambdas that share one class; [classId] selects which one runs. */
class SheetTermRailLambda private constructor(
    @JvmField val classId: Int,
    @JvmField val selectedSlug: String,
    @JvmField val onSelect: Function1<*, *>,
    @JvmField val terms: List<*>,
) : Function2<Any?, Any?, Any?> {

    /**
     * Both public constructors take the same three types and differ only in their order. This
     * order (selectedSlug, onSelect, terms) selects the LazyRow body.
     */
    constructor(selectedSlug: String, onSelect: Function1<*, *>, terms: List<*>) : this(0, selectedSlug, onSelect, terms)

    /**
     * This order (terms, selectedSlug, onSelect) selects the folder column body.
     */
    constructor(terms: List<*>, selectedSlug: String, onSelect: Function1<*, *>) : this(1, selectedSlug, onSelect, terms)

    /**
     * p1 must be a ComposerImpl and p2 a Number, or the casts throw. Any classId other than 0 runs
     * the column body.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                // Skip when nothing changed and the composer allows skipping.
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    val horizontalArrangement = Arrangement.spacedBy_0680j_4(8f)
                    // The remember step sits in its own replace group with a fixed key, which is
                    // closed by end(false) after the value is stored.
                    composer.startReplaceGroup(130095538)
                    // The checks are joined with or, not ||, so all three changed calls run every
                    // time. Each of them reads a slot in the composer, and cutting the chain short
                    // would misalign the later slot reads.
                    val inputsChanged = composer.changed(selectedSlug) or composer.changed(onSelect) or composer.changedInstance(terms)
                    var content = composer.rememberedValue()
                    // A new content lambda is built on first composition, when the remembered
                    // value is still Composer.Empty, or when any input has changed. Otherwise the
                    // remembered one is reused.
                    if (inputsChanged || content == Composer.Empty) {
                        content = `SearchScreenKt$$ExternalSyntheticLambda1`(terms, selectedSlug, onSelect, 1)
                        composer.updateRememberedValue(content)
                    }
                    composer.end(false)
                    // The remembered value is passed as the LazyRow's content, with the 8 dp
                    // arrangement between items.
                    SubtitleViewUtils.LazyRow(null, null, null, horizontalArrangement, null, null, false, content as Function1<*, *>, composer, 0x6000, 0xef)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p1 as ComposerImpl
                val changed = (p2 as Number).toInt()
                if ((changed and 0b11) != 0b10 || !composer.skipping) {
                    val spacing = 8f
                    // The 8 dp gap between column children is reused below as the padding inside
                    // each row.
                    val verticalArrangement = Arrangement.spacedBy_0680j_4(spacing)
                    val companion = Modifier.Companion
                    val columnPolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, Alignment.Companion.Start, composer, 6)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val columnModifier = Modifier_jvmKt.materializeModifier(composer, companion)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // On first composition the column node is created. On later ones the existing
                    // node is reused.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, columnPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is written only when inserting, or when the remembered hash
                    // differs from the current one. Otherwise the node keeps the hash it already
                    // has.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, columnModifier, ComposeUiNode.Companion.SetModifier)
                    // This replace group wraps the whole folder loop and closes with end(false)
                    // before end(true) closes the column node.
                    composer.startReplaceGroup(-785581978)
                    // Every folder except the selected one becomes a clickable row.
                    val others = ArrayList<DownloadFolder>()
                    val iterator = terms.iterator()
                    while (iterator.hasNext()) {
                        // Every element of terms must be a DownloadFolder, or the cast throws. For
                        // example, folders named a, b and c with selectedSlug b give rows for a
                        // and c only. Every folder whose name equals selectedSlug is dropped, and
                        // an empty terms list yields an empty column.
                        val item = iterator.next() as DownloadFolder
                        if (item.name != selectedSlug) {
                            others.add(item)
                        }
                    }
                    // The size is taken once after filtering, and i steps from 0 to size - 1 over
                    // the kept folders in order.
                    val size = others.size
                    var i = 0
                    while (i < size) {
                        val folder = others[i]
                        i++
                        val fillWidth = SizeKt.fillMaxWidth(companion, 1.0f)
                        composer.startReplaceGroup(296134332)
                        // Both changed calls always run, for the same slot reason as above, so
                        // each row's click handler is rebuilt only when onSelect or that folder
                        // changes.
                        val selectChanged = composer.changed(onSelect) or composer.changed(folder)
                        var onClick = composer.rememberedValue()
                        if (selectChanged || onClick == Composer.Empty) {
                            // A new handler is built from onSelect and this folder, then stored
                            // for the next recomposition.
                            onClick = `HomeScreenKt$$ExternalSyntheticLambda0`(onSelect, 20, folder)
                            composer.updateRememberedValue(onClick)
                        }
                        composer.end(false)
                        // The padding is added after clickable, so it sits inside the clickable
                        // area, and the padded space around the text also responds to taps.
                        val rowModifier = OffsetKt.`padding_VpY3zN4$default`(
                            ImageKt.`clickable_XHw0xAI$default`(fillWidth, false, null, onClick as Function0<*>, 7),
                            0f, spacing, 1
                        )
                        val vertical = Alignment.Companion.CenterVertically
                        // Row children start at the left edge and are centered vertically.
                        val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, composer, 48)
                        val rowKeyHash = composer.compoundKeyHash
                        val rowLocalMap = composer.currentCompositionLocalScope()
                        val materializedRowModifier = Modifier_jvmKt.materializeModifier(composer, rowModifier)
                        val rowConstructor = ComposeUiNode.Companion.Constructor
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(rowConstructor)
                        } else {
                            composer.useNode()
                        }
                        AnchoredGroupPath.set_impl(composer, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                        AnchoredGroupPath.set_impl(composer, rowLocalMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        val setRowKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                        if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                            `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setRowKeyHash)
                        }
                        AnchoredGroupPath.set_impl(composer, materializedRowModifier, ComposeUiNode.Companion.SetModifier)
                        // The text shows the folder's display name from displayFolderName, in the
                        // scheme's onSurface color and the bodyLarge style.
                        TextKt.Text__4IGK_g(
                            DownloadRepositoryKt.displayFolderName(folder.name), null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface, 0L, null,
                            0L, null, null, 0L, 0, false, 0, 0, null,
                            (composer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge, composer, 0, 0,
                            65530
                        )
                        // end(true) closes this folder's row node before the next iteration starts
                        // another one.
                        composer.end(true)
                    }
                    composer.end(false)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Both bodies return Unit whether they drew their content or skipped it.
        return kotlin.Unit
    }
}
