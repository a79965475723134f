/*
 * Compose screens for password login, registration and the two-step phone code sign-in, built from
 * shared scaffold, field and button widgets. Each screen keeps its input in rememberSaveable state
 * and calls a ProfileAuthViewModel method on submit, then reacts to uiState. Messages go through
 * AuthScreenScaffold, which shows them once per messageNonce and then calls consumeMessage.
 * Success arrives as a changed authSuccessNonce, which a LaunchedEffect turns into onAuthenticated
 * followed by onAuthNavigationHandled. In the phone flow, otpSentPhone carries the number from
 * ProfileMobileAuthScreen to ProfileMobileVerifyScreen, and the verify screen also watches smsCode
 * to fill in and submit a code.
 */
package com.galvirel.app.feature.profile

import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.AlternateEmail
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.PhoneAndroid
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.blog.resendOtpButtonContent
import com.galvirel.app.ui.components.HeaderBackButton
import com.galvirel.app.ui.haptics.AppHaptics
import com.galvirel.app.ui.haptics.LocalAppHaptics
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appPrimarySoft
import com.galvirel.app.ui.theme.appSuccess
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appSurfaceAlt
import com.galvirel.app.ui.theme.appText
import com.galvirel.app.ui.theme.brandDanger

// Extra space kept below a focused field when it is scrolled above the keyboard.
val FieldRevealMargin = 24f

// The rounded SMS icon of the verification screen, built once.
private var _sms: ImageVector? = null

/**
 * Splits the row into two dividers of equal width around a short label, because each divider takes
 * weight(1f) of the space the text leaves over. It separates the main form from the other way to
 * sign in.
 */
@Composable
fun AuthDivider() {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        HorizontalDivider(Modifier.weight(1f), color = appBorder)
        Text(tx("auth.7a0008", "یا"), color = appMuted, style = MaterialTheme.typography.bodySmall)
        HorizontalDivider(Modifier.weight(1f), color = appBorder)
    }
}

/**
 * Shows a consent sentence with one link button for each non-blank link. Each button opens its URL
 * in an outside app through an ACTION_VIEW intent.
 */
@Composable
fun AuthLegalFooter(rulesLink: String, privacyLink: String) {
    // Returning here drops the spacer and the consent sentence as well, so nothing is drawn when
    // there is nothing to link to. A single non-blank link still shows the sentence and that one
    // button.
    if (rulesLink.isBlank() && privacyLink.isBlank()) return
    // The opener is remembered per context, so recompositions reuse the same lambda.
    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that may not be an Activity.
    // runCatching drops any failure, such as no app being able to handle the URL, and the user
    // gets no message about it.
    val openUrl: (String) -> Unit = LocalContext.current.let { context ->
        remember<(String) -> Unit>(context) {
            { url: String ->
                runCatching {
                    context.startActivity(Intent(Intent.ACTION_VIEW, url.toUri()).apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
                }
            }
        }
    }
    Spacer(Modifier.height(18.dp))
    Text(
        text = tx("auth.0b7aab", "با ادامه، شرایط زیر را می‌پذیرید"),
        modifier = Modifier.fillMaxWidth(),
        color = appMuted,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall
    )
    Spacer(Modifier.height(2.dp))
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        if (rulesLink.isNotBlank()) TextButton(onClick = { openUrl(rulesLink) }) { Text(tx("auth.ef4d8c", "قوانین و مقررات")) }
        // The dot appears only when both buttons are shown. For example, a set rulesLink with a
        // blank privacyLink gives one button and no dot.
        if (rulesLink.isNotBlank() && privacyLink.isNotBlank()) Text("•", color = appMuted, style = MaterialTheme.typography.labelLarge)
        if (privacyLink.isNotBlank()) TextButton(onClick = { openUrl(privacyLink) }) { Text(tx("auth.99886a", "حریم خصوصی")) }
    }
}

