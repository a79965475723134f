/*
 * Builds the app's navigation graph: invoking the object with a NavGraphBuilder registers every
 * route string, attaches typed argument lists to parameterised routes, and wraps each screen's
 * content object in a composable lambda. The constructor captures shared host state (a snackbar
 * host, several MutableState holders, two int states and a float SnapshotStateMap), the
 * NavHostController, the player controller, two view models, the top-level route set, callbacks
 * and a coroutine scope, and hands a different subset of them to each screen. Screens receive the
 * same state instances, so a write made from one destination is visible to every other destination
 * holding that reference. The file-level suppressions let it reference Compose runtime internals
 * such as composableLambdaInstance and ComposableLambdaImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import com.galvirel.app.ui.components.composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.navArgument
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import kotlinx.coroutines.internal.ContextScope
import androidx.navigation.NavType

/**
 * Implements the plain function type (NavGraphBuilder) -> Unit, so an instance can be passed
 * directly as the graph-building block of a NavHost instead of a lambda literal.
 */
class AppNavRoutesLambda(
    private val snackbarHostState: SnackbarHostState,
    private val pageState: MutableState<AccessState>,
    private val pageStateTwo: MutableState<String?>,
    private val pageStateThree: MutableState<String>,
    private val intStateA: MutableIntState,
    private val intStateB: MutableIntState,
    private val content: ComposableLambdaImpl,
    private val stateMap: SnapshotStateMap<String, Float>,
    private val navController: NavHostController,
    private val playerController: PlayerController,
    private val bottomSheetAlertState: GlobalBottomSheetAlertState,
    private val accessPolicyViewModel: AccessPolicyViewModel,
    private val navigationPlayerViewModel: NavigationPlayerViewModel,
    private val topLevelRoutes: Set<String>,
    private val onAction: () -> Unit,
    private val onSelect: (String) -> Boolean,
    private val scope: ContextScope,
) : (NavGraphBuilder) -> Unit {
    /**
     * Registers all destinations in one pass; most are wrapped with composableLambdaInstance, each
     * using its own integer key with tracking enabled.
     */
    override fun invoke(p1: NavGraphBuilder) {
        // home and explore share RootDestinationContent and differ only in the route name passed
        // first; the shared content lambda is handed over cast to a plain @Composable () -> Unit.
        p1.page("home", content = composableLambdaInstance(-1695731238, true, RootDestinationContent("home", navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, pageState, snackbarHostState, stateMap, content as @Composable () -> Unit)))
        // AppNavGraphMusicSaraShellPage2 is built through several constructor shapes here and
        // below (search 0, notifications 2, mobile_auth 3, and one without a trailing integer for
        // a download folder), so each route gets its own instance.
        p1.page("search", content = composableLambdaInstance(1877124803, true, AppNavGraphMusicSaraShellPage2(content, navController, stateMap, 0)))
        p1.page("explore", content = composableLambdaInstance(1647022690, true, RootDestinationContent("explore", navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, pageState, snackbarHostState, stateMap, content as @Composable () -> Unit)))
        // blog and profile both use AppNavGraphShellLambda, but blog passes the two int states
        // while profile passes the page states.
        p1.page("blog", content = composableLambdaInstance(1416920577, true, AppNavGraphShellLambda(content, navController, intStateA, intStateB, stateMap)))
        // postId is typed LongType, so blog/42 delivers 42L to the screen, while a non-numeric
        // segment such as blog/abc does not match this route.
        val postIdArgs: List<NamedNavArgument> = listOf(
            navArgument("postId") { type = NavType.LongType }
        )
        // IdPageLambda serves blog detail (0), download folders (1) and the video player (2), each
        // capturing only onAction and the controller.
        p1.page("blog/{postId}", postIdArgs, composableLambdaInstance(1186818464, true, IdPageLambda(onAction, navController, 0)))
        // recently_played and user_profile both use MusicSaraShellPageContent with trailing 0 and
        // 1; user_profile passes pageStateTwo and pageState where this one passes topLevelRoutes
        // and navigationPlayerViewModel.
        p1.page("recently_played", content = composableLambdaInstance(956716351, true, MusicSaraShellPageContent(topLevelRoutes, onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, navigationPlayerViewModel, snackbarHostState, 0)))
        p1.page("profile", content = composableLambdaInstance(726614238, true, AppNavGraphShellLambda(navController, pageState, pageStateTwo, bottomSheetAlertState, stateMap)))
        p1.page("downloads", content = composableLambdaInstance(496512125, true, ShellRouteContent(0, navController, onAction, topLevelRoutes)))
        p1.page("downloads/folders", content = composableLambdaInstance(266410012, true, IdPageLambda(onAction, navController, 1)))
        // The argument's type and options come from NavArgBuilderLambda with its own selector; the
        // later argument lists are built the same way.
        val folderNameArgs: List<NamedNavArgument> = listOf(
            navArgument("folderName", NavArgBuilderLambda(18))
        )
        p1.page("downloads/folder/{folderName}", folderNameArgs, composableLambdaInstance(36307899, true, AppNavGraphMusicSaraShellPage2(onAction, playerController, navController)))
        p1.page("profile/notifications", content = composableLambdaInstance(1083790279, true, AppNavGraphMusicSaraShellPage2(onAction, topLevelRoutes, snackbarHostState, 2)))
        // SettingsPageLambda backs settings (0), the web page (1) and profile editing (2),
        // capturing only onAction.
        p1.page("profile/settings", content = composableLambdaInstance(853688166, true, SettingsPageLambda(0, onAction)))
        // playlists and followed_playlists share BrowseArchiveTabsLambda with identical captures;
        // only the trailing 1 or 2 differs.
        p1.page("profile/playlists", content = composableLambdaInstance(623586053, true, BrowseArchiveTabsLambda(topLevelRoutes, onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, onSelect, pageStateTwo, pageState, snackbarHostState, 1)))
        p1.page("profile/likes", content = composableLambdaInstance(393483940, true, LikesPageLambda(topLevelRoutes, onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, navigationPlayerViewModel, onSelect, pageStateTwo, pageState, snackbarHostState)))
        // followed_artists uses the MusicSaraShellPage30 constructor that takes topLevelRoutes,
        // unlike login and register further down.
        p1.page("profile/followed_artists", content = composableLambdaInstance(163381827, true, MusicSaraShellPage30(topLevelRoutes, onAction, navController, onSelect as (String?) -> Boolean, pageStateTwo, pageState)))
        p1.page("profile/followed_playlists", content = composableLambdaInstance(-66720286, true, BrowseArchiveTabsLambda(topLevelRoutes, onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, onSelect, pageStateTwo, pageState, snackbarHostState, 2)))
        p1.page("profile/subscription", content = composableLambdaInstance(-296822399, true, AppNavGraphMusicSaraShellPage19(onAction, pageStateTwo, pageState, navController)))
        // All three are query parameters, read from the url=…&title=…&shareToken=… part of the
        // route rather than from path segments.
        val webPageArgs: List<NamedNavArgument> = listOf(
            navArgument("url", NavArgBuilderLambda(21)),
            navArgument("title", NavArgBuilderLambda(22)),
            navArgument("shareToken", NavArgBuilderLambda(23))
        )
        p1.page("web_page?url={url}&title={title}&shareToken={shareToken}", webPageArgs, composableLambdaInstance(-526924512, true, SettingsPageLambda(1, onAction)))
        // transactions and mobile_verify take a ready composable property from
        // ProfileAuthNavContent via composable(...) instead of composableLambdaInstance;
        // mobile_verify passes pageStateThree where transactions passes pageState.
        p1.page("profile/transactions", content = composable(ProfileAuthNavContent(onAction, pageStateTwo, navController, pageState, onSelect).transactions))
        val paymentArgs: List<NamedNavArgument> = listOf(
            navArgument("status", NavArgBuilderLambda(24)),
            navArgument("transaction", NavArgBuilderLambda(25)),
            navArgument("msg", NavArgBuilderLambda(26))
        )
        // The payment result screen captures only navController; status, transaction and msg
        // arrive through the route's query string.
        p1.page("vip/payment_result?status={status}&transaction={transaction}&msg={msg}", paymentArgs, composableLambdaInstance(-987128738, true, PaymentResultPage(navController)))
        p1.page("profile/edit", content = composableLambdaInstance(-1754407928, true, SettingsPageLambda(2, onAction)))
        // login (0) and register (1) share MusicSaraShellPage30 with the same captures, including
        // pageStateThree.
        p1.page("profile/login", content = composableLambdaInstance(-1984510041, true, MusicSaraShellPage30(onAction, navController, pageStateTwo, pageStateThree, onSelect as (String?) -> Boolean, pageState, 0)))
        p1.page("profile/register", content = composableLambdaInstance(2080355142, true, MusicSaraShellPage30(onAction, navController, pageStateTwo, pageStateThree, onSelect as (String?) -> Boolean, pageState, 1)))
        p1.page("profile/mobile_auth", content = composableLambdaInstance(1850253029, true, AppNavGraphMusicSaraShellPage2(onAction, navController, pageState, 3)))
        val phoneArgs: List<NamedNavArgument> = listOf(
            navArgument("phone", NavArgBuilderLambda(27))
        )
        p1.page("profile/mobile_verify/{phone}", phoneArgs, composable(ProfileAuthNavContent(onAction, pageStateTwo, navController, pageStateThree, onSelect).mobileVerify))
        // initialQuery is a query argument, so search/active is a separate route from the
        // top-level search destination.
        val initialQueryArgs: List<NamedNavArgument> = listOf(
            navArgument("initialQuery", NavArgBuilderLambda(28))
        )
        p1.page("search/active?initialQuery={initialQuery}", initialQueryArgs, composableLambdaInstance(1390048803, true, MusicSaraShellPage36(onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, snackbarHostState)))
        // seedKey is a nullable StringType, so archive without the query part still matches and
        // the screen receives null.
        val seedKeyArgs: List<NamedNavArgument> = listOf(
            navArgument("seedKey") { type = NavType.StringType; nullable = true }
        )
        p1.page("archive?seedKey={seedKey}", seedKeyArgs, composableLambdaInstance(1159946690, true, MusicSaraShell38(0, onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, navigationPlayerViewModel, snackbarHostState, pageState)))
        val browseSeedKeyArgs: List<NamedNavArgument> = listOf(
            navArgument("seedKey") { type = NavType.StringType; nullable = true }
        )
        // Same argument shape and captures as archive; MusicSaraShell38 gets 1 here instead of 0.
        p1.page("browse_archive_tabs?seedKey={seedKey}", browseSeedKeyArgs, composableLambdaInstance(929844577, true, MusicSaraShell38(1, onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, navigationPlayerViewModel, snackbarHostState, pageState)))
        // Shares ShellRouteContent with downloads, which passes 0 instead of 1.
        p1.page("artists_archive", content = composableLambdaInstance(699742464, true, ShellRouteContent(1, navController, onAction, topLevelRoutes)))
        p1.page("explore/public_playlists", content = composableLambdaInstance(469640351, true, MusicSaraShellPageLambda(navController, playerController, accessPolicyViewModel, bottomSheetAlertState, snackbarHostState, scope, topLevelRoutes, onAction)))
        val collectionArgs: List<NamedNavArgument> = listOf(
            navArgument("collectionId", NavArgBuilderLambda(10)),
            navArgument("type", NavArgBuilderLambda(11)),
            navArgument("seedKey", NavArgBuilderLambda(12))
        )
        // collectionId is a path segment that must be present, while type and seedKey come from
        // the query string.
        p1.page("collection/{collectionId}?type={type}&seedKey={seedKey}", collectionArgs, composableLambdaInstance(-297638839, true, CollectionPageLambda(playerController, navController, accessPolicyViewModel, bottomSheetAlertState, scope, navigationPlayerViewModel, onAction, pageStateTwo, pageState, snackbarHostState)))
        val videoArgs: List<NamedNavArgument> = listOf(
            navArgument("videoId", NavArgBuilderLambda(13)),
            navArgument("seedKey", NavArgBuilderLambda(14))
        )
        p1.page("video_player/{videoId}?seedKey={seedKey}", videoArgs, composableLambdaInstance(-527740952, true, IdPageLambda(onAction, navController, 2)))
        val artistArgs: List<NamedNavArgument> = listOf(
            navArgument("artistId", NavArgBuilderLambda(15)),
            navArgument("slug", NavArgBuilderLambda(16))
        )
        // Both identifiers are query parameters; ArchiveNavLambda reaches this route through
        // Routes.artist(id, "") with an empty slug.
        p1.page("artist?artistId={artistId}&slug={slug}", artistArgs, composableLambdaInstance(-757843065, true, ArtistPageLambda(navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, pageState, onAction, snackbarHostState)))
        val userArgs: List<NamedNavArgument> = listOf(
            navArgument("userId", NavArgBuilderLambda(17)),
            navArgument("username", NavArgBuilderLambda(19))
        )
        p1.page("user_profile?userId={userId}&username={username}", userArgs, composableLambdaInstance(-987945178, true, MusicSaraShellPageContent(pageStateTwo, onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, pageState, snackbarHostState, 1)))
    }
}
