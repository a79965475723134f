/*
 * Holds two wrappers for the auth text field. AuthTextFieldContent stores every AuthTextField
 * argument and replays the call through runComposable on the composer it is given.
 * AuthOutlinedTextFieldContent draws a single-line OutlinedTextField in the app's colours. As it
 * does so, it writes the field's measured size and focus state into the MutableStates it was
 * handed and attaches a BringIntoViewRequester. These are the same kinds of state that
 * collectFieldFocusReveal reads when it scrolls a field above the keyboard.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.components.runComposable
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appText
import com.galvirel.app.ui.theme.brandDanger

/**
 * The fields follow AuthTextField's parameters in call order; trailingIcon is kept as a nullable
 * ComposableLambdaImpl until the call.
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
     * Only changed feeds the flags handed to runComposable, and its lowest bit is set first, so
     * 0b0110 becomes 0b0111; the incoming changedFlags is not read.
     */
    override fun invoke(composer: ComposerImpl, changedFlags: Int) = composer.runComposable(updateChangedFlags(changed or 0b0001)) {
        // Because trailingIcon is cast to a nullable composable type, a stored null stays null
        // instead of failing the cast.
        AuthTextField(
        value, onValueChange, label, placeholder, modifier, icon,
        trailingIcon as (@Composable () -> Unit)?, keyboardOptions, keyboardActions,
        visualTransformation, isError, errorText, enabled,
        )
    }
}

/**
 * Bundles OutlinedTextField arguments with the state holders the field writes into, so the field
 * can be emitted from a plain invoke() call. The caller owns isFocused, fieldSize and the
 * requester and reads them elsewhere.
 */
private class AuthOutlinedTextFieldContent(
    val leadingIcon: ImageVector?,
    val supportingText: String?,
    val value: String,
    val onValueChange: (String) -> Unit,
    val trailingIcon: @Composable (() -> Unit)?,
    val isError: Boolean,
    val visualTransformation: VisualTransformation,
    val keyboardOptions: KeyboardOptions,
    val keyboardActions: KeyboardActions,
    val label: String,
    val placeholder: String,
    val isFocused: MutableState<Boolean>,
    val fieldSize: MutableState<IntSize>,
    val bringIntoViewRequester: BringIntoViewRequester
) {
    /**
     * Each call builds a new Modifier chain. onSizeChanged stores the field's pixel size whenever
     * its layout size changes, and onFocusChanged mirrors focus into isFocused, so readers of
     * those states see the field's latest size and focus.
     */
    @Composable
    operator fun invoke() {
        // leadingIcon and supportingText become slot lambdas only when they are non-null, so a
        // null leaves that slot empty rather than drawing an empty icon or text, and the icon
        // carries no content description. The container stays transparent whether the field is
        // focused, unfocused or in error, so on error only the border, label and leading icon
        // switch to brandDanger. Placeholders use appMuted at 60% alpha whether or not the field
        // has focus.
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { fieldSize.value = it }
                .bringIntoViewRequester(bringIntoViewRequester)
                .onFocusChanged { isFocused.value = it.isFocused },
            leadingIcon = leadingIcon?.let { icon -> { Icon(icon, contentDescription = null) } },
            trailingIcon = trailingIcon,
            supportingText = supportingText?.let { text -> { Text(text) } },
            label = { Text(label) },
            placeholder = { Text(placeholder) },
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            shape = RoundedCornerShape(16.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = appText,
                unfocusedTextColor = appText,
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                errorContainerColor = Color.Transparent,
                focusedBorderColor = appPrimary,
                unfocusedBorderColor = appBorder,
                errorBorderColor = brandDanger,
                focusedLabelColor = appPrimary,
                unfocusedLabelColor = appMuted,
                errorLabelColor = brandDanger,
                cursorColor = appPrimary,
                focusedLeadingIconColor = appPrimary,
                unfocusedLeadingIconColor = appMuted,
                errorLeadingIconColor = brandDanger,
                focusedPlaceholderColor = appMuted.copy(alpha = 0.6f),
                unfocusedPlaceholderColor = appMuted.copy(alpha = 0.6f)
            )
        )
    }
}
