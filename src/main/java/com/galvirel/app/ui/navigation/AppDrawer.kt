/*
 * Builds the navigation drawer's Compose content: a header, a scrollable list of menu rows grouped
 * into sections, and a footer with a subscription card, sign-in and register buttons, social link
 * icons and a version label. AppDrawerContent merges the panel-supplied menuItems with the fixed
 * defaultDrawerMenuEntries list. It then drops entries hidden by the panel or by the feature
 * flags, and groups the rest for DrawerMenuRow to render. Menu rows, the subscription card and the
 * auth buttons all report their choice as a route string through the single onNavigate callback,
 * while social icons open their URLs directly with an ACTION_VIEW intent.
 */
package com.galvirel.app.ui.navigation

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.rounded.PlaylistPlay
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Article
import androidx.compose.material.icons.rounded.BookmarkAdded
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Explore
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.Groups
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.LibraryMusic
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.ReceiptLong
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.WorkspacePremium
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import com.galvirel.app.R
import com.galvirel.app.core.model.DrawerMenuItem
import com.galvirel.app.core.model.SocialLinks
import com.galvirel.app.core.model.UserSession
import com.galvirel.app.core.text.tx
import com.galvirel.app.core.text.txPanel
import com.galvirel.app.ui.components.BrandMark
import com.galvirel.app.ui.haptics.LocalAppHaptics
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appPrimarySoft
import com.galvirel.app.ui.theme.appSuccess
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appSurfaceAlt
import com.galvirel.app.ui.theme.appText
import com.galvirel.app.ui.theme.appWarning

/**
 * Shared corner shape for the footer's login and register buttons and for the button-like row
 * inside SubscriptionPromoCard, so they keep the same rounding.
 */
val DrawerButtonShape = RoundedCornerShape(12.dp)

/**
 * Lookup table indexed by digit value: index 0 holds the Persian zero and index 9 the Persian
 * nine, which is what lets toPersianDigits use digitToIntOrNull directly as the index.
 */
private val persianDigits = charArrayOf('۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹')

@Composable
internal fun AppDrawerContent(
    session: UserSession,
    socialLinks: SocialLinks,
    menuItems: List<DrawerMenuItem>,
    showBlog: Boolean,
    showFollowedPlaylists: Boolean,
    showSubscription: Boolean,
    hasSubscription: Boolean,
    daysRemaining: Int,
    selectedRoute: String?,
    onNavigate: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once here so each row's remembered click lambda can capture it and use it as a remember
    // key.
    val haptics = LocalAppHaptics.current
    // The outer column fills the drawer; the menu column below takes the leftover height with
    // weight(1f), so the footer stays pinned at the bottom while only the menu scrolls.
    Column(modifier = modifier.background(appSurface).fillMaxWidth().fillMaxHeight()) {
        DrawerHeader(session = session)

        // Icon and route come from the defaults; label and visibility come from the panel list.
        val rawEntries = if (menuItems.isEmpty()) {
            // With no panel items every default entry is shown in its declared order, with no
            // label overrides.
            defaultDrawerMenuEntries(emptyMap())
        } else {
            // Ids are trimmed and lowercased so panel ids such as " Home " match the default id
            // "home"; if the panel repeats an id, associate keeps the last label.
            val panelById = menuItems.associate { it.id.trim().lowercase() to it.label }
            // The panel labels are passed in as the override map, then the defaults are indexed by
            // their own id for lookup in panel order.
            val defaultsById = defaultDrawerMenuEntries(panelById).associateBy { it.id }
            // The panel list decides order and visibility: invisible items are dropped, ids with
            // no default entry are silently skipped, and a visible id listed twice yields two
            // rows. For example, a panel of [settings, home, unknown] renders settings then home.
            menuItems
                .filter { it.visible }
                .mapNotNull { panelItem -> defaultsById[panelItem.id.trim().lowercase()] }
        }
        // Hide entries whose feature flag is off.
        val entries = rawEntries.filterNot { entry ->
            (entry.id == "blog" && !showBlog) ||
                (entry.id == "followed_playlists" && !showFollowedPlaylists) ||
                (entry.id == "transactions" && !showSubscription)
        }
        // groupBy keeps groups in the order they first appear and keeps entry order inside each
        // group, so a panel that lists a Library item first puts the Library section at the top.
        val grouped = entries.groupBy { it.group }

        // weight(1f) must come before verticalScroll so the scroll container is bounded by the
        // space left after the header and footer.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 12.dp),
        ) {
            for ((group, groupEntries) in grouped) {
                // The Discover group has no heading; it only gets an 8dp spacer, while Library and
                // Account get a section title.
                val title = when (group) {
                    DrawerMenuGroup.Discover -> null
                    DrawerMenuGroup.Library -> tx("nav.8ece76", "کتابخانه من")
                    DrawerMenuGroup.Account -> tx("nav.a802ae", "حساب کاربری")
                }
                if (title != null) DrawerSectionTitle(title) else Spacer(Modifier.height(8.dp))
                for (entry in groupEntries) {
                    // Keyed on haptics, onNavigate and the entry so the same lambda instance is
                    // reused across recompositions and a new one is built only when one of them
                    // changes; haptics.tap() runs before navigation.
                    val onClick = remember(haptics, onNavigate, entry) {
                        {
                            haptics.tap()
                            onNavigate(entry.route)
                        }
                    }
                    // Selection is an exact string match on the route, so a null selectedRoute
                    // highlights nothing and a nested route such as "profile/likes" does not
                    // highlight the "profile" row.
                    DrawerMenuRow(
                        entry = entry,
                        selected = selectedRoute == entry.route,
                        onClick = onClick,
                    )
                }
            }
        }

        // Rendered after the weighted menu column, so it always sits at the bottom of the drawer.
        DrawerFooter(
            session = session,
            links = socialLinks,
            showSubscription = showSubscription,
            hasSubscription = hasSubscription,
            daysRemaining = daysRemaining,
            onNavigate = onNavigate,
        )
    }
}

