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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appText
import com.galvirel.app.ui.theme.brandDanger

/**
 * Holds every input for one single-line outlined auth field. The caller owns isFocused, fieldSize
 * and the requester, and the field writes its focus and size back into them.
 */
private class AuthTextFieldContent(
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
    @Composable
    operator fun invoke() {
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
