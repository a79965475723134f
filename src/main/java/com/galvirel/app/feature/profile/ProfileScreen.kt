/*
 * Builds the profile tab as one lazy column fed by ProfileViewModel's state. Whether a menu row
 * appears depends on the profileMenu flags, on state such as vipEnabled, playlistsPanelVisible and
 * the session, and on whether the caller passed a callback. Rows are described as ProfileRowSpec
 * values and drawn by ProfileSection and ProfileMenuRow. Logout is never run directly: the row
 * fills the shared alert state with a config whose primary action calls viewModel.logout. The
 * scroll position is also reported upward as a progress value from 0 to 1.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.NavigateNext
import androidx.compose.material.icons.automirrored.rounded.ReceiptLong
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Link
import androidx.compose.material.icons.rounded.Logout
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.PlaylistAddCheck
import androidx.compose.material.icons.rounded.QueueMusic
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Star
import androidx.compose.material.icons.rounded.WorkspacePremium
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.ProfileLink
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.blog.appVersionItem
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.components.GlobalBottomSheetAlertAction
import com.galvirel.app.ui.components.GlobalBottomSheetAlertConfig
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appPrimarySoft
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appText
import com.galvirel.app.ui.theme.brandDanger

/**
 * The profile hub: the guest or signed-in card, the menu that config.profileMenu enables, the
 * profile links, logout and the app and device label. Library entries that need an account are
 * handed callbacks that already check the session; a null callback hides its row.
 */
