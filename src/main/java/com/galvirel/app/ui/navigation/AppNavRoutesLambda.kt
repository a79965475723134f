@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.navArgument
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.feature.archive.BrowseArchiveTabsLambda
import com.galvirel.app.feature.profile.AuthGateLambda
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import kotlinx.coroutines.internal.ContextScope
import kotlinx.serialization.json.`JsonObject$$ExternalSyntheticLambda0`

/**
 * Registers every screen route on the nav graph. Several page lambda classes are shared across
 * routes, and their trailing Int picks which screen they render. Renumbering one changes what that
 * route shows.
 */
class AppNavRoutesLambda(
    private val snackbarHostState: SnackbarHostState,
    private val pageState: MutableState<*>,
    private val pageStateTwo: MutableState<*>,
    private val pageStateThree: MutableState<*>,
    private val intStateA: ParcelableSnapshotMutableIntState,
    private val intStateB: ParcelableSnapshotMutableIntState,
    private val content: ComposableLambdaImpl,
    private val stateMap: SnapshotStateMap<*, *>,
    private val navController: NavHostController,
    private val playerController: PlayerController,
    private val bottomSheetAlertState: GlobalBottomSheetAlertState,
    private val accessPolicyViewModel: AccessPolicyViewModel,
    private val navigationPlayerViewModel: NavigationPlayerViewModel,
    private val topLevelRoutes: Set<*>,
    private val onAction: () -> Unit,
    private val onSelect: (Any?) -> Any?,
    private val scope: ContextScope,
) : (NavGraphBuilder) -> Unit {
    override fun invoke(p1: NavGraphBuilder) {
        // Variant 0 of MainTabPageLambda is home and variant 1 is explore. Both share pageState
        // and stateMap.
        p1.page("home", content = ComposableLambdaImpl(MainTabPageLambda(content, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, pageState, snackbarHostState, stateMap, 0), true, -1695731238))
        p1.page("search", content = ComposableLambdaImpl(SubPageLambda(content, navController, stateMap, 0), true, 1877124803))
        p1.page("explore", content = ComposableLambdaImpl(MainTabPageLambda(content, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, pageState, snackbarHostState, stateMap, 1), true, 1647022690))
        p1.page("blog", content = ComposableLambdaImpl(NestedPageLambda(content, navController, intStateA, intStateB, stateMap), true, 1416920577))
        // Each navArgument name must match its placeholder in the route pattern exactly. Otherwise
        // the screen never receives that value.
        val postIdArgs: List<NamedNavArgument> = listOf(
            navArgument("postId", `JsonObject$$ExternalSyntheticLambda0`(4))
        )
        // A path placeholder such as {postId} is required. A route string missing that segment
        // does not match this destination.
        p1.page("blog/{postId}", postIdArgs, ComposableLambdaImpl(IdPageLambda(onAction, navController, 0), true, 1186818464))
        p1.page("recently_played", content = ComposableLambdaImpl(RecentPageLambda(topLevelRoutes, onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, navigationPlayerViewModel, snackbarHostState), true, 956716351))
        // NestedPageLambda is built with different arguments here than for "blog", so the two
        // constructor calls are not interchangeable.
        p1.page("profile", content = ComposableLambdaImpl(NestedPageLambda(navController, pageState, pageStateTwo, bottomSheetAlertState, stateMap), true, 726614238))
        p1.page("downloads", content = ComposableLambdaImpl(DownloadPageLambda(navController, onAction, topLevelRoutes), true, 496512125))
        p1.page("downloads/folders", content = ComposableLambdaImpl(IdPageLambda(onAction, navController, 1), true, 266410012))
        val folderNameArgs: List<NamedNavArgument> = listOf(
            navArgument("folderName", NavArgBuilderLambda(18))
        )
        p1.page("downloads/folder/{folderName}", folderNameArgs, ComposableLambdaImpl(SubPageLambda(onAction, playerController, navController), true, 36307899))
        p1.page("profile/notifications", content = ComposableLambdaImpl(SubPageLambda(onAction, topLevelRoutes, snackbarHostState, 2), true, 1083790279))
        // SettingsPageLambda variant 0 is settings, 1 is the web page and 2 is profile edit.
        p1.page("profile/settings", content = ComposableLambdaImpl(SettingsPageLambda(0, onAction), true, 853688166))
        p1.page("profile/playlists", content = ComposableLambdaImpl(BrowseArchiveTabsLambda(topLevelRoutes, onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, onSelect, pageStateTwo, pageState, snackbarHostState, 1), true, 623586053))
        p1.page("profile/likes", content = ComposableLambdaImpl(LikesPageLambda(topLevelRoutes, onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, navigationPlayerViewModel, onSelect, pageStateTwo, pageState, snackbarHostState), true, 393483940))
        p1.page("profile/followed_artists", content = ComposableLambdaImpl(AuthPageLambda(topLevelRoutes, onAction, navController, onSelect, pageStateTwo, pageState), true, 163381827))
        p1.page("profile/followed_playlists", content = ComposableLambdaImpl(BrowseArchiveTabsLambda(topLevelRoutes, onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, onSelect, pageStateTwo, pageState, snackbarHostState, 2), true, -66720286))
        p1.page("profile/subscription", content = ComposableLambdaImpl(SubscriptionPageLambda(onAction, pageStateTwo, pageState, navController), true, -296822399))
        // Query arguments after "?" may be left out by the caller. Navigation accepts this only
        // when the argument has a default or is nullable.
        val webPageArgs: List<NamedNavArgument> = listOf(
            navArgument("url", NavArgBuilderLambda(21)),
            navArgument("title", NavArgBuilderLambda(22)),
            navArgument("shareToken", NavArgBuilderLambda(23))
        )
        // Values passed in url, title or shareToken that contain "&", "=" or "?" must be
        // URI-encoded by the caller. Otherwise the query string splits in the wrong place.
        p1.page("web_page?url={url}&title={title}&shareToken={shareToken}", webPageArgs, ComposableLambdaImpl(SettingsPageLambda(1, onAction), true, -526924512))
        p1.page("profile/transactions", content = ComposableLambdaImpl(TransactionPageLambda(onAction, navController, onSelect, pageStateTwo, pageState), true, -757026625))
        // The payment result arrives entirely through optional query arguments, so the screen must
        // cope with any of status, transaction or msg being absent.
        val paymentArgs: List<NamedNavArgument> = listOf(
            navArgument("status", NavArgBuilderLambda(24)),
            navArgument("transaction", NavArgBuilderLambda(25)),
            navArgument("msg", NavArgBuilderLambda(26))
        )
        p1.page("vip/payment_result?status={status}&transaction={transaction}&msg={msg}", paymentArgs, ComposableLambdaImpl(AuthGateLambda(navController, 1), true, -987128738))
        p1.page("profile/edit", content = ComposableLambdaImpl(SettingsPageLambda(2, onAction), true, -1754407928))
        // Login (variant 0) and register (variant 1) share the same three page states. Moving
        // between them keeps that state.
        p1.page("profile/login", content = ComposableLambdaImpl(AuthPageLambda(onAction, navController, pageStateTwo, pageStateThree, onSelect, pageState, 0), true, -1984510041))
        p1.page("profile/register", content = ComposableLambdaImpl(AuthPageLambda(onAction, navController, pageStateTwo, pageStateThree, onSelect, pageState, 1), true, 2080355142))
        p1.page("profile/mobile_auth", content = ComposableLambdaImpl(SubPageLambda(onAction, navController, pageState, 3), true, 1850253029))
        val phoneArgs: List<NamedNavArgument> = listOf(
            navArgument("phone", NavArgBuilderLambda(27))
        )
        // The phone number is a required path segment, so it must be URI-encoded if it contains
        // "/" or "+".
        p1.page("profile/mobile_verify/{phone}", phoneArgs, ComposableLambdaImpl(TransactionPageLambda(onAction, pageStateTwo, navController, pageStateThree, onSelect), true, 1620150916))
        // initialQuery is optional, so the active search screen can open with or without prefilled
        // text.
        val initialQueryArgs: List<NamedNavArgument> = listOf(
            navArgument("initialQuery", NavArgBuilderLambda(28))
        )
        p1.page("search/active?initialQuery={initialQuery}", initialQueryArgs, ComposableLambdaImpl(SearchActivePageLambda(onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, snackbarHostState), true, 1390048803))
        val seedKeyArgs: List<NamedNavArgument> = listOf(
            navArgument("seedKey", `JsonObject$$ExternalSyntheticLambda0`(5))
        )
        // ArchivePageLambda variant 0 backs "archive" and variant 1 backs "browse_archive_tabs".
        // Both read seedKey under the same name.
        p1.page("archive?seedKey={seedKey}", seedKeyArgs, ComposableLambdaImpl(ArchivePageLambda(onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, navigationPlayerViewModel, snackbarHostState, pageState, 0), true, 1159946690))
        val browseSeedKeyArgs: List<NamedNavArgument> = listOf(
            navArgument("seedKey", `JsonObject$$ExternalSyntheticLambda0`(6))
        )
        p1.page("browse_archive_tabs?seedKey={seedKey}", browseSeedKeyArgs, ComposableLambdaImpl(ArchivePageLambda(onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, navigationPlayerViewModel, snackbarHostState, pageState, 1), true, 929844577))
        p1.page("artists_archive", content = ComposableLambdaImpl(DownloadPageLambda(topLevelRoutes, onAction, navController), true, 699742464))
        p1.page("explore/public_playlists", content = ComposableLambdaImpl(CatalogPageLambda(topLevelRoutes, onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, snackbarHostState), true, 469640351))
        // Only strings and primitives travel in a route, so seedKey and type are carried as
        // arguments rather than as objects.
        val collectionArgs: List<NamedNavArgument> = listOf(
            navArgument("collectionId", NavArgBuilderLambda(10)),
            navArgument("type", NavArgBuilderLambda(11)),
            navArgument("seedKey", NavArgBuilderLambda(12))
        )
        // collectionId is required in the path, while type and seedKey are optional.
        p1.page("collection/{collectionId}?type={type}&seedKey={seedKey}", collectionArgs, ComposableLambdaImpl(CollectionPageLambda(playerController, navController, accessPolicyViewModel, bottomSheetAlertState, scope, navigationPlayerViewModel, onAction, pageStateTwo, pageState, snackbarHostState), true, -297638839))
        val videoArgs: List<NamedNavArgument> = listOf(
            navArgument("videoId", NavArgBuilderLambda(13)),
            navArgument("seedKey", NavArgBuilderLambda(14))
        )
        p1.page("video_player/{videoId}?seedKey={seedKey}", videoArgs, ComposableLambdaImpl(IdPageLambda(onAction, navController, 2), true, -527740952))
        val artistArgs: List<NamedNavArgument> = listOf(
            navArgument("artistId", NavArgBuilderLambda(15)),
            navArgument("slug", NavArgBuilderLambda(16))
        )
        p1.page("artist?artistId={artistId}&slug={slug}", artistArgs, ComposableLambdaImpl(CatalogPageLambda(navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, pageState, onAction, snackbarHostState), true, -757843065))
        val userArgs: List<NamedNavArgument> = listOf(
            navArgument("userId", NavArgBuilderLambda(17)),
            navArgument("username", NavArgBuilderLambda(19))
        )
        p1.page("user_profile?userId={userId}&username={username}", userArgs, ComposableLambdaImpl(RecentPageLambda(onAction, navController, playerController, accessPolicyViewModel, bottomSheetAlertState, scope, pageState, pageStateTwo, snackbarHostState), true, -987945178))
    }
}
