@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.feature.video.SheetRow
import com.galvirel.app.ui.components.runComposable

/**
 * Composable body shared by the blog filter chip and the video sheet row;
 * [classId] selects which one is drawn.
 */
class BlogScreenLambda21 : Function2<Any?, Any?, Any?> {
    /**
     * 0 draws the blog filter chip; any other value draws the video sheet row.
     */
    val classId: Int
    val label: String
    val selected: Boolean
    val onClick: Function0<*>

    // The trailing int is ignored; this overload always draws the sheet row.
    constructor(label: String, selected: Boolean, onClick: Function0<*>, i: Int) {
        this.classId = 1
        this.label = label
        this.selected = selected
        this.onClick = onClick
    }

    // The trailing int is ignored; this overload always draws the filter chip.
    constructor(selected: Boolean, onClick: Function0<*>, label: String, i: Int) {
        this.classId = 0
        this.selected = selected
        this.onClick = onClick
        this.label = label
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Only the composer is used and the second argument is ignored. A first argument that is
        // not a ComposerImpl throws ClassCastException.
        val composer = p1 as ComposerImpl
        return when (classId) {
            0 -> {
                // Both bodies receive the same three captures, so classId changes only which
                // composable draws them.
                composer.runComposable(updateChangedFlags(1)) { BlogFilterChip(label, onClick as () -> Unit, selected) }
                Unit
            }
            else -> {
                composer.runComposable(updateChangedFlags(1)) { SheetRow(label, selected, onClick as () -> Unit) }
                Unit
            }
        }
    }
}