@Composable
internal fun DrawerHeader(session: UserSession) {
    // A greeting is produced only when the session is logged in and the trimmed display name is
    // non-empty; otherwise the header shows the brand mark alone.
    val greeting = session.displayName.trim().takeIf { session.isLoggedIn && it.isNotEmpty() }
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 28.dp, end = 24.dp, bottom = 12.dp),
    ) {
        BrandMark(color = appText, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        if (greeting != null) {
            Text(
                text = tx("nav.10e6ea", "سلام، {greeting}", "greeting" to greeting),
                style = MaterialTheme.typography.labelMedium,
                color = appMuted,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
internal fun DrawerSectionTitle(title: String) {
    Text(
        text = title,
        modifier =
            Modifier
                .padding(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 6.dp),
        style = MaterialTheme.typography.labelMedium,
        color = appMuted,
        fontWeight = FontWeight.SemiBold,
    )
}

/**
 * Renders one menu entry; selected swaps the row background, icon tile colour, icon tint, label
 * colour and weight together.
 */
@Composable
private fun DrawerMenuRow(
    entry: DrawerMenuEntry,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val primary = appPrimary
    // Picks a dark icon colour on a light primary (luminance above 0.6) and white otherwise, so
    // the icon stays readable on the selected tile.
    val onPrimary = if (primary.luminance() > 0.6f) Color(0xFF171923) else Color.White
    val rowBackground = if (selected) appPrimarySoft else Color.Transparent
    // The outer padding comes before clip and background so the gap between rows stays outside the
    // highlight, and clickable comes after clip so the touch ripple follows the rounded shape.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 2.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(rowBackground)
                .clickable(onClick = onClick)
                .padding(horizontal = 8.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 36dp rounded tile that is filled with primary when selected and with the alternate
        // surface colour otherwise.
        Box(
            modifier =
                Modifier
                    .size(36.dp)
                    .clip(RoundedCornerShape(11.dp))
                    .background(if (selected) primary else appSurfaceAlt),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = entry.icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = if (selected) onPrimary else appText.copy(alpha = 0.8f),
            )
        }
        Spacer(Modifier.width(14.dp))
        // weight(1f) lets the label take the rest of the row and ellipsize on one line instead of
        // pushing past the edge.
        Text(
            text = entry.label,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium,
            color = if (selected) primary else appText,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

// -------- subscription card --------

@Composable
internal fun SubscriptionCard(
    hasSubscription: Boolean,
    daysRemaining: Int,
    onClick: () -> Unit,
) {
    val haptics = LocalAppHaptics.current
    // Wraps the caller's click so every card variant calls haptics.tap() before onClick, rebuilt
    // only when either changes.
    val haptOnClick = remember(haptics, onClick) { { haptics.tap(); onClick() } }
    when {
        // No active subscription → promote the premium plans.
        !hasSubscription -> SubscriptionPromoCard(onClick = haptOnClick)
        // Expiring within the warning window → remind to renew.
        daysRemaining in 1..7 -> SubscriptionExpiringCard(daysRemaining = daysRemaining, onClick = haptOnClick)
        // Active and above the warning window → quiet state.
        else -> SubscriptionActiveCard(daysRemaining = daysRemaining, onClick = haptOnClick)
    }
}

@Composable
internal fun SubscriptionBadge(color: Color) {
    // A 40dp circle filled with the given colour at 16% alpha, with the premium icon in full
    // colour on top; shared by the active and expiring cards.
    Box(
        modifier = Modifier.size(40.dp).clip(CircleShape).background(color.copy(alpha = 0.16f)),
        contentAlignment = Alignment.Center,
    ) {
        Icon(imageVector = Icons.Rounded.WorkspacePremium, contentDescription = null, modifier = Modifier.size(22.dp), tint = color)
    }
}

/** Status card for an active subscription outside the warning window. */
@Composable
internal fun SubscriptionActiveCard(daysRemaining: Int, onClick: () -> Unit) {
    // Tapping anywhere on the card triggers onClick, which SubscriptionCard has already wrapped
    // with the tap call.
    val shape = RoundedCornerShape(16.dp)
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(appSurface)
                .border(1.dp, appBorder, shape)
                .clickable(onClick = onClick)
                .padding(start = 14.dp, top = 12.dp, end = 14.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SubscriptionBadge(color = appPrimary)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = tx("nav.601c9c", "اشتراک ویژه"),
                    style = MaterialTheme.typography.bodyMedium,
                    color = appText,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    text = tx("nav.25c499", "فعال"),
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(50))
                            .background(appSuccess.copy(alpha = 0.14f))
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                    style = MaterialTheme.typography.labelSmall,
                    color = appSuccess,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            Spacer(Modifier.height(2.dp))
            // SubscriptionCard sends here both counts above 7 and counts of 0 or below; for
            // example 30 shows the remaining-days text with Persian digits, while 0 falls back to
            // the general access message.
            val subtitle = if (daysRemaining > 0) {
                tx("nav.c8ef0a", "{days_remain} روز باقی‌مانده", "days_remain" to daysRemaining.toPersianDigits())
            } else {
                tx("nav.a1c283", "دسترسی کامل به همه آهنگ‌ها")
            }
            Text(text = subtitle, style = MaterialTheme.typography.labelMedium, color = appMuted)
        }
        Icon(imageVector = Icons.AutoMirrored.Rounded.KeyboardArrowRight, contentDescription = null, modifier = Modifier.size(20.dp), tint = appMuted)
    }
}

/** Prominent upgrade card for non-subscribers. */
@Composable
internal fun SubscriptionPromoCard(onClick: () -> Unit) {
    val primary = appPrimary
    // Same luminance rule as the menu rows: above 0.6 uses the dark text colour, otherwise white,
    // and it is used for every foreground element on the gradient.
    val onPrimary = if (primary.luminance() > 0.6f) Color(0xFF171923) else Color.White
    val shape = RoundedCornerShape(20.dp)
    // The gradient runs from primary to primary blended 35% toward black; the Box clips to the
    // rounded shape, which also trims the offset decorative icon drawn first behind the content.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(
                    Brush.linearGradient(
                        colors = listOf(primary, lerp(primary, Color.Black, 0.35f)),
                    ),
                )
                .clickable(onClick = onClick),
    ) {
        // Decorative icon behind the content.
        Icon(
            imageVector = Icons.Rounded.WorkspacePremium,
            contentDescription = null,
            modifier = Modifier.align(Alignment.TopEnd).offset(x = 18.dp, y = (-14).dp).size(110.dp),
            tint = onPrimary.copy(alpha = 0.1f),
        )

        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier.size(36.dp).clip(CircleShape).background(onPrimary.copy(alpha = 0.18f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(imageVector = Icons.Rounded.WorkspacePremium, contentDescription = null, modifier = Modifier.size(20.dp), tint = onPrimary)
                }
                Spacer(Modifier.width(10.dp))
                Text(
                    text = tx("nav.d55840", "موسیقی بدون محدودیت"),
                    style = MaterialTheme.typography.titleSmall,
                    color = onPrimary,
                    fontWeight = FontWeight.Bold,
                )
            }
            Spacer(Modifier.height(8.dp))
            Text(
                text = tx("nav.20cd21", "با اشتراک ویژه همه آهنگ‌ها رو بدون محدودیت گوش بده و دانلود کن."),
                style = MaterialTheme.typography.labelMedium,
                color = onPrimary.copy(alpha = 0.85f),
            )
            Spacer(Modifier.height(14.dp))
            // This is a styled row, not a Button: it has no click handler of its own, and taps on
            // it reach the card's clickable.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(DrawerButtonShape)
                        .background(onPrimary)
                        .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = tx("nav.429ec6", "دریافت اشتراک ویژه"),
                    style = MaterialTheme.typography.labelLarge,
                    color = primary,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.width(4.dp))
                Icon(imageVector = Icons.AutoMirrored.Rounded.KeyboardArrowRight, contentDescription = null, modifier = Modifier.size(18.dp), tint = primary)
            }
        }
    }
}