/**
 * Wraps AuthTextField with a lock icon, a password keyboard and a text button that shows or hides
 * the value. The caller owns the visibility flag and flips it through onToggle, so the field keeps
 * no state of its own.
 */
@Composable
fun AuthPasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String,
    visible: Boolean,
    onToggle: () -> Unit,
    imeAction: ImeAction,
    onImeAction: (() -> Unit)? = null,
    isError: Boolean = false,
    supporting: String? = null
) {
    AuthTextField(
        value,
        onValueChange,
        label,
        placeholder,
        icon = Icons.Rounded.Lock,
        trailingIcon = {
            IconButton(onClick = onToggle) {
                Text(if (visible) tx("auth.fbb96a", "پنهان") else tx("auth.849f44", "نمایش"), style = MaterialTheme.typography.labelSmall)
            }
        },
        options = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = imeAction),
        actions = KeyboardActions(onDone = { onImeAction?.invoke() }),
        visual = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        isError = isError,
        supporting = supporting
    )
}

/**
 * Full-width, 54dp-tall submit button. loading also disables it, so a tap made while a request
 * runs does nothing, and a spinner replaces the label. The disabled colors keep the primary tint
 * at half alpha, so the button still looks like the main action while it is busy.
 */
@Composable
fun AuthPrimaryButton(text: String, loading: Boolean, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    Button(onClick, modifier.fillMaxWidth().height(54.dp), enabled && !loading, shape = RoundedCornerShape(16.dp), colors = ButtonDefaults.buttonColors(containerColor = appPrimary, disabledContainerColor = appPrimary.copy(alpha = 0.5f), disabledContentColor = Color.White.copy(alpha = 0.9f))) {
        if (loading) CircularProgressIndicator(Modifier.size(22.dp), strokeWidth = 2.dp, color = Color.White) else Text(text)
    }
}

/**
 * Common frame of every auth screen. It stacks a back button, an icon badge, the title and
 * subtitle, the caller's form in a bordered card and the legal footer in a column that scrolls and
 * sits above the keyboard. It also turns message, messageKind and messageNonce into a snackbar
 * with haptics.
 */
@Composable
fun AuthScreenScaffold(title: String, subtitle: String, message: String, messageKind: AuthMessageKind, messageNonce: Long, onMessageShown: () -> Unit, onBack: () -> Unit, icon: ImageVector, modifier: Modifier, rulesLink: String, privacyLink: String, content: @Composable () -> Unit) {
    // The snackbar content lambda receives only the message text, so the kind is kept in its own
    // state. That state is set just before each snackbar is shown.
    val snackbarHostState = remember { SnackbarHostState() }
    val haptics = LocalAppHaptics.current
    var currentKind by remember { mutableStateOf(AuthMessageKind.Info) }
    // Keyed on messageNonce, so the same text can be shown again when the nonce changes. message
    // and messageKind are taken from the composition in which the effect starts. showSnackbar
    // suspends until the snackbar is dismissed, so the haptic and onMessageShown come after it. If
    // the nonce changes first, this run is cancelled and onMessageShown is not called for the old
    // message.
    LaunchedEffect(messageNonce) {
        if (message.isNotEmpty()) {
            currentKind = messageKind
            snackbarHostState.showSnackbar(message)
            when (messageKind) {
                // Success gives a double haptic pulse, Error a single tap and Info no feedback.
                AuthMessageKind.Success -> haptics.fire(AppHaptics.Effect.DOUBLE, 0)
                AuthMessageKind.Error -> haptics.tap()
                AuthMessageKind.Info -> Unit
            }
            onMessageShown()
        }
    }
    Box(modifier.fillMaxSize().background(appBackground)) {
        // imePadding comes before verticalScroll, so the scroll viewport shrinks above the
        // keyboard. This gives AuthTextField's bringIntoView room to scroll a focused field into
        // sight. The padding after the scroll modifier applies 20dp horizontally and 16dp
        // vertically inside the scrolled content.
        Column(Modifier.fillMaxSize().imePadding().verticalScroll(rememberScrollState()).padding(20.dp, 16.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) { HeaderBackButton(onBack) }
            Spacer(Modifier.height(12.dp))
            Box(Modifier.size(78.dp).background(appPrimarySoft, RoundedCornerShape(26.dp)).align(Alignment.CenterHorizontally), contentAlignment = Alignment.Center) { Icon(icon, null, Modifier.size(34.dp), tint = appPrimary) }
            Spacer(Modifier.height(18.dp))
            Text(title, Modifier.fillMaxWidth(), color = appText, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = MaterialTheme.typography.headlineSmall)
            Spacer(Modifier.height(8.dp))
            Text(subtitle, Modifier.fillMaxWidth(), color = appMuted, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(24.dp))
            Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), color = appSurface, tonalElevation = 0.dp, shadowElevation = 0.dp, border = BorderStroke(1.dp, appBorder)) { content() }
            AuthLegalFooter(rulesLink, privacyLink)
            Spacer(Modifier.height(32.dp))
        }
        // The snackbar has its own imePadding, so it stays above an open keyboard and is not
        // hidden behind it. It draws with currentKind and the message text from the snackbar data.
        SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter).imePadding().padding(16.dp)) { data ->
            AuthSnackbar(currentKind, data.visuals.message)
        }
    }
}

