/*
 * Builds the shell's fixed chrome: a bottom area holding the mini player and tab bar, the top bar
 * of the tab root screens, and the snackbar, plus small route and style tables. AppChrome stacks
 * the mini player over AppTabBar. AppTabBar picks one of four bar composables by TabBarStyle. Each
 * bar loops over the destinations, marks the one whose route equals the selected route, and hands
 * a remembered click lambda to its item composable. RootTopAppBar draws the top bar from the
 * TopBarConfig that topBarConfigForRoute returns, and blends its background with scroll progress.
 * Selection, playback and scroll all arrive as parameters.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.components.MiniPlayerBar
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.BrandMark
import com.galvirel.app.ui.theme.AppBackground
import com.galvirel.app.ui.theme.AppBorder
import com.galvirel.app.ui.theme.AppMuted
import com.galvirel.app.ui.theme.AppPrimary
import com.galvirel.app.ui.theme.AppPrimarySoft
import com.galvirel.app.ui.theme.AppSurface
import com.galvirel.app.ui.theme.AppText

/** The four tab bar looks the config can pick by name; anything else is [Floating]. */
enum class TabBarStyle {
    Floating,
    Pill,
    Minimal,
    Classic;

    companion object {
        /**
         * The name is trimmed and compared ignoring case, so " pill " and "PILL" both give Pill.
         * An empty or unknown name gives Floating.
         */
        fun from(name: String): TabBarStyle =
            entries.firstOrNull { it.name.equals(name.trim(), ignoreCase = true) } ?: Floating
    }
}

/** Routes the shell opens by name. */
sealed class AppRoutes(val route: String) {
    /**
     * Login's route string is Routes.Login, the same value MenuRoutes.AUTH holds, so both open one
     * destination.
     */
    data object Login : AppRoutes(Routes.Login)

    /**
     * The pattern takes collectionId as a path segment, with type and seedKey as query arguments.
     * createRoute fills only collectionId and type and leaves seedKey out. The id is URI-encoded
     * first, so "a b" becomes collection/a%20b?type=playlist.
     */
    data object PlaylistDetail : AppRoutes("collection/{collectionId}?type={type}&seedKey={seedKey}") {
        /**
         * The playlist a playing song came from. The collection screen has no song argument; the
         * song is already the one playing.
         */
        @Suppress("UNUSED_PARAMETER")
        fun createRoute(playlistId: String, songId: String): String =
            "collection/${android.net.Uri.encode(playlistId)}?type=playlist"
    }
}

/** Sections of the drawer menu, in the order they render. */
enum class DrawerMenuGroup {
    Discover,
    Library,
    Account,
}

/** Routes the drawer footer opens. */
object MenuRoutes {
    /**
     * Each entry is a const alias of a Routes constant. Those must therefore be compile-time
     * constants too, and a change to one of them carries over here.
     */
    const val ITEM_SUBSCRIPTION = Routes.Subscription
    const val AUTH = Routes.Login
    const val REGISTER = Routes.Register
}

/**
 * The bottom chrome: the mini player while something is loaded, above the tab bar.
 */
@Composable
fun AppChrome(
    showMiniPlayer: Boolean,
    snapshot: PlayerSnapshot,
    destinations: List<BottomDestination>,
    tabBarStyle: TabBarStyle,
    selectedRoute: String?,
    onExpandPlayer: () -> Unit,
    onClosePlayer: () -> Unit,
    onTogglePlayback: () -> Unit,
    onSkipNext: () -> Unit,
    onSkipAd: () -> Unit,
    onSelectRoute: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The mini player and the tab bar share one full-width column, so the player is stacked
    // directly above the bar.
    Column(modifier = modifier.fillMaxWidth()) {
        // expandVertically and shrinkVertically animate the height, so the column grows and
        // shrinks smoothly as the player shows or leaves. The fades run at the same time.
        AnimatedVisibility(
            visible = showMiniPlayer,
            enter = expandVertically() + fadeIn(),
            exit = shrinkVertically() + fadeOut(),
        ) {
            // While an ad plays, "next" skips the ad instead of the track.
            val onNext = if (snapshot.currentAd != null) onSkipAd else onSkipNext
            // The arguments are positional: snapshot, modifier, toggle, expand, close and the
            // chosen next action, with the last passed as null.
            MiniPlayerBar(
                snapshot,
                Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 6.dp),
                onTogglePlayback,
                onExpandPlayer,
                onClosePlayer,
                onNext,
                null,
            )
        }
        // With no destinations, the bar is replaced by a spacer only as tall as the navigation bar
        // inset, so the chrome still keeps clear of the system bar.
        if (destinations.isNotEmpty()) {
            // A null selected route becomes an empty string. That matches no destination with a
            // non-empty route, so no tab shows as selected.
            AppTabBar(tabBarStyle, destinations, selectedRoute.orEmpty(), onSelectRoute)
        } else {
            Spacer(Modifier.fillMaxWidth().navigationBarsPadding())
        }
    }
}