/** Shown when the subscription is close to expiring (warning window). */
@Composable
internal fun SubscriptionExpiringCard(daysRemaining: Int, onClick: () -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    // The warning colour drives the faint background (12% alpha), the border (35% alpha), the
    // badge and the solid renew chip.
    val warning = appWarning
    val tint = warning
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(tint.copy(alpha = 0.12f))
                .border(1.dp, tint.copy(alpha = 0.35f), shape)
                .clickable(onClick = onClick)
                .padding(start = 14.dp, top = 12.dp, end = 14.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SubscriptionBadge(color = tint)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = tx("nav.b8b9b0", "اشتراکت رو به پایانه"),
                style = MaterialTheme.typography.bodyMedium,
                color = appText,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(2.dp))
            // One day gets its own singular sentence; from SubscriptionCard only 2 to 7 reach the
            // other branch, which substitutes the count in Persian digits.
            val subtitle = if (daysRemaining == 1) {
                tx("nav.642322", "فقط یک روز دیگه باقی مونده")
            } else {
                tx("nav.325756", "فقط {days_remain} روز دیگه باقی مونده", "days_remain" to daysRemaining.toPersianDigits())
            }
            Text(text = subtitle, style = MaterialTheme.typography.labelMedium, color = appMuted)
        }
        Spacer(Modifier.width(8.dp))
        val renewText = tx("nav.74a84f", "تمدید")
        // The renew chip is a label only; its text colour uses a 0.5 luminance threshold against
        // the warning colour, and taps go to the whole card.
        Text(
            text = renewText,
            modifier =
                Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(warning)
                    .padding(horizontal = 14.dp, vertical = 7.dp),
            style = MaterialTheme.typography.labelLarge,
            color = if (warning.luminance() > 0.5f) Color(0xFF171923) else Color.White,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Converts each decimal digit character to its Persian form and leaves any other character alone.
 * For example, 12 becomes "12", whose digits map through persianDigits[1] and persianDigits[2],
 * and -3 keeps the minus sign.
 */
private fun Int.toPersianDigits(): String = toString().map { ch -> ch.digitToIntOrNull()?.let { persianDigits[it] } ?: ch }.joinToString("")

// -------- footer / social --------

@Composable
internal fun DrawerFooter(
    session: UserSession,
    links: SocialLinks,
    showSubscription: Boolean,
    hasSubscription: Boolean,
    daysRemaining: Int,
    onNavigate: (String) -> Unit,
) {
    // Child order sets the layout: subscription card, then the auth buttons for signed-out users,
    // then social icons, then the version line.
    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Subscription promo / status sits above the account actions. Hidden when the feature is off.
        if (showSubscription) {
            // The card navigates to MenuRoutes.ITEM_SUBSCRIPTION whichever variant is shown.
            val onSubscription = remember(onNavigate) { { onNavigate(MenuRoutes.ITEM_SUBSCRIPTION) } }
            SubscriptionCard(hasSubscription = hasSubscription, daysRemaining = daysRemaining, onClick = onSubscription)
        }

        // Login and register buttons appear only for signed-out sessions, splitting the width
        // equally through weight(1f).
        if (!session.isLoggedIn) {
            // The 12dp gap is added only when a subscription card sits above the buttons, so a
            // hidden card leaves no empty space.
            if (showSubscription) Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                OutlinedButton(
                    modifier = Modifier.weight(1f),
                    onClick = remember(onNavigate) { { onNavigate(MenuRoutes.AUTH) } },
                    shape = DrawerButtonShape,
                ) { Text(tx("nav.1fc0fa", "ورود"), style = MaterialTheme.typography.labelLarge) }
                Spacer(Modifier.width(10.dp))
                Button(
                    modifier = Modifier.weight(1f),
                    onClick = remember(onNavigate) { { onNavigate(MenuRoutes.REGISTER) } },
                    shape = DrawerButtonShape,
                    colors = ButtonDefaults.buttonColors(containerColor = appPrimary),
                ) { Text(tx("nav.97b5c6", "ثبت‌نام"), style = MaterialTheme.typography.labelLarge) }
            }
        }

        // Each entry is a Triple of drawable id, accessibility label and URL, added in the fixed
        // order instagram, telegram, twitter and only for non-blank values.
        val socialEntries = buildList {
            if (links.instagram.isNotBlank()) {
                add(Triple(R.drawable.ic_brand_instagram, tx("nav.c4f623", "اینستاگرام"), links.instagram.toSocialUrl("https://instagram.com/")))
            }
            if (links.telegram.isNotBlank()) {
                add(Triple(R.drawable.ic_brand_telegram, tx("nav.ca3d25", "تلگرام"), links.telegram.toSocialUrl("https://t.me/")))
            }
            if (links.twitter.isNotBlank()) {
                add(Triple(R.drawable.ic_brand_x, tx("nav.b394d6", "ایکس"), links.twitter.toSocialUrl("https://x.com/")))
            }
        }
        // With no links configured, the whole social row and the spacer above it are skipped.
        if (socialEntries.isNotEmpty()) {
            Spacer(Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // The 18dp spacer goes only between icons, never before the first, so the centred
                // row stays balanced.
                socialEntries.forEachIndexed { index, (iconRes, label, url) ->
                    if (index > 0) Spacer(Modifier.width(18.dp))
                    SocialIconButton(iconRes = iconRes, label = label, url = url)
                }
            }
        }

        Spacer(Modifier.height(12.dp))
        Text(
            text = tx("nav.b29feb", "نسخه {version}", "version" to "1.1.0"),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.labelSmall,
            color = appMuted.copy(alpha = 0.75f),
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
internal fun SocialIconButton(iconRes: Int, label: String, url: String) {
    val context = LocalContext.current
    Surface(
        modifier = Modifier.size(40.dp),
        shape = CircleShape,
        color = appSurfaceAlt,
    ) {
        Box(
            modifier = Modifier.clickable {
                // runCatching swallows any exception from startActivity, such as no app being able
                // to handle the URL, so a tap then does nothing instead of crashing;
                // FLAG_ACTIVITY_NEW_TASK lets the launch work even when the context is not an
                // Activity.
                runCatching {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, url.toUri()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }
            },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(iconRes),
                contentDescription = label,
                modifier = Modifier.size(20.dp),
                tint = appText,
            )
        }
    }
}

private fun String.toSocialUrl(prefix: String): String =
    if (startsWith("http://") || startsWith("https://")) this else "$prefix$this"

/**
 * Default drawer entries; [customLabels] overrides the label of an entry by its id.
 */
internal fun defaultDrawerMenuEntries(
    customLabels: Map<String, String> = emptyMap(),
): List<DrawerMenuEntry> = listOf(
    DrawerMenuEntry(
        id = "home",
        route = "home",
        label = txPanel("nav.556ac8", "خانه", customLabels["home"]),
        icon = Icons.Rounded.Home,
        group = DrawerMenuGroup.Discover,
    ),
    DrawerMenuEntry(
        id = "explore",
        route = "explore",
        label = txPanel("nav.58c70b", "اکسپلور", customLabels["explore"]),
        icon = Icons.Rounded.Explore,
        group = DrawerMenuGroup.Discover,
    ),
    DrawerMenuEntry(
        id = "blog",
        route = "blog",
        label = txPanel("nav.12f303", "وبلاگ", customLabels["blog"]),
        icon = Icons.Rounded.Article,
        group = DrawerMenuGroup.Discover,
    ),
    DrawerMenuEntry(
        id = "search",
        route = "search",
        label = txPanel("nav.0da0a4", "جستجو", customLabels["search"]),
        icon = Icons.Rounded.Search,
        group = DrawerMenuGroup.Discover,
    ),
    DrawerMenuEntry(
        id = "downloads",
        route = "downloads/folders",
        label = txPanel("nav.9135e1", "دانلودها", customLabels["downloads"]),
        icon = Icons.Rounded.Download,
        group = DrawerMenuGroup.Library,
    ),
    DrawerMenuEntry(
        id = "playlists",
        route = "profile/playlists",
        label = txPanel("nav.665b6d", "پلی‌لیست‌های من", customLabels["playlists"]),
        icon = Icons.AutoMirrored.Rounded.PlaylistPlay,
        group = DrawerMenuGroup.Library,
    ),
    DrawerMenuEntry(
        id = "likes",
        route = "profile/likes",
        label = txPanel("nav.83c00c", "علاقه‌مندی‌ها", customLabels["likes"]),
        icon = Icons.Rounded.Favorite,
        group = DrawerMenuGroup.Library,
    ),
    DrawerMenuEntry(
        id = "followed_artists",
        route = "profile/followed_artists",
        label = txPanel("nav.78f077", "هنرمندان دنبال‌شده", customLabels["followed_artists"]),
        icon = Icons.Rounded.Groups,
        group = DrawerMenuGroup.Library,
    ),
    DrawerMenuEntry(
        id = "followed_playlists",
        route = "profile/followed_playlists",
        label = txPanel("nav.e6e7be", "پلی‌لیست‌های دنبال‌شده", customLabels["followed_playlists"]),
        icon = Icons.Rounded.BookmarkAdded,
        group = DrawerMenuGroup.Library,
    ),
    DrawerMenuEntry(
        id = "artists_archive",
        route = "artists_archive",
        label = txPanel("nav.46d7fc", "آرشیو هنرمندان", customLabels["artists_archive"]),
        icon = Icons.Rounded.LibraryMusic,
        group = DrawerMenuGroup.Discover,
    ),
    DrawerMenuEntry(
        id = "notifications",
        route = "profile/notifications",
        label = txPanel("nav.0d822d", "اعلان‌ها", customLabels["notifications"]),
        icon = Icons.Rounded.Notifications,
        group = DrawerMenuGroup.Account,
    ),
    DrawerMenuEntry(
        id = "transactions",
        route = "profile/transactions",
        label = txPanel("nav.4ad10a", "تراکنش‌ها", customLabels["transactions"]),
        icon = Icons.Rounded.ReceiptLong,
        group = DrawerMenuGroup.Account,
    ),
    DrawerMenuEntry(
        id = "profile",
        route = "profile",
        label = txPanel("nav.a14945", "پروفایل من", customLabels["profile"]),
        icon = Icons.Rounded.AccountCircle,
        group = DrawerMenuGroup.Account,
    ),
    DrawerMenuEntry(
        id = "settings",
        route = "profile/settings",
        label = txPanel("nav.b67081", "تنظیمات", customLabels["settings"]),
        icon = Icons.Rounded.Settings,
        group = DrawerMenuGroup.Account,
    ),
)
