/*
 * Turns AppDeepLink values emitted by the player view model into app actions: navigation to
 * routes, starting or expanding playback, or a snackbar when the target can't be found.
 * DeepLinkNavigator collects the flow and hands each link, with its held dependencies, to
 * handleDeepLink, which dispatches on the link type. Content and user-playlist links are first
 * resolved through the view model and then share handleContentClick with in-app taps. Site-page
 * links are resolved into another AppDeepLink and fed back through the same dispatch, or opened in
 * the browser when they don't resolve.
 */
package com.galvirel.app.ui.navigation

import android.content.Context
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.galvirel.app.core.deeplink.AppDeepLink
import com.galvirel.app.core.deeplink.AppDeepLinkTarget
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.archive.ArchiveSeed
import com.galvirel.app.feature.archive.ArchiveSeedStore
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the collaborators handleDeepLink needs, so the caller only has to launch collectDeepLinks
 * in a coroutine.
 */
internal class DeepLinkNavigator(
    private val playerViewModel: NavigationPlayerViewModel,
    private val navController: NavHostController,
    private val playerController: PlayerController,
    private val accessViewModel: AccessPolicyViewModel,
    private val alertState: GlobalBottomSheetAlertState,
    private val snackbarHostState: SnackbarHostState,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val isPlayerExpanded: MutableState<Boolean>,
) {
    /**
     * Links are handled one at a time: collect waits for each handleDeepLink call, and
     * showSnackbar suspends until the snackbar is dismissed, so a later link waits behind a
     * visible message.
     */
    suspend fun collectDeepLinks() {
        playerViewModel.deepLinks.collect { link ->
            handleDeepLink(
                navController = navController,
                playerViewModel = playerViewModel,
                playerController = playerController,
                accessViewModel = accessViewModel,
                alertState = alertState,
                snackbarHostState = snackbarHostState,
                scope = coroutineScope,
                context = context,
                isPlayerExpanded = isPlayerExpanded,
                link = link,
            )
        }
    }
}

/**
 * Top-level function, so it can call itself for links resolved from site pages; isPlayerExpanded
 * is written directly to open the full player.
 */