/** The tab bar in the configured [style]. */
@Composable
fun AppTabBar(
    style: TabBarStyle,
    destinations: List<BottomDestination>,
    selectedRoute: String,
    onSelect: (String) -> Unit,
) {
    // This when covers every TabBarStyle entry, so a new entry needs a branch here. All four bars
    // receive the same destinations, selected route and callback.
    when (style) {
        TabBarStyle.Floating -> FloatingTabBar(destinations, selectedRoute, onSelect)
        TabBarStyle.Pill -> PillTabBar(destinations, selectedRoute, onSelect)
        TabBarStyle.Minimal -> MinimalTabBar(destinations, selectedRoute, onSelect)
        TabBarStyle.Classic -> ClassicTabBar(destinations, selectedRoute, onSelect)
    }
}

/** A rounded card floating above the bottom edge, icon over label. */
@Composable
fun FloatingTabBar(
    destinations: List<BottomDestination>,
    selectedRoute: String,
    onSelect: (String) -> Unit,
) {
    // navigationBarsPadding is applied outside the card. The whole card therefore sits above the
    // system bar with 14dp side and 8dp vertical margins, and the area under it takes no surface
    // colour.
    Box(modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 14.dp, vertical = 8.dp)) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            color = AppSurface,
            shadowElevation = 8.dp,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                for (destination in destinations) {
                    // The click lambda is remembered with onSelect and destination as keys, so it
                    // is rebuilt only when one of them changes. Its last argument differs between
                    // the four bars.
                    val onClick = remember(onSelect, destination) { AppNavGraphKtExternalSyntheticLambda31(onSelect, destination, 0) }
                    // The floating bar reuses ClassicTabItem, and weight(1f) gives every tab an
                    // equal share of the row's width.
                    ClassicTabItem(destination, destination.route == selectedRoute, onClick, Modifier.weight(1f))
                }
            }
        }
    }
}