/**
 * Full-width outlined button with a leading icon, used for the other sign-in route. The caller
 * decides enabled, and the screens here pass false while a request is loading.
 */
@Composable
fun AuthSecondaryButton(text: String, icon: ImageVector, enabled: Boolean, onClick: () -> Unit) {
    OutlinedButton(onClick, Modifier.fillMaxWidth().height(52.dp), enabled, shape = RoundedCornerShape(16.dp), border = BorderStroke(1.dp, appBorder), colors = ButtonDefaults.outlinedButtonColors(contentColor = appText)) {
        Icon(icon, null)
        Text(text)
    }
}

/**
 * Picks the tint and icon from the kind: danger for Error, success for Success and primary for
 * Info. The border uses the same tint at 45% alpha. Long messages are cut to three lines with an
 * ellipsis.
 */
@Composable
fun AuthSnackbar(kind: AuthMessageKind, message: String) {
    val tone = when (kind) { AuthMessageKind.Error -> brandDanger; AuthMessageKind.Success -> appSuccess; AuthMessageKind.Info -> appPrimary }
    val icon = when (kind) { AuthMessageKind.Error -> Icons.Rounded.ErrorOutline; AuthMessageKind.Success -> Icons.Rounded.CheckCircle; AuthMessageKind.Info -> Icons.Rounded.Info }
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp), color = appSurfaceAlt, contentColor = appText, shadowElevation = 10.dp, border = BorderStroke(1.dp, tone.copy(alpha = 0.45f))) {
        Row(Modifier.padding(13.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, tint = tone)
            Text(message, maxLines = 3, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
        }
    }
}

/**
 * Centers a muted prompt next to a text button that moves to the other auth screen.
 */
@Composable
fun AuthSwitchLink(prompt: String, action: String, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Text(prompt, color = appMuted, style = MaterialTheme.typography.bodyMedium)
        TextButton(onClick) { Text(action) }
    }
}

/**
 * Single-line outlined field used by all forms. It records its own size and focus so it can ask
 * the enclosing scroll container to keep it, plus FieldRevealMargin below it, in view while the
 * keyboard height changes.
 */
