/*
 * Shows the profile editing form: name, e-mail, avatar, public profile link, privacy mode and a
 * password change. It reads everything from `ProfileEditViewModel.uiState`. The editable text
 * lives in local `rememberSaveable` fields, so typing never touches the view model until save.
 * Three effects keyed on sync nonces copy server values into those fields only once per nonce.
 * This keeps user edits from being overwritten when the effect runs again. Avatar and privacy
 * choices go straight to view model callbacks, while `onSave` hands the five text values to
 * `saveProfile`. `USERNAME_REGEX` and `EMAIL_REGEX` are top-level patterns for username and e-mail
 * strings.
 */
package com.galvirel.app.feature.profile

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.Link
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Public
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.HeaderBackButton
import com.galvirel.app.ui.theme.AppBackground
import com.galvirel.app.ui.theme.AppPrimary
import com.galvirel.app.ui.theme.AppSurface
import com.galvirel.app.ui.theme.AppSurfaceAlt

/**
 * Screen entry point. `onBack` is wired only to the header back button, and the view model is
 * supplied by Hilt unless a caller passes one.
 */
@Composable
fun ProfileEditScreen(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ProfileEditViewModel = hiltViewModel(),
) {
    // `collectAsStateWithLifecycle` collects the state flow only while the lifecycle is at least
    // started, and each new state recomposes the screen.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val keyboardController = LocalSoftwareKeyboardController.current
    // The form values are local and survive configuration changes and process recreation through
    // `rememberSaveable`. They are filled from `uiState` only by the nonce-guarded effects below.
    var fullName by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var currentPassword by rememberSaveable { mutableStateOf("") }
    var newPassword by rememberSaveable { mutableStateOf("") }
    var currentPasswordVisible by rememberSaveable { mutableStateOf(false) }
    var newPasswordVisible by rememberSaveable { mutableStateOf(false) }
    var username by rememberSaveable { mutableStateOf("") }
    // These are nullable so that the first nonce seen, even 0, differs from `null` and gets
    // applied once. Being saveable, they remember which nonce was applied across recreation.
    // Example: after nonce 3 is applied and the activity is recreated, the effect runs again with
    // 3, matches, and leaves the edited fields alone.
    var appliedUsernameNonce by rememberSaveable { mutableStateOf<Long?>(null) }
    var appliedProfileNonce by rememberSaveable { mutableStateOf<Long?>(null) }
    // Starts at 0, the same value the save effect treats as "no successful save", so a fresh
    // screen never clears anything.
    var appliedSaveNonce by rememberSaveable { mutableStateOf(0L) }

    // Shared by the save button and the Done action on the new password field. It hides the
    // keyboard and sends the fields as they are, blank ones included.
    val onSave: () -> Unit = {
        keyboardController?.hide()
        viewModel.saveProfile(fullName, email, currentPassword, newPassword, username)
    }

    LaunchedEffect(uiState.usernameSyncNonce) {
        // `LaunchedEffect` also runs on first composition and after recreation, not only when the
        // key changes. This guard limits the overwrite to nonces not yet applied.
        if (appliedUsernameNonce == uiState.usernameSyncNonce) return@LaunchedEffect
        appliedUsernameNonce = uiState.usernameSyncNonce
        // A null username from the state becomes an empty field.
        username = uiState.username.orEmpty()
    }

    LaunchedEffect(uiState.profileSyncNonce) {
        if (appliedProfileNonce == uiState.profileSyncNonce) return@LaunchedEffect
        appliedProfileNonce = uiState.profileSyncNonce
        // Name and e-mail are replaced together, discarding any unsaved edits in both fields
        // whenever a new profile nonce arrives.
        fullName = uiState.name
        email = uiState.email
    }

    LaunchedEffect(uiState.saveSuccessNonce) {
        // A nonce of 0 means no save has succeeded yet. Without this check, the first run would
        // clear the password fields.
        if (uiState.saveSuccessNonce == 0L || appliedSaveNonce == uiState.saveSuccessNonce) return@LaunchedEffect
        // Recording the nonce first means a later recreation with the same nonce skips the clear.
        appliedSaveNonce = uiState.saveSuccessNonce
        currentPassword = ""
        newPassword = ""
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppBackground),
        contentAlignment = Alignment.TopStart,
    ) {
        // Outer column with a fixed header row above a scrolling body.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title is weighted to take all the width left after the back button.
                HeaderBackButton(onBack)
                Text(
                    text = tx("profile.1cefca", "ویرایش اطلاعات کاربری"),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontWeight = FontWeight.Bold,
                )
            }

            // `weight(1f)` gives the scrolling body exactly the height left below the header, so
            // the header stays in place while the body scrolls.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                SectionCard {
                    Text(
                        text = tx("profile.6c7e4c", "اطلاعات پایه"),
                        style = MaterialTheme.typography.titleSmall,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.SemiBold,
                    )
                }

                // Shown while neither the loaded profile nor the form has an e-mail address
                if (uiState.email.isBlank() && email.isBlank()) {
                    Spacer(Modifier.height(14.dp))
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                        color = MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.35f),
                    ) {
                        Text(
                            text = tx("profile.5309e7", "ایمیل خود را وارد کنید"),
                            modifier = Modifier.padding(12.dp),
                            color = MaterialTheme.colorScheme.onErrorContainer,
                        )
                    }
                }

                Spacer(Modifier.height(14.dp))

                SectionCard {
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        // A tap calls `viewModel.selectAvatar` directly; the preview, options,
                        // selected id and loading flag all come back through `uiState`.
                        ProfileAvatarPickerSection(
                            previewUrl = uiState.avatarPreviewUrl,
                            options = uiState.avatarOptions,
                            selectedAvatarId = uiState.selectedAvatarId,
                            isLoadingOptions = uiState.avatarsLoading,
                            onSelect = viewModel::selectAvatar,
                        )
                    }
                }

                Spacer(Modifier.height(14.dp))

                SectionCard {
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        Text(
                            text = tx("profile.59d650", "اطلاعات تماس"),
                            style = MaterialTheme.typography.titleSmall,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // Name and e-mail update only local state; both fields are single-line
                        // through `EditProfileTextField`.
                        EditProfileTextField(
                            value = fullName,
                            onValueChange = { fullName = it },
                            label = tx("profile.acb8ca", "نام و نام خانوادگی"),
                            placeholder = tx("profile.f5d9f0", "نام و نام خانوادگی خود را وارد کنید"),
                            leadingIcon = { Icon(imageVector = Icons.Rounded.Person, contentDescription = null) },
                            options = KeyboardOptions.Default,
                        )
                        EditProfileTextField(
                            value = email,
                            onValueChange = { email = it },
                            label = tx("profile.e3782a", "ایمیل"),
                            placeholder = tx("profile.5309e7", "ایمیل خود را وارد کنید"),
                            leadingIcon = { Icon(imageVector = Icons.Rounded.Email, contentDescription = null) },
                            options = KeyboardOptions(keyboardType = KeyboardType.Email),
                        )
                    }
                }

                // The link and privacy section appears only after the state reports the public
                // profile as loaded. The link suffix is the local `username`, but privacy changes
                // go straight to `viewModel.onPrivacyChange`.
                if (uiState.publicProfileLoaded) {
                    Spacer(Modifier.height(14.dp))
                    PublicProfileSection(
                        profileUrlSuffix = username,
                        onProfileUrlSuffixChange = { username = it },
                        profileUrlPrefix = uiState.profileUrlPrefix,
                        isPrivate = uiState.isPrivate,
                        onPrivateChange = viewModel::onPrivacyChange,
                    )
                }

                Spacer(Modifier.height(14.dp))

                SectionCard {
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        Text(
                            text = tx("profile.6dc0a2", "تغییر رمز عبور"),
                            style = MaterialTheme.typography.titleSmall,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // `ImeAction.Next` moves focus to the new password field. The eye button
                        // toggles between masked and plain text for this field only.
                        EditProfileTextField(
                            value = currentPassword,
                            onValueChange = { currentPassword = it },
                            label = tx("profile.current_password", "رمز عبور فعلی"),
                            placeholder = tx("profile.current_password_hint", "رمز عبور فعلی خود را وارد کنید"),
                            leadingIcon = { Icon(imageVector = Icons.Rounded.Lock, contentDescription = null) },
                            trailingIcon = {
                                IconButton(onClick = { currentPasswordVisible = !currentPasswordVisible }) {
                                    Icon(
                                        imageVector = if (currentPasswordVisible) Icons.Rounded.VisibilityOff else Icons.Rounded.Visibility,
                                        contentDescription = null,
                                    )
                                }
                            },
                            options = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Next),
                            transformation = if (currentPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                        )
                        // `ImeAction.Done` with `onDone = onSave` lets the keyboard submit the
                        // form, the same as the save button.
                        EditProfileTextField(
                            value = newPassword,
                            onValueChange = { newPassword = it },
                            label = tx("profile.new_password", "رمز عبور جدید"),
                            placeholder = tx("profile.new_password_hint", "رمز عبور جدید خود را وارد کنید"),
                            leadingIcon = { Icon(imageVector = Icons.Rounded.Lock, contentDescription = null) },
                            trailingIcon = {
                                IconButton(onClick = { newPasswordVisible = !newPasswordVisible }) {
                                    Icon(
                                        imageVector = if (newPasswordVisible) Icons.Rounded.VisibilityOff else Icons.Rounded.Visibility,
                                        contentDescription = null,
                                    )
                                }
                            },
                            options = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                            actions = KeyboardActions(onDone = { onSave() }),
                            transformation = if (newPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
                        )
                    }
                }

                Spacer(Modifier.height(18.dp))

                // The button is passed `uiState.isSaving` as its loading flag and calls the same
                // `onSave` as the keyboard Done action.
                AuthPrimaryButton(
                    text = tx("profile.55d482", "ذخیره تغییرات"),
                    loading = uiState.isSaving,
                    onClick = onSave,
                )

                Spacer(Modifier.height(24.dp))
                // Bottom space equal to the keyboard height, so the last fields and the button can
                // be scrolled above an open keyboard.
                Spacer(
                    Modifier.height(
                        WindowInsets.ime
                            .asPaddingValues()
                            .calculateBottomPadding(),
                    ),
                )
            }
        }

        // Declared after the column inside the `Box`, so the spinner is drawn on top of the form,
        // centred, and fades in and out with `isLoading`.
        androidx.compose.animation.AnimatedVisibility(
            visible = uiState.isLoading,
            modifier = Modifier.align(Alignment.Center),
        ) {
            CircularProgressIndicator()
        }
    }
}

