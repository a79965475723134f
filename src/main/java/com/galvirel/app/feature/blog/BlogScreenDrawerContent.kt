package com.galvirel.app.feature.blog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.galvirel.app.ui.navigation.defaultDrawerMenuEntries
import com.galvirel.app.ui.components.runComposable

/**
 * The drawer sheet's entries (ErrorBlockSlot branch 9): one item per default drawer destination,
 * the [selected] route highlighted; a tap hands the entry's route to [onSelect].
 */
class `BlogScreenKt$BlogScreen$12`(
    private val selected: String,
    private val onSelect: Function1<*, *>,
    private val state: MutableState<*>,
    private val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        (composer as Composer).runComposable(0) { DrawerEntries(selected, onSelect as (String) -> Unit) }
        return Unit
    }
}

@Composable
private fun DrawerEntries(selected: String, onSelect: (String) -> Unit) {
    defaultDrawerMenuEntries().forEach { entry ->
        NavigationDrawerItem(
            label = { Text(entry.label) },
            icon = { Icon(entry.icon, contentDescription = null) },
            selected = entry.route == selected,
            onClick = { onSelect(entry.route) },
        )
    }
}