@Composable
fun AuthTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String,
    modifier: Modifier = Modifier,
    icon: ImageVector,
    trailingIcon: (@Composable () -> Unit)? = null,
    options: KeyboardOptions,
    actions: KeyboardActions = KeyboardActions.Default,
    visual: VisualTransformation = VisualTransformation.None,
    isError: Boolean = false,
    supporting: String? = null,
    forceLtr: Boolean = false
) {
    val density = LocalDensity.current
    val imeInsets = WindowInsets.ime
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    var isFocused by remember { mutableStateOf(false) }
    // Stays 0 by 0 until onSizeChanged reports the first measured size. Until then the reveal
    // rectangle only covers the margin.
    var fieldSize by remember { mutableStateOf(IntSize(0, 0)) }
    // Keyed on isFocused, so losing focus cancels the collect loop and a later focus starts a new
    // one. Each change of the keyboard's bottom inset asks again, which follows the keyboard as it
    // animates open.
    LaunchedEffect(isFocused) {
        if (!isFocused) return@LaunchedEffect
        // Keeps the focused field (plus a margin) visible while the keyboard opens.
        snapshotFlow { imeInsets.getBottom(density) }.collect {
            // The margin is converted on each emission, so it follows the current density. For
            // example, at density 3 the 24dp margin becomes 72px.
            val margin = with(density) { FieldRevealMargin.dp.toPx() }
            // The rectangle is in the field's own coordinates, starting at its top-left corner. It
            // runs margin pixels past the bottom edge, so the scroll also shows space under the
            // field and its supporting text has room.
            bringIntoViewRequester.bringIntoView(Rect(0f, 0f, fieldSize.width.toFloat(), fieldSize.height + margin))
        }
    }
    // The field is kept in a lambda so it can be placed either inside the LTR provider or
    // directly, without writing the call twice.
    val field: @Composable () -> Unit = {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            singleLine = true,
            label = { Text(label) },
            placeholder = { Text(placeholder) },
            leadingIcon = { Icon(icon, null) },
            isError = isError,
            modifier = modifier
                .fillMaxWidth()
                .bringIntoViewRequester(bringIntoViewRequester)
                .onSizeChanged { fieldSize = it }
                .onFocusChanged { isFocused = it.isFocused },
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                focusedIndicatorColor = appPrimary,
                unfocusedIndicatorColor = appBorder,
                errorIndicatorColor = brandDanger,
                cursorColor = appPrimary,
                focusedLabelColor = appPrimary,
                errorLabelColor = brandDanger,
                errorTextColor = brandDanger,
                errorContainerColor = Color.Transparent,
                focusedPlaceholderColor = appMuted.copy(alpha = 0.86f),
                unfocusedPlaceholderColor = appMuted.copy(alpha = 0.72f),
                focusedTextColor = appText,
                unfocusedTextColor = appText
            ),
            visualTransformation = visual,
            keyboardOptions = options,
            keyboardActions = actions,
            supportingText = supporting?.let { { Text(it) } },
            trailingIcon = trailingIcon
        )
    }
    // forceLtr makes the field lay out left to right even when the app is right to left. The phone
    // screen uses it for numbers.
    if (forceLtr) {
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) { field() }
    } else {
        field()
    }
}

/**
 * A BasicTextField holds the real value and keyboard focus. Its decorationBox draws six read-only
 * OutlinedTextFields, each showing the character at its index, with a dot under each box that
 * takes the primary color once that box is filled. Only the first six characters are drawn. The
 * boxes share one interaction source.
 */
@Composable
fun OtpCodeField(value: String, onValueChange: (String) -> Unit) {
    val focusRequester = remember { FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }
    // Runs once when the field enters composition, so the number keyboard opens without a tap.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // Left to right here means box 0 is leftmost even in a right-to-left locale, so the digits
    // read in typing order.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        BasicTextField(value, { onValueChange(it) }, Modifier.focusRequester(focusRequester), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done), decorationBox = { Row(horizontalArrangement = Arrangement.Center) { repeat(6) { index -> val char = value.getOrNull(index)?.toString().orEmpty(); Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.padding(horizontal = 5.dp)) { OutlinedTextField(char, {}, readOnly = true, singleLine = true, enabled = true, colors = TextFieldDefaults.colors(focusedContainerColor = appSurface, unfocusedContainerColor = appSurface, focusedIndicatorColor = appPrimary, unfocusedIndicatorColor = appBorder, cursorColor = appPrimary), modifier = Modifier.width(46.dp).height(54.dp), textStyle = MaterialTheme.typography.titleLarge.copy(textAlign = TextAlign.Center, fontWeight = FontWeight.Bold), visualTransformation = VisualTransformation.None, interactionSource = interactionSource); Text("•", color = if (char.isNotEmpty()) appPrimary else appBorder, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 4.dp)) } } } }, visualTransformation = VisualTransformation.None, singleLine = false)
    }
}

