package com.galvirel.app.ui.components

import com.galvirel.app.ui.haptics.AppHaptics

/** Plays a tap haptic, then runs [first] and [second] in that order. */
class ArtistPickerTapLambda(
    private val haptics: AppHaptics,
    private val first: () -> Unit,
    private val second: () -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        // The haptic plays before either callback, so it fires even if first throws.
        haptics.tap()
        first()
        second()
    }
}