/** A flat bar whose selected tab sits in a pill with its label. */
@Composable
fun PillTabBar(
    destinations: List<BottomDestination>,
    selectedRoute: String,
    onSelect: (String) -> Unit,
) {
    Surface(modifier = Modifier.fillMaxWidth(), color = AppSurface) {
        // Unlike the floating bar, the inset padding is inside the Surface, so the surface colour
        // runs down under the navigation bar.
        Row(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(horizontal = 8.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (destination in destinations) {
                val onClick = remember(onSelect, destination) { AppNavGraphKtExternalSyntheticLambda31(onSelect, destination, 1) }
                // No weight is passed, so each pill is only as wide as its content and SpaceEvenly
                // spreads the leftover space. The selected pill is wider because it also holds its
                // label.
                PillTabItem(destination, destination.route == selectedRoute, onClick, Modifier)
            }
        }
    }
}

/** Icons only; the selected tab is tinted and marked with a dot. */
@Composable
fun MinimalTabBar(
    destinations: List<BottomDestination>,
    selectedRoute: String,
    onSelect: (String) -> Unit,
) {
    // The minimal bar uses the page background colour instead of the surface colour used by the
    // other bars.
    Surface(modifier = Modifier.fillMaxWidth(), color = AppBackground) {
        Row(
            modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (destination in destinations) {
                val onClick = remember(onSelect, destination) { AppNavGraphKtExternalSyntheticLambda31(onSelect, destination, 2) }
                MinimalTabItem(destination, destination.route == selectedRoute, onClick, Modifier.weight(1f))
            }
        }
    }
}

/** The plain bar: a top border, icon over label for every tab. */
@Composable
fun ClassicTabBar(
    destinations: List<BottomDestination>,
    selectedRoute: String,
    onSelect: (String) -> Unit,
) {
    Surface(modifier = Modifier.fillMaxWidth(), color = AppSurface) {
        Column {
            // A 1dp box filled with AppBorder forms the top border. It sits above the row, so the
            // insets padding does not push it down.
            Box(Modifier.fillMaxWidth().height(1.dp).background(AppBorder))
            Row(
                modifier = Modifier.fillMaxWidth().navigationBarsPadding().padding(vertical = 6.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                for (destination in destinations) {
                    val onClick = remember(onSelect, destination) { AppNavGraphKtExternalSyntheticLambda31(onSelect, destination, 3) }
                    ClassicTabItem(destination, destination.route == selectedRoute, onClick, Modifier.weight(1f))
                }
            }
        }
    }
}

/** Icon over label, tinted when [selected]. */
@Composable
fun ClassicTabItem(
    destination: BottomDestination,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // One tint serves both icon and label, so they change colour together when selection changes.
    val tint = if (selected) AppPrimary else AppMuted
    // clip precedes clickable so the ripple follows the 14dp corners, and the 6dp padding lies
    // inside the touch area.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(destination.icon, contentDescription = destination.label, tint = tint, modifier = Modifier.size(24.dp))
        Spacer(Modifier.height(2.dp))
        // One line with ellipsis keeps long labels from growing the bar when tabs get equal,
        // weighted widths.
        Text(
            text = destination.label,
            color = tint,
            style = MaterialTheme.typography.labelSmall,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** The selected tab grows into a pill holding its icon and label; the others show the icon. */
@Composable
fun PillTabItem(
    destination: BottomDestination,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // AnimatedContent is keyed on selected, so a change in selection animates from one row layout
    // to the other. The transition uses the transform that AppNavGraphLambda(2) returns.
    AnimatedContent(
        targetState = selected,
        modifier = modifier,
        transitionSpec = { AppNavGraphLambda(2).invoke(this) as ContentTransform },
        label = "pill-tab",
    ) { isSelected ->
        Row(
            modifier = Modifier
                .clip(CircleShape)
                .background(if (isSelected) AppPrimarySoft else Color.Transparent)
                .clickable(onClick = onClick)
                .padding(horizontal = 14.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                destination.icon,
                contentDescription = destination.label,
                tint = if (isSelected) AppPrimary else AppMuted,
                modifier = Modifier.size(22.dp),
            )
            // Only the selected state adds the 6dp gap and the label; unselected pills show just
            // the icon.
            if (isSelected) {
                Spacer(Modifier.width(6.dp))
                Text(
                    text = destination.label,
                    color = AppPrimary,
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                )
            }
        }
    }
}

/** An icon, with a dot under it when [selected]. */
@Composable
fun MinimalTabItem(
    destination: BottomDestination,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // A null indication means presses show no ripple. This clickable overload takes the remembered
    // interaction source alongside it.
    Column(
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            destination.icon,
            contentDescription = destination.label,
            tint = if (selected) AppText else AppMuted,
            modifier = Modifier.size(26.dp),
        )
        Spacer(Modifier.height(4.dp))
        // The dot is always laid out at 4dp and only made transparent when not selected, so the
        // icon does not shift up or down as selection changes.
        Box(
            Modifier
                .size(4.dp)
                .clip(CircleShape)
                .background(if (selected) AppPrimary else Color.Transparent),
        )
    }
}

/**
 * The shared bar of the tab roots: the drawer button, the brand or the page title, and the route's
 * actions. The background fades in as the page scrolls ([scrollProgress] 0 to 1).
 */
@Composable
fun RootTopAppBar(
    config: TopBarConfig,
    route: String,
    scrollProgress: Float,
    onSearchClick: () -> Unit,
    onBlogFilterClick: () -> Unit,
    blogActiveFilterCount: Int,
    onMenuClick: () -> Unit,
) {
    // scrollProgress is clamped to 0..1 and then animated, so sudden jumps in scroll ease in
    // instead of snapping the colour.
    val progress by animateFloatAsState(scrollProgress.coerceIn(0f, 1f), label = "top-bar-scrim")
    // The background blends AppBackground and AppSurface by progress. At 0 it is the page
    // background, at 1 the surface colour, and at 0.5 the midpoint of the two. statusBarsPadding
    // comes after the background, so the colour also fills behind the status bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(lerp(AppBackground, AppSurface, progress))
            .statusBarsPadding()
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The menu button has no content description.
        IconButton(onClick = onMenuClick) {
            Icon(Icons.Rounded.Menu, contentDescription = null, tint = AppText)
        }
        Box(modifier = Modifier.weight(1f).padding(horizontal = 4.dp)) {
            // With useBrand, the brand mark replaces the title and subtitle entirely, and
            // config.title is not drawn.
            if (config.useBrand) {
                BrandMark(
                    size = 32.dp,
                    color = AppText,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                )
            } else {
                Column {
                    Text(
                        text = config.title,
                        color = AppText,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // A blank subtitle is left out, so only the title line shows.
                    if (config.subtitle.isNotBlank()) {
                        Text(text = config.subtitle, color = AppMuted, style = MaterialTheme.typography.labelMedium, maxLines = 1)
                    }
                }
            }
        }
        // The route, the search and blog filter callbacks, and the active filter count are passed
        // on to RootTopAppBarActions, which fills the end of the row.
        RootTopAppBarActions(route, onSearchClick, onBlogFilterClick, blogActiveFilterCount)
    }
}

/**
 * The top bar of a tab root, or null for routes that draw their own header.
 */
fun topBarConfigForRoute(route: String): TopBarConfig? = when (route) {
    // Home shows the brand, so its title is left empty. Routes are matched by exact string, so any
    // other string, including one carrying arguments, gets null.
    Routes.Home -> TopBarConfig(title = "", useBrand = true)
    Routes.Explore -> TopBarConfig(title = tx("nav.58c70b", "اکسپلور"), useBrand = false)
    Routes.Blog -> TopBarConfig(title = tx("nav.12f303", "وبلاگ"), useBrand = false)
    Routes.Search -> TopBarConfig(title = tx("nav.0da0a4", "جستجو"), useBrand = false)
    else -> null
}

/** The shell's snackbar, on the surface colour with the primary action. */
@Composable
fun MusicSaraSnackbar(data: SnackbarData) {
    // The border uses the same 14dp shape as the snackbar, so the outline follows its rounded
    // corners.
    Snackbar(
        snackbarData = data,
        shape = RoundedCornerShape(14.dp),
        containerColor = AppSurface,
        contentColor = AppText,
        actionColor = AppPrimary,
        modifier = Modifier.border(1.dp, AppBorder, RoundedCornerShape(14.dp)),
    )
}