/**
 * Password sign-in form with one identifier field and a password field. submit hides the keyboard
 * and passes both values to viewModel.login. Loading, messages, links and success all come from
 * uiState.
 */
@Composable
fun ProfileLoginScreen(onBack: () -> Unit, onOpenRegister: () -> Unit, onOpenMobileAuth: () -> Unit, onAuthenticated: () -> Unit, modifier: Modifier = Modifier, keyboardAdjustPan: Boolean, viewModel: ProfileAuthViewModel = hiltViewModel()) {
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    val keyboardController = LocalSoftwareKeyboardController.current
    var identifier by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    // Shared by the password field's Done key and the primary button, so both paths hide the
    // keyboard before logging in.
    val submit: () -> Unit = { keyboardController?.hide(); viewModel.login(identifier, password) }
    AuthScreenScaffold(tx("auth.b061ae", "ورود به حساب کاربری"), tx("auth.4b7386", "با نام کاربری، ایمیل یا شماره موبایل خود وارد شوید"), ui.message, ui.messageKind, ui.messageNonce, viewModel::consumeMessage, onBack, Icons.Rounded.AccountCircle, modifier, ui.rulesLink, ui.privacyLink) {
        Column {
            AuthTextField(identifier, { identifier = it }, tx("auth.d84bfc", "نام کاربری، ایمیل یا موبایل"), tx("auth.2fcd42", "مثلاً user@example.com"), icon = Icons.Rounded.AccountCircle, options = KeyboardOptions(imeAction = ImeAction.Next))
            Spacer(Modifier.height(14.dp))
            AuthPasswordField(password, { password = it }, tx("auth.2d5af6", "رمز عبور"), tx("auth.477d9b", "رمز عبور خود را وارد کنید"), passwordVisible, { passwordVisible = !passwordVisible }, ImeAction.Done, onImeAction = submit)
            Spacer(Modifier.height(18.dp))
            AuthPrimaryButton(tx("auth.a43986", "ورود"), ui.isLoading, onClick = submit)
            Spacer(Modifier.height(16.dp))
            AuthDivider()
            Spacer(Modifier.height(16.dp))
            // Disabled while loading, so the user cannot leave for the phone flow in the middle of
            // a request.
            AuthSecondaryButton(tx("auth.7f3343", "ورود با شماره موبایل"), Icons.Rounded.AccountCircle, !ui.isLoading, onOpenMobileAuth)
            Spacer(Modifier.height(21.dp))
        AuthSwitchLink(tx("auth.5b511e", "هنوز حساب ندارید؟"), tx("auth.25e6b3", "ثبت نام"), onOpenRegister)
        }
    }
    // The check skips the initial 0. A fresh nonce is needed for each success to reach
    // onAuthenticated again.
    LaunchedEffect(ui.authSuccessNonce) { if (ui.authSuccessNonce > 0L) { onAuthenticated(); viewModel.onAuthNavigationHandled() } }
}

/**
 * First step of phone sign-in. It collects a number and asks the view model to send a code. It
 * moves on through onCodeSent once uiState reports the phone that the code went to.
 */
