/*
 * Recomposition callback shared by two composables. Kind 0 redraws a social icon button from a
 * number and two texts, and any other kind redraws the legal footer from the two texts. The public
 * constructors fix the kind: the first always yields kind 0, and the second takes the kind from
 * its caller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.feature.profile.AuthLegalFooter

/**
 * Recomposition callback; kind 0 redraws a social icon button, other kinds redraw the
 * legal footer and use [number] as the changed flags.
 */
class AppDrawerLambda11 private constructor(
    private val kind: Int,
    private val number: Int,
    private val firstText: String,
    private val secondText: String,
) : Function2<Composer, Int, Unit> {
    /**
     * The trailing changed argument is not kept, and number reaches SocialIconButton as content,
     * not as flags.
     */
    constructor(number: Int, firstText: String, secondText: String, changed: Int) :
        this(0, number, firstText, secondText)

    /**
     * With this constructor, number later serves as the footer's changed flags.
     */
    constructor(firstText: String, secondText: String, number: Int, kind: Int) :
        this(kind, number, firstText, secondText)

    override fun invoke(
        p1: Composer,
        p2: Int,
    ) {
        when (kind) {
            0 -> {
                return run {

                    runComposable(p1, updateChangedFlags(1)) { SocialIconButton(number, firstText, secondText) }
                }
            }

            1 -> {
                return run {

                    // Kind 1 and every other non-zero kind draw the same footer. number or 1 sets
                    // the low bit, so 6 becomes 7.
                    runComposable(p1, updateChangedFlags(number or 1)) { AuthLegalFooter(firstText, secondText) }
                }
            }

            else -> {
                return run {

                    runComposable(p1, updateChangedFlags(number or 1)) { AuthLegalFooter(firstText, secondText) }
                }
            }
        }
    }
}
