/*
 * Recomposition callback that redraws the drawer content from the eleven values it captured,
 * handing the composer to runComposable. When the session is null it returns at once, so nothing
 * is drawn by this call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.DrawerMenuItem
import com.galvirel.app.core.model.SocialLinks
import com.galvirel.app.core.model.UserSession

/**
 * The changed constructor argument is not stored, so it plays no part in recomposition.
 */
class AppDrawerLambda1(
    private val session: UserSession?,
    private val links: SocialLinks,
    private val list: List<DrawerMenuItem>,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val thirdFlag: Boolean,
    private val fourthFlag: Boolean,
    private val count: Int,
    private val text: String,
    private val function: (String) -> Unit,
    private val companion: Modifier.Companion,
    changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        // The early return comes before runComposable, so a null session never reaches
        // AppDrawerContent.
        session ?: return
        // The flags come from the constant 1, not from p2 or the changed argument.
        runComposable(p1, updateChangedFlags(1)) { AppDrawerContent(
            session,
            links,
            list,
            firstFlag,
            secondFlag,
            thirdFlag,
            fourthFlag,
            count,
            text,
            function,
            companion,
        ) }
    }
}
