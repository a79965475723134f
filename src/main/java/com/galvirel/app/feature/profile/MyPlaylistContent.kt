@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.media3.ui.SubtitleViewUtils
import com.galvirel.app.core.model.MyPlaylist
import com.galvirel.app.core.text.tx
import kotlin.jvm.functions.Function2
import kotlin.math.MathKt

// classId 0 renders the delete confirmation text, anything else the public/private badge
class MyPlaylistContent(
    private val target: MyPlaylist,
    private val classId: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(p1: ComposerImpl, p2: Int) {
        when (classId) {
            0 -> {
                // Recomposes unless the low two bits of p2 equal 2 and the composer is skipping.
                // In that case the group is skipped.
                if ((p2 and 3) != 2 || !p1.skipping) {
                    val lhs = target.name
                    // The {name} placeholder is bound to the playlist name, so the pair key must
                    // stay "name".
                    val rhs = tx(
                        "playlists.9e7305",
                        "از حذف «{name}» مطمئن هستید؟",
                        "name" to lhs,
                    )
                    TextKt.Text__4IGK_g(
                        rhs, null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        p1, 0, 0, 131070
                    )
                } else {
                    p1.skipToGroupEnd()
                }
                return
            }
            else -> {
                // The same skip rule as branch 0, checked before any node is started, so no node
                // is left open when the group is skipped.
                if ((p2 and 3) == 2 && p1.skipping) {
                    p1.skipToGroupEnd()
                    return
                }
                val top = OffsetKt.padding_VpY3zN4(Modifier.Companion, 8f, 4f)
                val spacing = 4f
                val then = Arrangement.spacedBy_0680j_4(spacing)
                val startOffset = Alignment.CenterVertically
                val changed = 54
                val composer = RowKt.rowMeasurePolicy(then, startOffset, p1, changed)
                val compoundKeyHash = p1.compoundKeyHash
                val currentCompositionLocalScope = p1.currentCompositionLocalScope()
                val materialized = Modifier_jvmKt.materializeModifier(p1, top)
                val constructor = ComposeUiNode.Companion.Constructor
                // Starts the row node, then sets the measure policy, locals, key hash and modifier
                // before any child is emitted. p1.end(true) below closes this node, so every path
                // past this point must reach it.
                p1.startReusableNode()
                if (p1.inserting) p1.createNode(constructor) else p1.useNode()
                AnchoredGroupPath.set_impl(p1, composer, ComposeUiNode.Companion.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(p1, currentCompositionLocalScope, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                // Writes the key hash only on first insertion or when the remembered value
                // differs, so unchanged recompositions do not rewrite it.
                if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, p1, compoundKeyHash, setCompositeKeyHash)
                }
                AnchoredGroupPath.set_impl(p1, materialized, ComposeUiNode.Companion.SetModifier)
                // isPublic picks the icon, the tint and the label together: the public icon when
                // true, the lock when false.
                val isPublic = target.isPublic
                val icon: ImageVector =
                    if (isPublic) MathKt.getPublic() else SubtitleViewUtils.getLock()
                val tint = ColorKt.Color((if (isPublic) 4283096704L else 4294286859L))
                // Icon is 13 units square and has no content description.
                IconKt.Icon_ww6aTOc(icon, null, SizeKt.size_3ABfNKs(Modifier.Companion, 13f), tint, p1, 432, 0)
                val label = if (isPublic) tx("playlists.a1e5d8", "عمومی") else tx("playlists.920f7a", "خصوصی")
                val labelSmall: TextStyle = (p1.consume(TypographyKt.LocalTypography) as Typography).labelSmall
                TextKt.Text__4IGK_g(
                    label, null,
                    (p1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface, 0L, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, labelSmall,
                    p1, 0, 0, 65530
                )
                p1.end(true)
                return
            }
        }
    }
}