@Composable
fun ProfileScreen(
    onLogin: () -> Unit,
    onRegister: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenLink: (ProfileLink) -> Unit,
    onOpenNotifications: () -> Unit,
    onOpenPlaylists: () -> Unit,
    onOpenLikes: () -> Unit,
    onOpenFollowedArtists: () -> Unit,
    onOpenFollowedPlaylists: (() -> Unit)?,
    onOpenDownloads: () -> Unit,
    onOpenEdit: () -> Unit,
    onOpenTransactions: () -> Unit,
    onOpenPublicProfile: (() -> Unit)?,
    onOpenSubscription: () -> Unit,
    onOpenHistory: () -> Unit,
    alertState: GlobalBottomSheetAlertState,
    onScrollProgress: (Float) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    // The holder itself goes to appVersionItem at the end; the rest of the screen reads this
    // composition's value.
    val uiStateHolder = viewModel.uiState.collectAsStateWithLifecycle()
    val uiState = uiStateHolder.value
    val session = uiState.session
    // profileMenu holds one flag per row; a flag that is off removes its row regardless of the
    // other conditions.
    val menu = uiState.profileMenu
    // One list state drives both the scrolling and the progress reported below.
    val listState = rememberLazyListState()
    // The top bar fades in over the first 120 px of scrolling.
    LaunchedEffect(listState) {
        // snapshotFlow emits only when the computed value changes: offset 60 px on the first item
        // gives 0.5, offset 200 gives 1, and any scroll past the first item gives 1.
        snapshotFlow {
            if (listState.firstVisibleItemIndex > 0) 1f else (listState.firstVisibleItemScrollOffset / 120f).coerceIn(0f, 1f)
        }.collect { onScrollProgress(it) }
    }
    // Resolved before the remember below, whose lambda captures these three texts.
    val logoutTitle = tx("profile.15e25a", "خروج از حساب کاربری")
    val logoutMessage = tx("profile.51ab7e", "آیا مطمئن هستید که می‌خواهید از حساب کاربری خود خارج شوید؟")
    val logoutLabel = tx("profile.608066", "خروج")
    // Remembered per alertState and viewModel, so the same lambda reaches LogoutRow across
    // recompositions; it keeps the texts from the composition that created it.
    val onLogout = remember(alertState, viewModel) {
        {
            // Setting config on the shared alert state is the whole click action; logout runs only
            // from the alert's primary action.
            alertState.config = GlobalBottomSheetAlertConfig(
                title = logoutTitle,
                message = logoutMessage,
                icon = Icons.Rounded.Logout,
                accent = Color(0xFFEF4444),
                primaryAction = GlobalBottomSheetAlertAction(logoutLabel, viewModel::logout),
            )
        }
    }
    // Rows shown in the menu order of config.profileMenu.
    val library = buildList {
        // The playlists row needs both the menu flag and playlistsPanelVisible from the state.
        if (menu.playlists && uiState.playlistsPanelVisible) add(ProfileRowSpec(tx("profile.665b6d", "پلی‌لیست‌های من"), Icons.Rounded.QueueMusic, onOpenPlaylists))
        if (menu.likes) add(ProfileRowSpec(tx("profile.83c00c", "علاقه‌مندی‌ها"), Icons.Rounded.Favorite, onOpenLikes))
        // A null onOpenFollowedPlaylists hides this row even when the menu enables it.
        if (menu.followedPlaylists && onOpenFollowedPlaylists != null) add(ProfileRowSpec(tx("profile.e6e7be", "پلی‌لیست‌های دنبال‌شده"), Icons.Rounded.PlaylistAddCheck, onOpenFollowedPlaylists))
        if (menu.followedArtists) add(ProfileRowSpec(tx("profile.78f077", "هنرمندان دنبال‌شده"), Icons.Rounded.Star, onOpenFollowedArtists))
        if (menu.downloads) add(ProfileRowSpec(tx("profile.9135e1", "دانلودها"), Icons.Rounded.Download, onOpenDownloads))
        if (menu.history) add(ProfileRowSpec(tx("profile.fb1fef", "اخیراً پخش شده"), Icons.Rounded.History, onOpenHistory))
    }
    val account = buildList {
        // Public profile needs the menu flag, a signed-in session and a non-null callback; any one
        // missing hides it.
        if (menu.publicProfile && session.isLoggedIn && onOpenPublicProfile != null) add(ProfileRowSpec(tx("profile.fa3ac2", "پروفایل عمومی"), Icons.Rounded.Person, onOpenPublicProfile))
        // Subscription and transactions both also require vipEnabled, so with VIP off neither row
        // appears.
        if (menu.subscription && uiState.vipEnabled) add(ProfileRowSpec(tx("profile.601c9c", "اشتراک ویژه"), Icons.Rounded.WorkspacePremium, onOpenSubscription))
        if (menu.transactions && uiState.vipEnabled) add(ProfileRowSpec(tx("profile.32cc86", "تاریخچه تراکنش‌ها"), Icons.AutoMirrored.Rounded.ReceiptLong, onOpenTransactions))
        if (menu.notifications) add(ProfileRowSpec(tx("profile.0d822d", "اعلان‌ها"), Icons.Rounded.Notifications, onOpenNotifications))
        if (menu.settings) add(ProfileRowSpec(tx("profile.b67081", "تنظیمات"), Icons.Rounded.Settings, onOpenSettings))
    }
    // The cast is unchecked: profileLinks must hold only ProfileLink values, or using an element
    // below fails.
    @Suppress("UNCHECKED_CAST")
    val links = uiState.profileLinks as List<ProfileLink>

    // The bottom padding adds LocalBottomChromeInset to 28 dp, so the last row can scroll clear of
    // that inset.
    LazyColumn(
        modifier = modifier.fillMaxSize().background(appBackground),
        state = listState,
        contentPadding = PaddingValues(
            start = 20.dp,
            top = 12.dp,
            end = 20.dp,
            bottom = 28.dp + LocalBottomChromeInset.current,
        ),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // Stable string keys keep each group's item identity when other groups appear or
        // disappear.
        item(key = "card") {
            if (session.isLoggedIn) {
                // A blank display name falls back to the template text; the VIP flags and
                // remaining days decide whether the subscription strip shows and what it says.
                LoggedInProfileCard(
                    session.displayName.ifBlank { tx("profile.47cd3a", "کاربر {app_name}") },
                    session.avatarUrl,
                    session.email,
                    uiState.vipEnabled,
                    uiState.isSubscriber,
                    uiState.remainingDays,
                    onOpenEdit,
                    onOpenSubscription,
                )
            } else {
                // A signed-out user sees the guest card here; the library and account groups below
                // still follow their own conditions.
                GuestProfileCard(onLogin, onRegister)
            }
        }
        // Empty groups are skipped entirely, so no group title shows without rows.
        if (library.isNotEmpty()) {
            item(key = "library") { ProfileMenuGroup(tx("profile.8ece76", "کتابخانه من"), library) }
        }
        if (account.isNotEmpty()) {
            item(key = "account") { ProfileMenuGroup(tx("profile.a802ae", "حساب کاربری"), account) }
        }
        if (links.isNotEmpty()) {
            // Each link becomes a row whose click hands that same link to onOpenLink.
            item(key = "links") {
                ProfileMenuGroup(
                    tx("profile.5c85e8", "پیوندها"),
                    links.map { link -> ProfileRowSpec(link.name, Icons.Rounded.Link) { onOpenLink(link) } },
                )
            }
        }
        // The logout row appears only for a signed-in session.
        if (session.isLoggedIn) {
            item(key = "logout") { LogoutRow(onLogout) }
        }
        // Added after all keyed items, so it is the list's last entry.
        appVersionItem(uiStateHolder)
    }
}

