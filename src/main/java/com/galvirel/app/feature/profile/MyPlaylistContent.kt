/*
 * Composes one of two small pieces of playlist UI for a given MyPlaylist, chosen by classId, and
 * is called by Compose as a (composer, changed-flags) function. Branch 0 puts the playlist name
 * into a localized message and shows it as Text. Any other branch emits a row layout node by hand
 * and fills it with an icon and a label that both follow target.isPublic. Both branches check p2
 * first and may skip all work.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Public
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.MyPlaylist
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.runComposable

// classId 0 renders the delete confirmation text, anything else the public/private badge
class MyPlaylistContent(
    private val target: MyPlaylist,
    private val classId: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(p1: ComposerImpl, p2: Int) {
        when (classId) {
            0 -> {
                // Skips only when the low two bits of p2 equal 2 and the composer is skipping. For
                // example, p2 = 2 with skipping true jumps to the group end, while p2 = 3, or
                // skipping false, rebuilds the message.
                if ((p2 and 3) != 2 || !p1.skipping) {
                    val message = tx(
                        "playlists.9e7305",
                        "از حذف «{name}» مطمئن هستید؟",
                        "name" to target.name,
                    )
                    p1.runComposable {
                        Text(message)
                    }
                } else {
                    p1.skipToGroupEnd()
                }
                return
            }
            else -> {
                if ((p2 and 3) == 2 && p1.skipping) {
                    p1.skipToGroupEnd()
                    return
                }
                val top = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                val spacing = 4f
                // Lays out children in a row with 4 dp gaps, centered vertically; spacing is a
                // Float, so 4f.dp gives 4 dp.
                val measurePolicy = RowMeasurePolicy(Arrangement.spacedBy(spacing.dp), Alignment.CenterVertically)
                val compoundKeyHash = p1.compoundKeyHash
                val currentCompositionLocalScope = p1.currentCompositionLocalMap
                // Resolves the padding modifier against this composer before it is set on the
                // node.
                val materialized = p1.materialize(top)
                val constructor = ComposeUiNode.Constructor
                // These node calls must stay in this order and be closed by endNode below. A new
                // node is created while inserting; otherwise the existing one is reused.
                p1.startReusableNode()
                if (p1.inserting) p1.createNode(constructor) else p1.useNode()
                Updater<ComposeUiNode>(p1).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(p1).set(currentCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written only when inserting or when it differs from the
                // remembered value, so an unchanged hash causes no node update.
                if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                    p1.updateRememberedValue(compoundKeyHash)
                    p1.apply(compoundKeyHash, setCompositeKeyHash)
                }
                Updater<ComposeUiNode>(p1).set(materialized, ComposeUiNode.SetModifier)
                val isPublic = target.isPublic
                val icon: ImageVector =
                    if (isPublic) Icons.Rounded.Public else Icons.Rounded.Lock
                // Switches the tint between two fixed ARGB colors by visibility.
                val tint = Color((if (isPublic) 4283096704L else 4294286859L))
                p1.runComposable { Icon(icon, null, Modifier.size(13.dp), tint) }
                val label = if (isPublic) tx("playlists.a1e5d8", "عمومی") else tx("playlists.920f7a", "خصوصی")
                // Takes the label style and color from the current theme's typography and
                // color-scheme composition locals.
                val labelSmall: TextStyle = (p1.consume(LocalTypography) as Typography).labelSmall
                val onSurface = (p1.consume(LocalColorScheme) as ColorScheme).onSurface
                p1.runComposable {
                    Text(label, color = onSurface, style = labelSmall)
                }
                p1.endNode()
                return
            }
        }
    }
}