@Composable
fun ProfileMobileAuthScreen(onBack: () -> Unit, onOpenLogin: () -> Unit, onCodeSent: (String) -> Unit, modifier: Modifier = Modifier, keyboardAdjustPan: Boolean, viewModel: ProfileAuthViewModel = hiltViewModel()) {
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    val keyboardController = LocalSoftwareKeyboardController.current
    var phone by rememberSaveable { mutableStateOf("") }
    val submit: () -> Unit = { keyboardController?.hide(); viewModel.sendOtp(phone) }
    AuthScreenScaffold(tx("auth.0434db", "ورود با شماره موبایل"), tx("auth.84ecfe", "کد تایید به شماره شما ارسال می‌شود"), ui.message, ui.messageKind, ui.messageNonce, viewModel::consumeMessage, onBack, Icons.Rounded.PhoneAndroid, modifier, ui.rulesLink, ui.privacyLink) {
        Column {
            // Each edit keeps only digits, turned to ASCII, and then cuts the result to 11
            // characters. For example, Persian-digit input "۰۹۱۲ ۳۴۵ ۶۷۸۹" becomes "09123456789".
            // A leading '+' and any spaces are dropped.
            AuthTextField(phone, { phone = toAsciiDigits(it).take(11) }, tx("auth.7f3343", "ورود با شماره موبایل"), tx("auth.7170ef", "09123456789"), icon = Icons.Rounded.PhoneAndroid, options = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done), actions = KeyboardActions(onDone = { submit() }), supporting = tx("auth.38303d", "فقط همین شماره کد دریافت می‌کند"), forceLtr = true)
            Spacer(Modifier.height(18.dp))
            AuthPrimaryButton(tx("auth.e2ba0b", "ارسال کد"), ui.isLoading, onClick = submit)
            Spacer(Modifier.height(16.dp))
            AuthSwitchLink(tx("auth.24e3be", "قبلاً ثبت‌نام کرده‌اید؟"), tx("auth.e8d452", "ورود"), onOpenLogin)
        }
    }
    // Fires when otpSentPhone becomes non-blank, and clears it so the same send does not fire
    // again when this screen is shown once more.
    LaunchedEffect(ui.otpSentPhone) { ui.otpSentPhone?.takeIf { it.isNotBlank() }?.let { onCodeSent(it); viewModel.clearOtpSent() } }
}

/**
 * Second step of phone sign-in. The user types the six-digit code, or it is filled from an SMS,
 * and verifyOtp is called for the phone given by the caller. A resend button is also shown.
 */