/**
 * Card for a signed-out user, with the login and register buttons.
 */
@Composable
fun GuestProfileCard(onLogin: () -> Unit, onRegister: () -> Unit) {
    // The guest card holds no state; only its two buttons act, through onLogin and onRegister.
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), color = appSurface) {
        Column(
            modifier = Modifier.padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Box(
                modifier = Modifier.size(72.dp).background(appPrimarySoft, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Rounded.Person, contentDescription = null, modifier = Modifier.size(36.dp), tint = appPrimary)
            }
            Text(
                text = tx("profile.a802ae", "حساب کاربری"),
                color = appText,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = tx("profile.b709f6", "برای دسترسی به کتابخانه، اشتراک و تنظیمات حساب وارد شوید."),
                color = appMuted,
                style = MaterialTheme.typography.bodySmall,
            )
            // weight(1f) on both buttons splits the row evenly between login and register.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                Button(
                    onClick = onLogin,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = appPrimary, contentColor = Color.White),
                ) { Text(tx("profile.32a81e", "ورود")) }
                OutlinedButton(onClick = onRegister, modifier = Modifier.weight(1f)) {
                    Text(tx("profile.fc4a4f", "ثبت‌نام"), color = appText)
                }
            }
        }
    }
}

/**
 * Card for a signed-in user: avatar, name and email, an edit button and, when VIP is on, the
 * subscription status with the days left.
 */
