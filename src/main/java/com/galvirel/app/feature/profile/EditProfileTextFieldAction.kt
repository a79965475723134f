/*
 * Adapts a call to EditProfileTextField into a plain two-argument function object that takes a
 * composer and a changed value, so the field's arguments are captured once at construction and the
 * field is drawn later. The file-level suppressions let it name the runtime's ComposerImpl,
 * ComposableLambdaImpl and updateChangedFlags directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import com.galvirel.app.ui.components.runComposable

/**
 * Each constructor argument is stored as given; the two icon slots are held as
 * ComposableLambdaImpl and only cast to composable lambdas when invoked.
 */
class EditProfileTextFieldAction(
    private val value: String,
    private val onValueChange: (String) -> Unit,
    private val label: String,
    private val placeholder: String,
    private val modifier: Modifier,
    private val leadingIcon: ComposableLambdaImpl,
    private val trailingIcon: ComposableLambdaImpl,
    private val keyboardOptions: KeyboardOptions,
    private val keyboardActions: KeyboardActions,
    private val visualTransformation: VisualTransformation,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : (Any?, Any?) -> Unit {
    /**
     * The changed argument is ignored: the flags come from changedFlags with its lowest bit set,
     * passed through updateChangedFlags, and composer must be a ComposerImpl or the cast throws.
     */
    override fun invoke(composer: Any?, changed: Any?) {
                (composer as ComposerImpl).runComposable(updateChangedFlags(changedFlags or 1)) {
                EditProfileTextField(
                    value = value,
                    onValueChange = onValueChange,
                    label = label,
                    placeholder = placeholder,
                    modifier = modifier,
                    leadingIcon = leadingIcon as @Composable () -> Unit,
                    trailingIcon = trailingIcon as @Composable () -> Unit,
                    options = keyboardOptions,
                    actions = keyboardActions,
                    transformation = visualTransformation,
                )
                }
    }
}