/**
 * Full-width rounded card in `AppSurface`. It adds no inner padding or layout, so each caller
 * supplies its own column.
 */
@Composable
private fun SectionCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = AppSurface,
    ) {
        content()
    }
}

/**
 * Stateless section: the parent owns the link suffix and privacy flag and receives changes through
 * the two callbacks.
 */
@Composable
internal fun PublicProfileSection(
    profileUrlSuffix: String,
    onProfileUrlSuffixChange: (String) -> Unit,
    profileUrlPrefix: String,
    isPrivate: Boolean,
    onPrivateChange: (Boolean) -> Unit,
) {
    SectionCard {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                text = tx("profile.40503f", "تنظیمات نمایه عمومی"),
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
            )
            EditProfileTextField(
                value = profileUrlSuffix,
                onValueChange = onProfileUrlSuffixChange,
                label = tx("profile.86137a", "ادرس لینک پروفایل"),
                placeholder = "user-unique-id",
                leadingIcon = { Icon(imageVector = Icons.Rounded.Link, contentDescription = null) },
                options = KeyboardOptions.Default,
            )
            // Live preview of the full link, built by plain concatenation. Example: prefix `P/`
            // and suffix `abc` show `P/abc`, and an empty suffix shows the prefix alone.
            Text(
                text = "$profileUrlPrefix$profileUrlSuffix",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text(
                text = tx("profile.e1ac44", "حالت حریم خصوصی پروفایل"),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
            )
            // Two mutually exclusive options derived from one flag. Each sends a fixed value, so
            // tapping the already-selected option reports the same value again.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                PrivacyOption(
                    text = tx("profile.699d6f", "عمومی"),
                    icon = Icons.Rounded.Public,
                    selected = !isPrivate,
                    onClick = { onPrivateChange(false) },
                    modifier = Modifier.weight(1f),
                )
                PrivacyOption(
                    text = tx("profile.642cdf", "خصوصی"),
                    icon = Icons.Rounded.Lock,
                    selected = isPrivate,
                    onClick = { onPrivateChange(true) },
                    modifier = Modifier.weight(1f),
                )
            }
            // The explanation text switches with `isPrivate`.
            Text(
                text = if (isPrivate) {
                    tx("profile.235dfd", "فقط خودتان یا مخاطبانی که اجازه دسترسی مستقیم داده اید می توانند پروفایل را مشاهده کنند.")
                } else {
                    tx("profile.54d13d", "این پروفایل در حالت عمومی قرار دارد و ممکن است توسط دیگران جستجو شود.")
                },
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Start,
            )
        }
    }
}