@Composable
fun ProfileMobileVerifyScreen(phone: String, onBack: () -> Unit, onAuthenticated: () -> Unit, modifier: Modifier = Modifier, viewModel: ProfileAuthViewModel = hiltViewModel()) {
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    val smsCode by viewModel.smsCode.collectAsStateWithLifecycle()
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on phone, so a different number starts with an empty code and does not keep the old
    // one.
    var code by rememberSaveable(phone) { mutableStateOf("") }
    // Takes the code as an argument, so the SMS path submits exactly the received string and does
    // not depend on the state write just before it.
    val submit: (String) -> Unit = { enteredCode -> keyboardController?.hide(); viewModel.verifyOtp(phone, enteredCode) }
    // Fills in and submits a code read from the incoming SMS.
    LaunchedEffect(smsCode) {
        // No code read yet is null.
        val received = smsCode ?: return@LaunchedEffect
        // The code is consumed first, so it is cleared even when it is not submitted.
        viewModel.onSmsCodeConsumed(received)
        // ui.isLoading is read but is not a key, so a code that arrives while a request is running
        // is skipped and not retried unless smsCode changes. Only a six-character code is taken,
        // matching the six OtpCodeField boxes.
        if (received.length == 6 && !ui.isLoading) {
            // Puts the received code into the boxes as well, so the user sees what was submitted.
            code = received
            submit(received)
        }
    }
    // Built on first use and stored in _sms, so later compositions reuse the same
    // vector.
    val smsIcon = _sms ?: ImageVector.Builder(name = "Rounded.Sms", defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f, autoMirror = false).apply {
        // Filled black here. The scaffold draws the icon with Icon's appPrimary tint, which
        // replaces this color.
        path(fill = SolidColor(Color.Black)) {
            moveTo(20f, 2f)
            lineTo(4f, 2f)
            curveToRelative(-1.1f, 0f, -2f, 0.9f, -2f, 2f)
            verticalLineToRelative(18f)
            lineToRelative(4f, -4f)
            horizontalLineToRelative(14f)
            curveToRelative(1.1f, 0f, 2f, -0.9f, 2f, -2f)
            lineTo(22f, 4f)
            curveToRelative(0f, -1.1f, -0.9f, -2f, -2f, -2f)
            close()
            moveTo(9f, 11f)
            lineTo(7f, 11f)
            lineTo(7f, 9f)
            horizontalLineToRelative(2f)
            verticalLineToRelative(2f)
            close()
            moveTo(13f, 11f)
            horizontalLineToRelative(-2f)
            lineTo(11f, 9f)
            horizontalLineToRelative(2f)
            verticalLineToRelative(2f)
            close()
            moveTo(17f, 11f)
            horizontalLineToRelative(-2f)
            lineTo(15f, 9f)
            horizontalLineToRelative(2f)
            verticalLineToRelative(2f)
            close()
        }
    }.build().also { _sms = it }
    // The phone is passed as the "phone" argument of the subtitle template.
    AuthScreenScaffold(tx("auth.34d1c7", "کد تایید ارسال شد"), tx("auth.4d7562", "کد 6 رقمی پیامک شده به {phone} را وارد کنید", "phone" to phone), ui.message, ui.messageKind, ui.messageNonce, viewModel::consumeMessage, onBack, smsIcon, modifier, ui.rulesLink, ui.privacyLink) {
        Column {
            // Each edit stores the new code and also calls consumeMessage, the same callback the
            // scaffold runs after showing a message.
            OtpCodeField(code) { code = it; viewModel.consumeMessage() }
            Spacer(Modifier.height(18.dp))
            // The button submits whatever is typed. The six-character check applies only to codes
            // that come from SMS.
            AuthPrimaryButton(tx("auth.eb6f04", "تایید ورود"), ui.isLoading, onClick = { submit(code) })
            Spacer(Modifier.height(16.dp))
            // Shows the countdown until a new code may be asked for.
            TextButton(onClick = { viewModel.resend(phone) }, modifier = Modifier.fillMaxWidth(), enabled = ui.canResendOtp && !ui.isLoading, content = resendOtpButtonContent(viewModel.uiState.collectAsStateWithLifecycle()))
        }
    }
    // Starts the resend countdown when the screen enters composition, and again whenever phone
    // changes.
    LaunchedEffect(phone) { viewModel.prepareOtpVerification(phone) }
    // Same success handling as the other screens: a positive, changed nonce navigates on and is
    // then reported as handled.
    LaunchedEffect(ui.authSuccessNonce) { if (ui.authSuccessNonce > 0L) { onAuthenticated(); viewModel.onAuthNavigationHandled() } }
}

/**
 * Registration form with username, email, password and confirmation. submit hides the keyboard and
 * passes all four values to viewModel.register. The screen's only local check is the password
 * mismatch hint.
 */