@Composable
fun LoggedInProfileCard(
    displayName: String,
    avatarUrl: String,
    email: String,
    vipEnabled: Boolean,
    isSubscriber: Boolean,
    remainingDays: Int,
    onEdit: () -> Unit,
    onSubscription: () -> Unit,
) {
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), color = appSurface) {
        Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                // A 32 dp corner on a 64 dp avatar, together with the circle clip, keeps the image
                // round.
                Artwork(url = avatarUrl, modifier = Modifier.size(64.dp).clip(CircleShape), cornerRadius = 32.dp)
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(
                        text = displayName,
                        color = appText,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // The email line is left out when blank, leaving the name alone beside the
                    // avatar.
                    if (email.isNotBlank()) {
                        Text(
                            text = email,
                            color = appMuted,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // A 40 dp round tap target that calls onEdit.
                Box(
                    modifier = Modifier.size(40.dp).background(appPrimarySoft, CircleShape).clickable(onClick = onEdit),
                    contentAlignment = Alignment.Center,
                    content = { ProfileScreenLambda3.instance() },
                )
            }
            // The subscription strip exists only with VIP enabled, and a tap goes to
            // onSubscription whether or not the user subscribes.
            if (vipEnabled) {
                // Subscribers get the soft primary background, everyone else the page background.
                Surface(
                    modifier = Modifier.fillMaxWidth().clickable(onClick = onSubscription),
                    shape = RoundedCornerShape(16.dp),
                    color = if (isSubscriber) appPrimarySoft else appBackground,
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Icon(Icons.Rounded.WorkspacePremium, contentDescription = null, tint = appPrimary)
                        Text(
                            text = if (isSubscriber) {
                                tx("profile.601c9c", "اشتراک ویژه")
                            } else {
                                tx("profile.48354f", "اشتراک فعال نیست")
                            },
                            modifier = Modifier.weight(1f),
                            color = appText,
                            fontWeight = FontWeight.SemiBold,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // Subscribers see the days left; everyone else gets the purchase label.
                        Text(
                            text = if (isSubscriber) {
                                // days_remain is filled with remainingDays as given; 12 shows 12,
                                // and 0 is shown as 0.
                                tx("profile.c8ef0a", "{days_remain} روز باقی‌مانده", "days_remain" to remainingDays)
                            } else {
                                tx("profile.3f0824", "خرید اشتراک")
                            },
                            color = appPrimary,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The logout row at the end of the profile menu; onClick asks for confirmation first.
 */
@Composable
fun LogoutRow(onClick: () -> Unit) {
    // Drawn as its own card outside the menu groups, with the danger colour on both icon and text.
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp), color = appSurface) {
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Icon(Icons.Rounded.Logout, contentDescription = null, tint = brandDanger)
            Text(
                text = tx("profile.15e25a", "خروج از حساب کاربری"),
                color = brandDanger,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

/**
 * Every profile menu group uses the primary accent on the soft primary tile.
 */
@Composable
private fun ProfileMenuGroup(title: String, rows: List<ProfileRowSpec>) {
    ProfileSection(title, rows, appPrimary, appPrimarySoft)
}

/**
 * A titled group of menu rows ([ProfileRowSpec]) on one card; each row's icon is tinted [accent]
 * on an [accentContainer] tile.
 */
@Composable
fun ProfileSection(title: String, rows: List<*>, accent: Color, accentContainer: Color) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 4.dp),
            color = appMuted,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge,
        )
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp), color = appSurface) {
            Column {
                // Each entry is cast to ProfileRowSpec, so the list must hold only those; a
                // divider goes above every row but the first, so 3 rows get 2 dividers.
                rows.forEachIndexed { index, row ->
                    row as ProfileRowSpec
                    if (index > 0) {
                        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), color = appBorder)
                    }
                    ProfileMenuRow(row.title, row.icon, row.onClick, accent, accentContainer)
                }
            }
        }
    }
}

/**
 * One tappable row: the accent tile with the icon, the title cut to one line with an ellipsis, and
 * a trailing chevron; clickable comes before padding, so the padding is part of the tap area.
 */
@Composable
private fun ProfileMenuRow(title: String, icon: ImageVector, onClick: () -> Unit, accent: Color, accentContainer: Color) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Box(
            modifier = Modifier.size(36.dp).background(accentContainer, RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = accent)
        }
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = appText,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyLarge,
        )
        // The auto-mirrored icon flips in right-to-left layouts, so the chevron follows the
        // reading direction.
        Icon(Icons.AutoMirrored.Rounded.NavigateNext, contentDescription = null, tint = appMuted)
    }
}

/**
 * The eyebrow, title and subtitle at the top of a profile sub-screen.
 */
@Composable
fun ProfileScreenCopy(eyebrow: String, title: String, subtitle: String) {
    // Reuses ProfileScreenHeader and puts the subtitle 4 dp below it.
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        ProfileScreenHeader(eyebrow, title)
        Text(text = subtitle, color = appMuted, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * The eyebrow and title of a profile sub-screen.
 */
@Composable
fun ProfileScreenHeader(eyebrow: String, title: String) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(text = eyebrow, color = appPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
        Text(text = title, color = appText, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
    }
}

/**
 * The text for key1, looked up once per key and kept across recompositions.
 */
@Composable
fun rememberContextualText(key1: String, value: String): String = remember(key1, value) { tx(key1, value) }
