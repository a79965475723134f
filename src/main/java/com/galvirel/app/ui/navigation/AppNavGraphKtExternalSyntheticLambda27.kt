/*
 * Wraps one of three composable calls as a (Composer, Int) callback that replays the call with
 * arguments captured at construction. The three calls are the app tab bar, the archive top bar and
 * a toolbar icon button. Each public constructor fixes the variant and places its arguments so
 * that the casts in invoke line up. In every constructor, the String argument lands in text.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.galvirel.app.feature.archive.ArchivePlayAction
import com.galvirel.app.feature.archive.ArchiveTopBar
import com.galvirel.app.ui.components.ToolbarIconButton

/**
 * The constructor is private, so variant can only be 0, 1 or 2, each set by its matching public
 * constructor.
 */
class AppNavGraphKtExternalSyntheticLambda27 private constructor(
    val variant: Int,
    val first: Any?,
    val second: Any?,
    val text: String,
    val fourth: Any?,
    val changedFlags: Int
) : (Composer, Int) -> Unit {

    constructor(vector: ImageVector, text: String, onClick: () -> Unit, modifier: Modifier, changedFlags: Int) :
        this(2, vector, onClick, text, modifier, changedFlags)

    constructor(
        style: TabBarStyle,
        destinations: List<BottomDestination>,
        selectedRoute: String,
        onSelect: (String) -> Unit,
        changedFlags: Int
    ) : this(0, style, destinations, selectedRoute, onSelect, changedFlags)

    constructor(
        title: String,
        onBack: () -> Unit,
        onAction: () -> Unit,
        builder: ArchivePlayAction?,
        changedFlags: Int
    ) : this(1, onBack, onAction, title, builder, changedFlags)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            // The changed argument given to invoke is ignored. Each branch instead passes the
            // captured flags, ORed with 1, through updateChangedFlags and into runComposable.
            0 -> runComposable(composer, updateChangedFlags(changedFlags or 1)) { AppTabBar(first as TabBarStyle, second as List<BottomDestination>, text, fourth as (String) -> Unit) }
            1 -> runComposable(composer, updateChangedFlags(changedFlags or 1)) { ArchiveTopBar(text, first as () -> Unit, second as () -> Unit, fourth as ArchivePlayAction?) }
            else -> runComposable(composer, updateChangedFlags(changedFlags or 1)) { ToolbarIconButton(first as ImageVector, text, second as () -> Unit, fourth as Modifier) }
        }
    }
}