@Composable
fun ProfileRegisterScreen(onBack: () -> Unit, onOpenLogin: () -> Unit, onOpenMobileAuth: () -> Unit, onAuthenticated: () -> Unit, modifier: Modifier = Modifier, keyboardAdjustPan: Boolean, viewModel: ProfileAuthViewModel = hiltViewModel()) {
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    val keyboardController = LocalSoftwareKeyboardController.current
    var username by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var confirmPassword by rememberSaveable { mutableStateOf("") }
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    var confirmPasswordVisible by rememberSaveable { mutableStateOf(false) }
    // The mismatch shows only once something is typed in the confirmation. For example, password
    // "abc123" with confirmation "abc" shows the error, and an empty confirmation does not.
    val showPasswordMismatch = confirmPassword.length > 0 && password != confirmPassword
    // The mismatch does not disable submit. The confirmation is sent along with the other values
    // to register.
    val submit: () -> Unit = { keyboardController?.hide(); viewModel.register(username, email, password, confirmPassword) }
    AuthScreenScaffold(tx("auth.74c6f5", "ثبت نام"), tx("auth.2b095f", "برای ساخت حساب کاربری، اطلاعات زیر را وارد کنید"), ui.message, ui.messageKind, ui.messageNonce, viewModel::consumeMessage, onBack, Icons.Rounded.AlternateEmail, modifier, ui.rulesLink, ui.privacyLink) {
        Column {
            AuthTextField(username, { username = it }, tx("auth.0c2758", "نام کاربری"), tx("auth.3f7ff9", "نام کاربری جدید"), icon = Icons.Rounded.AccountCircle, options = KeyboardOptions(imeAction = ImeAction.Next))
            Spacer(Modifier.height(14.dp))
            AuthTextField(email, { email = it }, tx("auth.5a747c", "ایمیل اختیاری"), tx("auth.b89806", "name@example.com"), icon = Icons.Rounded.AlternateEmail, options = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next))
            Spacer(Modifier.height(14.dp))
            // Next with no onImeAction, so the keyboard's default next action applies here, and
            // only the confirmation field submits.
            AuthPasswordField(password, { password = it }, tx("auth.2d5af6", "رمز عبور"), tx("auth.ec1b3d", "حداقل ۶ کاراکتر"), passwordVisible, { passwordVisible = !passwordVisible }, ImeAction.Next)
            Spacer(Modifier.height(14.dp))
            AuthPasswordField(confirmPassword, { confirmPassword = it }, tx("auth.aeb71e", "تکرار رمز عبور"), tx("auth.e69348", "رمز عبور را دوباره وارد کنید"), confirmPasswordVisible, { confirmPasswordVisible = !confirmPasswordVisible }, ImeAction.Done, onImeAction = submit, isError = showPasswordMismatch, supporting = if (showPasswordMismatch) tx("auth.6bef3a", "رمز عبور و تکرار آن یکسان نیستند") else null)
            Spacer(Modifier.height(18.dp))
            AuthPrimaryButton(tx("auth.25e6b3", "ثبت نام"), ui.isLoading, onClick = submit)
            Spacer(Modifier.height(16.dp))
            AuthDivider()
            Spacer(Modifier.height(16.dp))
            AuthSecondaryButton(tx("auth.7f3343", "ورود با شماره موبایل"), Icons.Rounded.AccountCircle, !ui.isLoading, onOpenMobileAuth)
            Spacer(Modifier.height(16.dp))
        AuthSwitchLink(tx("auth.24e3be", "قبلاً ثبت‌نام کرده‌اید؟"), tx("auth.e8d452", "ورود"), onOpenLogin)
        }
    }
    // Runs onAuthenticated once for each new positive nonce, then tells the view model that
    // navigation is done.
    LaunchedEffect(ui.authSuccessNonce) { if (ui.authSuccessNonce > 0L) { onAuthenticated(); viewModel.onAuthNavigationHandled() } }
}

// Keeps only the digits of the input (any script), rewritten as ASCII '0'..'9'.
internal fun toAsciiDigits(value: String): String {
    val builder = StringBuilder()
    for (ch in value) {
        // Character.digit returns -1 for a non-digit and 0 to 9 for any Unicode decimal digit. For
        // example, Arabic-Indic '٣' gives 3.
        val digit = Character.digit(ch, 10)
        if (digit >= 0 && digit < 10) {
            // Char plus Int moves forward from '0', so 3 becomes '3'. For example, "۰۹۱۲" becomes
            // "0912".
            builder.append('0' + digit)
        }
    }
    return builder.toString()
}
