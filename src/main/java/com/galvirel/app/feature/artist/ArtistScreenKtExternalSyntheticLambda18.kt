/*
 * Captures the arguments of one ArtistHero call so that a composer can run it again. invoke passes
 * the stored profile, scroll fraction, follow state, follow toggle, expansion state and expansion
 * toggle to ArtistHero in that order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.artist

import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.ui.components.runComposable
import androidx.compose.runtime.ComposerImpl
import com.galvirel.app.core.model.ArtistProfile

class ArtistScreenKtExternalSyntheticLambda18(
    val profile: ArtistProfile,
    val scrollFraction: Float,
    val isFollowing: Boolean,
    val onToggleFollow: Function0<Unit>,
    val isExpanded: Boolean,
    val onToggleExpanded: Function0<Unit>,
    changed: Int,
) : Function2<ComposerImpl, Int, Unit> {

    override fun invoke(composer: ComposerImpl, changedFlags: Int) {
        // The flag value comes from a fixed constant, so neither changedFlags nor the
        // constructor's changed argument affects it.
        composer.runComposable(updateChangedFlags(196609)) {
            ArtistHero(profile, scrollFraction, isFollowing, onToggleFollow, isExpanded, onToggleExpanded)
        }
    }
}
