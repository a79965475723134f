/*
 * Compose body whose two constructors fill the same eight fields, so first, second and function
 * hold different types per variant and invoke casts them back. The integer fields change role too:
 * variant 0 passes firstInt to DrawerFooter and builds its changed mask from secondInt, while
 * variant 1 builds the mask from firstInt.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.SocialLinks
import com.galvirel.app.core.model.UserSession
import com.galvirel.app.feature.profile.AuthPrimaryButton

// Recomposition entry for DrawerFooter (variant 0) or AuthPrimaryButton (variant 1).
class AppDrawerLambda6 : Function2<Any?, Any?, Any?> {
    /**
     * Set only by the constructors; invoke relies on it matching the types stored in first, second
     * and function, or a cast fails.
     */
    val variant: Int
    val first: Any
    val second: Any
    val firstFlag: Boolean
    val secondFlag: Boolean
    val firstInt: Int
    val function: Function<*>
    val secondInt: Int

    constructor(
        session: UserSession,
        links: SocialLinks,
        firstFlag: Boolean,
        secondFlag: Boolean,
        firstInt: Int,
        function: Function1<String, Unit>,
        secondInt: Int
    ) {
        variant = 0
        first = session
        second = links
        this.firstFlag = firstFlag
        this.secondFlag = secondFlag
        this.firstInt = firstInt
        this.function = function
        this.secondInt = secondInt
    }

    constructor(
        text: String,
        firstFlag: Boolean,
        modifier: Modifier,
        secondFlag: Boolean,
        function: Function0<Unit>,
        firstInt: Int,
        secondInt: Int
    ) {
        variant = 1
        first = text
        this.firstFlag = firstFlag
        second = modifier
        this.secondFlag = secondFlag
        this.function = function
        this.firstInt = firstInt
        this.secondInt = secondInt
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(untypedComposer: Any?, intFlag: Any?): Any? {
        val composerImpl = untypedComposer as ComposerImpl
        intFlag as Int
        when (variant) {
            0 -> {
                // OR-ing 1 keeps the caller's bits and adds the force bit; for example secondInt 4
                // becomes 5 before updateChangedFlags.
                val flag = updateChangedFlags(secondInt or 1)
                runComposable(composerImpl, flag) { DrawerFooter(
                    first as UserSession,
                    second as SocialLinks,
                    firstFlag,
                    secondFlag,
                    firstInt,
                    function as Function1<String, Unit>,
                ) }
                return Unit
            }

            else -> {
                // Here firstInt supplies the mask, so firstInt 0 gives 1 and firstInt 6 gives 7.
                val flag = updateChangedFlags(firstInt or 1)
                runComposable(composerImpl, flag) { AuthPrimaryButton(
                    first as String,
                    firstFlag,
                    second as Modifier,
                    secondFlag,
                    function as Function0<Unit>,
                ) }
                return Unit
            }
        }
    }
}