@Composable
internal fun PrivacyOption(
    text: String,
    icon: ImageVector,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // The selected option uses `AppPrimary` with `onPrimary` content, and the other uses
    // `AppSurfaceAlt` with `onSurface` content.
    val colors: ColorScheme = MaterialTheme.colorScheme
    val itemColor = if (selected) {
        AppPrimary
    } else {
        AppSurfaceAlt
    }
    val contentColor = if (selected) colors.onPrimary else colors.onSurface

    // Passing `contentColor` to the `Surface` lets the icon and label inherit it without their own
    // colour. `onClick` makes the whole 46dp tile tappable.
    Surface(
        modifier = modifier.height(46.dp),
        shape = RoundedCornerShape(14.dp),
        color = itemColor,
        contentColor = contentColor,
        onClick = onClick,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(16.dp))
            Text(
                text = text,
                style = MaterialTheme.typography.labelMedium,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
private fun AvatarOptionsSkeleton() {
    // Placeholder shown while avatar options load. Its alpha swings from 0.35 to 0.7 over 700 ms
    // and back, repeating for as long as the skeleton stays composed.
    val transition = rememberInfiniteTransition(label = "avatar-skeleton")
    val alpha by transition.animateFloat(
        initialValue = 0.35f,
        targetValue = 0.7f,
        animationSpec = infiniteRepeatable(
            animation = tween(700),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "avatar-skeleton-alpha",
    )

    androidx.compose.foundation.lazy.LazyRow(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // A fixed count of five circles at 70dp, the same size as the real avatar options.
        items(5) {
            Surface(
                modifier = Modifier.size(70.dp),
                shape = androidx.compose.foundation.shape.CircleShape,
                color = AppSurfaceAlt.copy(alpha = alpha),
            ) {}
        }
    }
}

@Composable
internal fun EditProfileTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String,
    modifier: Modifier = Modifier,
    leadingIcon: @Composable () -> Unit,
    trailingIcon: @Composable (() -> Unit)? = null,
    options: KeyboardOptions,
    actions: KeyboardActions = KeyboardActions.Default,
    transformation: VisualTransformation = VisualTransformation.None,
) {
    // Single-line outlined field at full width with a 16dp rounded shape. Callers choose the
    // keyboard type, IME action, visual transformation and icons.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        singleLine = true,
        label = { Text(label) },
        placeholder = { Text(placeholder) },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        visualTransformation = transformation,
        keyboardOptions = options,
        keyboardActions = actions,
        shape = RoundedCornerShape(16.dp),
    )
}

/**
 * A username is one lowercase letter followed by 2 to 29 lowercase letters, digits, `_` or `-`, so
 * 3 to 30 characters in total. Example: `ab` fails on length, `a_1` matches, and `1ab` fails on
 * the first character.
 */
val USERNAME_REGEX = Regex("^[a-z][a-z0-9_-]{2,29}$")
/**
 * The local part is either dot-separated runs free of brackets, separators, whitespace, `@` and
 * quotes, or a quoted string. The domain is either four bracketed groups of 1 to 3 digits, or
 * dot-terminated labels ending in at least two letters. Consecutive dots in the local part fail
 * because each run must be non-empty.
 */
val EMAIL_REGEX = Regex(
    "^(([^<>()\\[\\]\\\\.,;:\\s@\"]+(\\.[^<>()\\[\\]\\\\.,;:\\s@\"]+)*)" +
        "|(\".+\"))@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])" +
        "|((([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,})))$",
)

/**
 * Default avatar picker: the current avatar above a row of the server's default avatars. A tap
 * selects one, which is previewed at once and sent with the next save.
 */
@Composable
fun ProfileAvatarPickerSection(
    previewUrl: String,
    options: List<AvatarOptionUi>,
    selectedAvatarId: Int,
    isLoadingOptions: Boolean,
    onSelect: (AvatarOptionUi) -> Unit,
) {
    // Current avatar at 72dp. `clip` comes before `background`, so the placeholder colour behind a
    // loading or failed image is also circular.
    AsyncImage(
        model = previewUrl,
        contentDescription = null,
        modifier = Modifier
            .size(72.dp)
            .clip(CircleShape)
            .background(AppSurfaceAlt),
        contentScale = ContentScale.Crop,
    )
    // While loading, the skeleton replaces the row. Once loading ends, an empty list shows no row
    // at all, only the preview.
    if (isLoadingOptions) {
        AvatarOptionsSkeleton()
    } else if (options.isNotEmpty()) {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Items are keyed by `id`, so selection and reordering keep each item's identity. An
            // option counts as selected only when its `id` equals `selectedAvatarId`.
            items(options, key = { it.id }) { option ->
                val selected = option.id == selectedAvatarId
                // The chosen avatar gets a thicker primary ring.
                AsyncImage(
                    model = option.url,
                    contentDescription = option.title,
                    modifier = Modifier
                        .size(70.dp)
                        .clip(CircleShape)
                        .border(if (selected) 3.dp else 1.dp, if (selected) AppPrimary else AppSurfaceAlt, CircleShape)
                        .clickable { onSelect(option) },
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}
