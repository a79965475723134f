/*
 * Captures the arguments of one AuthPasswordField call so the call can be replayed later as a
 * function of a ComposerImpl and an Int; invoking it runs AuthPasswordField inside runComposable
 * on the composer it is given.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.input.ImeAction
import com.galvirel.app.ui.components.runComposable

// The first flag argument is not read: the call always uses fixed group flags.
internal class AuthPasswordFieldContent(
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val label: String,
    private val placeholder: String,
    private val isError: Boolean,
    private val onToggleVisibility: () -> Unit,
    private val visibilityIconRes: Int,
    private val onImeDone: () -> Unit,
    private val passwordVisible: Boolean,
    private val errorText: String?,
    changed: Int,
    private val changed1: Int,
) : (ComposerImpl, Int) -> Unit {
    /**
     * The changedFlags argument is not read either, so the flags handed to runComposable are
     * always the same fixed constant, passed through updateChangedFlags first.
     */
    override fun invoke(composer: ComposerImpl, changedFlags: Int) = composer.runComposable(updateChangedFlags(1572865)) {
        AuthPasswordField(
        value, onValueChange, label, placeholder, isError,
        onToggleVisibility, ImeAction(visibilityIconRes), onImeDone,
        passwordVisible, errorText,
        )
    }
}
