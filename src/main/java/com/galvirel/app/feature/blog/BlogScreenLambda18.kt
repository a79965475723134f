/*
 * Replays an icon-and-text composable from a stored ImageVector and String. classId 0 and 1 both
 * call MetaItem and any other value calls ProfileChip, each with the same two stored fields and
 * flags built from 1 through updateChangedFlags, passed with the composer to runComposable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector
import com.galvirel.app.feature.profile.ProfileChip
import com.galvirel.app.ui.components.runComposable

class BlogScreenLambda18 : Function2<ComposerImpl, Int, Unit> {
    @JvmField
    val classId: Int

    @JvmField
    val icon: ImageVector

    @JvmField
    val text: String

    constructor(icon: ImageVector, text: String, changed: Int, classId: Int) {
        this.classId = classId
        this.icon = icon
        this.text = text
    }

    // Recomposes the composable selected by classId with the captured icon and text.
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // Branches 0 and 1 do the same thing, so either id yields MetaItem(icon, text); only ids
        // outside 0 and 1 reach ProfileChip.
        when (classId) {
            0 -> {
                val flags = updateChangedFlags(1)
                composer.runComposable(flags) { MetaItem(icon, text) }
            }
            1 -> {
                val flags = updateChangedFlags(1)
                composer.runComposable(flags) { MetaItem(icon, text) }
            }
            else -> {
                val flags = updateChangedFlags(1)
                composer.runComposable(flags) { ProfileChip(icon, text) }
            }
        }
    }
}