internal suspend fun handleDeepLink(
    navController: NavHostController,
    playerViewModel: NavigationPlayerViewModel,
    playerController: PlayerController,
    accessViewModel: AccessPolicyViewModel,
    alertState: GlobalBottomSheetAlertState,
    snackbarHostState: SnackbarHostState,
    scope: CoroutineScope,
    context: Context,
    isPlayerExpanded: MutableState<Boolean>,
    link: AppDeepLink,
) {
    when (link) {
        is AppDeepLink.Content -> {
            // A null result means the id didn't resolve to an item, and the snackbar branch runs
            // instead of opening anything.
            playerViewModel.resolveContent(link.id)?.let { item ->
                handleContentClick(
                    item = item,
                    navController = navController,
                    playerController = playerController,
                    accessViewModel = accessViewModel,
                    alertState = alertState,
                    snackbarHostState = snackbarHostState,
                    scope = scope,
                )
            } ?: run {
                snackbarHostState.showSnackbar(tx("nav.574cbb", "این مطلب یافت نشد یا در دسترس نیست."))
            }
        }
        AppDeepLink.ResumePlayback -> {
            // The player is expanded only when a previous session was actually restored; otherwise
            // there is nothing to show.
            val restored = playerController.resumeLastSession()
            if (restored) isPlayerExpanded.value = true
            else snackbarHostState.showSnackbar(tx("nav.592401", "هنوز آهنگی برای ادامه پخش ندارید."))
        }
        AppDeepLink.ShuffleDownloads -> {
            val started = playerController.shuffleDownloads()
            if (started) isPlayerExpanded.value = true
            else {
                // When shuffle can't start, the user is sent to the downloads folders screen
                // before the message appears, so the snackbar shows over that screen.
                navigatePushed(navController, "downloads/folders", true)
                snackbarHostState.showSnackbar(tx("nav.06603c", "هنوز آهنگی دانلود نکرده‌اید."))
            }
        }
        AppDeepLink.OpenPlayer -> {
            // Waiting for the restore first means the queue size read next reflects the restored
            // session; with an empty queue nothing happens and no message is shown.
            playerController.awaitSessionRestore()
            if (playerController.snapshot.value.queueSize > 0) isPlayerExpanded.value = true
        }
        is AppDeepLink.Section -> {
            // Every AppDeepLinkTarget maps to one fixed route string; for example Downloads gives
            // "downloads/folders", the same route used by the shuffle fallback above.
            val route = when (link.target) {
                AppDeepLinkTarget.Home -> "home"
                AppDeepLinkTarget.Explore -> "explore"
                AppDeepLinkTarget.Blog -> "blog"
                AppDeepLinkTarget.PublicPlaylists -> "explore/public_playlists"
                AppDeepLinkTarget.Downloads -> "downloads/folders"
                AppDeepLinkTarget.Profile -> "profile"
                AppDeepLinkTarget.Subscription -> "profile/subscription"
                AppDeepLinkTarget.Notifications -> "profile/notifications"
                AppDeepLinkTarget.Playlists -> "profile/playlists"
                AppDeepLinkTarget.Likes -> "profile/likes"
                AppDeepLinkTarget.FollowedArtists -> "profile/followed_artists"
                AppDeepLinkTarget.FollowedPlaylists -> "profile/followed_playlists"
            }
            // Home goes through navigateToTopLevel; every other section uses launchSingleTop, so
            // opening the same section twice doesn't stack a second copy on top.
            if (route == "home") navigateToTopLevel(navController, route)
            else navController.navigate(route) { launchSingleTop = true }
        }
        is AppDeepLink.Artist -> navController.navigate(Routes.artist(link.id, link.slug)) {
            launchSingleTop = true
        }
        is AppDeepLink.BlogPost -> navController.navigate("blog/${link.id}") { launchSingleTop = true }
        is AppDeepLink.UserPlaylist -> {
            playerViewModel.resolveUserPlaylist(link.id)?.let { item ->
                handleContentClick(
                    item = item,
                    navController = navController,
                    playerController = playerController,
                    accessViewModel = accessViewModel,
                    alertState = alertState,
                    snackbarHostState = snackbarHostState,
                    scope = scope,
                )
            } ?: run {
                snackbarHostState.showSnackbar(tx("nav.3ff22a", "این پلی‌لیست یافت نشد یا خصوصی است."))
            }
        }
        is AppDeepLink.UserProfile -> navController.navigate(Routes.userProfile(username = link.username)) {
            launchSingleTop = true
        }
        is AppDeepLink.Archive -> {
            // The title and filters are kept in ArchiveSeedStore and only the returned key travels
            // in the route, encoded so any characters in it survive as a query value.
            val seedKey = ArchiveSeedStore.put(
                ArchiveSeed(link.title, link.filters)
            )
            // No launchSingleTop here, so each archive link pushes a new entry even if an archive
            // screen is already on top.
            navController.navigate("archive?seedKey=${Uri.encode(seedKey)}")
        }
        is AppDeepLink.Search -> navController.navigate(
            "search/active?initialQuery=${Uri.encode(link.query)}",
        ) { launchSingleTop = true }
        is AppDeepLink.PaymentResult -> navController.navigate(
            "vip/payment_result?status=${Uri.encode(link.status.ifBlank { "nok" })}" +
                "&transaction=${Uri.encode(link.transaction)}" +
                "&msg=${Uri.encode(link.message)}",
        ) { launchSingleTop = true }
        is AppDeepLink.SitePage -> {
            // Only resolving the page reports failures; the resolved link is handled outside the try.
            val resolved = try {
                // May throw or return null; a throw ends handling with a snackbar, and null falls
                // through to the browser.
                playerViewModel.resolveSitePage(link.url)
            } catch (cancellation: CancellationException) {
                // Cancellation is rethrown so the collecting coroutine can stop instead of
                // treating it as a failed link.
                throw cancellation
            } catch (error: Throwable) {
                snackbarHostState.showSnackbar(userMessageOr(tx("nav.c6d7ac", "باز کردن لینک انجام نشد."), error))
                return
            }
            if (resolved != null) {
                // The resolved link goes through the full dispatch again, so a site URL can lead
                // to any of the branches above.
                handleDeepLink(navController, playerViewModel, playerController, accessViewModel, alertState, snackbarHostState, scope, context, isPlayerExpanded, resolved)
            } else {
                // The original URL is opened unchanged when no in-app destination matches it.
                context.openInBrowser(link.url)
            }
        }
    }
}
