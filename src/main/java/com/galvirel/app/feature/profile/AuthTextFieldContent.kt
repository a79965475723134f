@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Holds every argument of one AuthTextField call, so the call can be repeated with any composer
 * using the values fixed at construction.
 */
internal class AuthTextFieldContent(
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val label: String,
    private val placeholder: String,
    private val modifier: Modifier.Companion,
    private val icon: ImageVector,
    private val trailingIcon: ComposableLambdaImpl?,
    private val keyboardOptions: KeyboardOptions,
    private val keyboardActions: KeyboardActions,
    private val visualTransformation: VisualTransformation,
    private val isError: Boolean,
    private val errorText: String?,
    private val enabled: Boolean,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
) : (ComposerImpl, Int) -> Unit {
    /**
     * changedFlags is not read. Only changed gets its lowest bit set, changed1 goes through
     * updateChangedFlags as is, and changed2 is passed raw.
     */
    override fun invoke(composer: ComposerImpl, changedFlags: Int) = AuthTextField(
        value, onValueChange, label, placeholder, modifier, icon,
        trailingIcon, keyboardOptions, keyboardActions,
        visualTransformation, isError, errorText, enabled,
        composer, AnchoredGroupPath.updateChangedFlags(changed or 0b0001),
        AnchoredGroupPath.updateChangedFlags(changed1), changed2,
    )
}
