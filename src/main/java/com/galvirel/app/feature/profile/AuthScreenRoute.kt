/*
 * Replays a call to either the login or the register screen with the stored callbacks, modifier,
 * loading flag and optional view model, on the composer it is given. A classId of 0 selects
 * ProfileLoginScreen, and any other value selects ProfileRegisterScreen.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.galvirel.app.ui.components.runComposable

internal class AuthScreenRoute(
    private val onLoginSubmit: () -> Unit,
    private val onRegisterSwitch: () -> Unit,
    private val onForgotPassword: () -> Unit,
    private val onBack: () -> Unit,
    private val modifier: Modifier.Companion,
    private val isLoading: Boolean,
    private val model: ProfileAuthViewModel?,
    private val changed: Int,
    private val classId: Int,
) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, changedFlags: Int) {
        when (classId) {
            // Both branches pass changed with its lowest bit set through updateChangedFlags, so
            // 0b0100 becomes 0b0101. A null model is replaced by hiltViewModel() inside the
            // composable block, so the lookup happens when invoke runs, not when the route is
            // built.
            0 -> composer.runComposable(updateChangedFlags(changed or 0b0001)) {
                ProfileLoginScreen(
                onLoginSubmit, onRegisterSwitch, onForgotPassword,
                onBack, modifier, isLoading, model ?: hiltViewModel(),
                )
            }
            else -> composer.runComposable(updateChangedFlags(changed or 0b0001)) {
                ProfileRegisterScreen(
                onLoginSubmit, onRegisterSwitch, onForgotPassword,
                onBack, modifier, isLoading, model ?: hiltViewModel(),
                )
            }
        }
    }
}
