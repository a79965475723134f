/*
 * Builds the shell's nav host and the pages it hosts. MusicSaraShellContent starts a NavHost at
 * home and hands the shell's shared state to musicSaraShellGraph, which registers the routes.
 * Small PageBody subclasses keep what their page needs and draw it in Content from the
 * destination's animation scope and back-stack entry; several pick one of a few pages by an
 * integer variant. Function-typed classes carry actions: opening a section as an archive, playing
 * a downloaded video and following a profile link. profileAuthRoutes registers the sign-in screens
 * for the forced-login gate's own nav host.
 */
@file:Suppress("UNCHECKED_CAST")

package com.galvirel.app.ui.navigation

import android.content.Context
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.compose.NavHost
import com.galvirel.app.core.model.AppConfig
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.MyPlaylist
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.ProfileLink
import com.galvirel.app.core.model.UserSession
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.model.VideoStreamOption
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.feature.archive.ArchiveSeed
import com.galvirel.app.feature.blog.BlogScreen
import com.galvirel.app.feature.profile.AuthGateLambda
import com.galvirel.app.feature.profile.FollowedPlaylistsScreen
import com.galvirel.app.ui.components.MyPlaylistsScreen
import com.galvirel.app.feature.profile.ProfileLoginScreen
import com.galvirel.app.feature.profile.ProfileMobileAuthScreen
import com.galvirel.app.feature.profile.ProfileMobileVerifyScreen
import com.galvirel.app.feature.profile.ProfileRegisterScreen
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import com.galvirel.app.ui.theme.AppBackground
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * The shell's nav host: every route of the shell graph, starting at home.
 */
@Composable
internal fun MusicSaraShellContent(
    navController: NavHostController,
    accessState: MutableState<*>,
    playerController: PlayerController,
    accessViewModel: AccessPolicyViewModel,
    alertState: GlobalBottomSheetAlertState,
    coroutineScope: CoroutineScope,
    blogFilterRequestKey: MutableIntState,
    blogActiveFilterCount: MutableIntState,
    handleBack: () -> Unit,
    tabRoutes: Set<String>,
    playerViewModel: NavigationPlayerViewModel,
    pendingAuthTarget: MutableState<*>,
    isRootRoute: (String?) -> Boolean,
    selectedTabRoute: MutableState<*>,
    rootTopBar: @Composable () -> Unit,
    snackbarHostState: SnackbarHostState,
    topBarScrollProgressByRoute: SnapshotStateMap<String, Float>,
) {
    // Home is the start destination, so it is the first entry of the back stack; on it the shell's
    // handleBack finds no previous entry and asks for a second press instead of popping.
    NavHost(navController = navController, startDestination = Routes.Home, modifier = Modifier.fillMaxSize()) {
        // The state parameters arrive star-projected, and these unchecked casts restore the types
        // the graph takes. The shell creates them as states of AccessState, String? and String. A
        // (String?) -> Boolean is accepted where a (String) -> Boolean is expected, so isRootRoute
        // needs no cast.
        musicSaraShellGraph(
            snackbarHostState,
            accessState as MutableState<AccessState>,
            pendingAuthTarget as MutableState<String?>,
            selectedTabRoute as MutableState<String>,
            blogFilterRequestKey,
            blogActiveFilterCount,
            rootTopBar,
            topBarScrollProgressByRoute,
            navController,
            playerController,
            alertState,
            accessViewModel,
            playerViewModel,
            tabRoutes,
            handleBack,
            isRootRoute,
            coroutineScope,
        )
    }
}

/** The active search screen, opened from the search tab's bar. */
@Composable
internal fun musicSaraShellContent(
    entry: NavBackStackEntry,
    onBack: () -> Unit,
    navController: NavHostController,
    playerController: PlayerController,
    accessViewModel: AccessPolicyViewModel,
    alertState: GlobalBottomSheetAlertState,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
) {
    // RootScreenContent returns a composable function that is called at once. The route is fixed
    // to search/active, the prefix isSearchActivationTransition checks, so moving between this
    // screen and the search tab fades rather than slides.
    RootScreenContent(
        route = "search/active",
        navController = navController,
        playerController = playerController,
        accessViewModel = accessViewModel,
        alertState = alertState,
        coroutineScope = coroutineScope,
        snackbarHostState = snackbarHostState,
        backStackEntry = entry,
        onBack = onBack,
    )()
}

/** Pages drawn by [NavPageContent]: 0 blog post, 1 downloaded folders, 2 video player. */
internal class IdPageLambda(
    private val handleBack: () -> Unit,
    private val navController: NavHostController,
    private val classId: Int,
) : PageBody() {
    @Composable
    override fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // classId is passed on unchanged, so NavPageContent decides which of the three pages it
        // draws.
        NavPageContent(handleBack, navController, classId, scope, entry)
    }
}

/** Pages of the settings family: 0 settings, 1 web page, 2 profile edit. */
internal class SettingsPageLambda(
    private val variant: Int,
    private val handleBack: () -> Unit,
) : PageBody() {
    @Composable
    override fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Any variant other than 0 or 1 draws the profile edit page, so an out-of-range value
        // shows that page instead of failing.
        when (variant) {
            0 -> ProfileSettingsPage(handleBack, scope, entry)
            1 -> WebPage(handleBack, scope, entry)
            else -> ProfileEditPage(handleBack, scope, entry)
        }
    }
}

/** The liked posts page. */
internal class LikesPageLambda(
    private val tabRoutes: Set<String>,
    private val handleBack: () -> Unit,
    private val navController: NavHostController,
    private val playerController: PlayerController,
    private val accessViewModel: AccessPolicyViewModel,
    private val alertState: GlobalBottomSheetAlertState,
    private val coroutineScope: CoroutineScope,
    private val playerViewModel: NavigationPlayerViewModel,
    private val isRootRoute: (String) -> Boolean,
    private val pendingAuthTarget: MutableState<String?>,
    private val accessState: MutableState<AccessState>,
    private val snackbarHostState: SnackbarHostState,
) : PageBody() {
    @Composable
    override fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Every captured dependency is forwarded, followed by the scope and the entry, in the
        // order LikedPostsPage takes them.
        LikedPostsPage(
            tabRoutes, handleBack, navController, playerController, accessViewModel, alertState, coroutineScope,
            playerViewModel, isRootRoute, pendingAuthTarget, accessState, snackbarHostState, scope, entry,
        )
    }
}

/** A collection (album, playlist, podcast...) page. */
internal class CollectionPageLambda(
    private val playerController: PlayerController,
    private val navController: NavHostController,
    private val accessViewModel: AccessPolicyViewModel,
    private val alertState: GlobalBottomSheetAlertState,
    private val coroutineScope: CoroutineScope,
    private val playerViewModel: NavigationPlayerViewModel,
    private val handleBack: () -> Unit,
    private val pendingAuthTarget: MutableState<String?>,
    private val accessState: MutableState<AccessState>,
    private val snackbarHostState: SnackbarHostState,
) : PageBody() {
    @Composable
    override fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Neither the scope nor the entry is forwarded; the collection page gets only the shell's
        // shared objects.
        CollectionPageContent(
            playerController, navController, accessViewModel, alertState, coroutineScope, playerViewModel,
            handleBack, pendingAuthTarget, accessState, snackbarHostState,
        )
    }
}

/**
 * The playlist pages of the library: 1 my playlists, 2 followed playlists. Both need a signed-in
 * user and send a signed-out one to sign-in; as tab roots they show no back button.
 */
internal class BrowseArchiveTabsLambda(
    private val tabRoutes: Set<String>,
    private val handleBack: () -> Unit,
    private val navController: NavHostController,
    private val playerController: PlayerController,
    private val accessViewModel: AccessPolicyViewModel,
    private val alertState: GlobalBottomSheetAlertState,
    private val coroutineScope: CoroutineScope,
    private val isRootRoute: (String) -> Boolean,
    private val pendingAuthTarget: MutableState<String?>,
    private val accessState: MutableState<AccessState>,
    private val snackbarHostState: SnackbarHostState,
    private val variant: Int,
) : PageBody() {
    @Composable
    override fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        Box(modifier = Modifier.fillMaxSize().background(AppBackground), contentAlignment = Alignment.TopStart) {
            // Variant 1 draws my playlists; every other value, 2 included, draws followed
            // playlists.
            if (variant == 1) {
                // The lambda is remembered per nav controller, so it keeps its identity across
                // recompositions. For a playlist with id 42 it pushes collection/42?type=playlist.
                val onOpenPlaylist = remember(navController) {
                    { playlist: MyPlaylist -> navigatePushed(navController, "collection/${playlist.id}?type=${Uri.encode("playlist")}", true) }
                }
                // The lambda is keyed on everything the redirect reads, so a new controller or
                // state object gives a fresh lambda instead of one holding stale references.
                val onLoginRequired = remember(navController, isRootRoute, pendingAuthTarget, accessState) {
                    { redirectToAuthForPlaylists(navController, isRootRoute, pendingAuthTarget, accessState) }
                }
                // The back button shows only when my playlists is not itself a tab. If the
                // config's tab bar includes Routes.MyPlaylists, the page is a root and the last
                // argument is false.
                MyPlaylistsScreen(handleBack, onOpenPlaylist, onLoginRequired, Modifier, !tabRoutes.contains(Routes.MyPlaylists))
            } else {
                // A tap on a followed playlist goes through handleContentClick with null as its
                // second argument. snackbarHostState is captured but is not a key, so the lambda
                // keeps the first instance it saw.
                val onPlaylistClick = remember(navController, playerController, accessViewModel, alertState, coroutineScope) {
                    { item: ContentSummary ->
                        handleContentClick(item, null, navController, playerController, accessViewModel, alertState, snackbarHostState, coroutineScope)
                    }
                }
                val onLoginRequired = remember(navController, isRootRoute, pendingAuthTarget, accessState) {
                    { redirectToAuthForFollowedPlaylists(navController, isRootRoute, pendingAuthTarget, accessState) }
                }
                // The back button follows the same rule as my playlists: it is hidden when
                // Routes.FollowedPlaylists is one of the tab routes.
                FollowedPlaylistsScreen(
                    onBack = handleBack,
                    onPlaylistClick = onPlaylistClick,
                    onLoginRequired = onLoginRequired,
                    onBrowsePublic = remember(navController) { AppNavGraphKtExternalSyntheticLambda29(navController, 12) },
                    showBackButton = !tabRoutes.contains(Routes.FollowedPlaylists),
                )
            }
        }
    }
}

/** The page the payment gateway returns to, drawn by the profile feature's [AuthGateLambda]. */
internal class PaymentResultPage(private val navController: NavHostController) : PageBody() {
    @Composable
    override fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Variant 1 of the profile feature's page class draws the result. This class supplies only
        // the nav controller and passes the scope and entry straight through.
        AuthGateLambda(navController, 1).Content(scope, entry)
    }
}

/**
 * A home or explore section's "see all": the section opens as an archive, with tabs when the
 * config asks for them on that screen (variant 1 home, 2 explore).
 */
internal class ShellStateLambda(
    private val navController: NavHostController,
    private val accessState: MutableState<AccessState>,
    private val variant: Int,
) : (ContentSection) -> Unit {
    override fun invoke(section: ContentSection) {
        // The section's title and filters become the archive seed. The variant is forwarded
        // unchanged, so 1 and 2 keep their home and explore meaning.
        ArchiveNavLambda(navController, accessState, variant).invoke(ArchiveSeed(section.title, section.filters))
    }
}

/**
 * A downloaded video in a download folder: it plays from its local file in the video player,
 * like a video tapped on a page.
 */
internal class DownloadedVideoAction(
    private val playerController: PlayerController,
    private val navController: NavHostController,
) : (DownloadItem) -> Unit {
    override fun invoke(download: DownloadItem) {
        val item = ContentSummary(
            id = download.sourcePostId ?: 0L,
            title = download.title,
            subtitle = download.artistNames,
            imageUrl = download.artworkUrl,
            type = "video",
            videoStreams = listOf(VideoStreamOption(0, download.albumTitle, Uri.fromFile(File(download.localPath)).toString())),
        )
        // The queue holds only this item. playbackAction returns a function, which is invoked here
        // right away.
        playbackAction(playerController, item, PlaybackQueueContext(items = listOf(item)), navController).invoke()
    }
}

/** The blog tab's page: posts open on their own page; the top bar's filter button opens the sheet. */
@Composable
internal fun blogContent(
    entry: NavBackStackEntry,
    controller: NavHostController,
    filterRequestKey: MutableIntState,
    activeFilterCount: MutableIntState,
    progressByRoute: SnapshotStateMap<*, *>,
) {
    // The top bar's filter button adds one to filterRequestKey, and the screen gets the current
    // int, so each press hands it a new value (0, then 1, then 2). The count the screen reports
    // back goes into activeFilterCount, which the root top bar reads.
    BlogScreen(
        onOpenPost = remember(controller) { NavGraphActionLambda(controller, 11) },
        filterRequestKey = filterRequestKey.intValue,
        onActiveFilterCountChange = remember(activeFilterCount) { { count: Int -> activeFilterCount.intValue = count } },
    )
}

/**
 * A link of the profile menu: an in-app link opens the web page route, any other opens outside
 * the app, with the user's token when the link asks for it.
 */
internal class ProfileLinkAction(
    private val navController: NavHostController,
    private val context: Context,
    private val session: UserSession,
) : (ProfileLink) -> Unit {
    override fun invoke(link: ProfileLink) {
        // The url and the title are encoded so each stays a single query argument: a title "A&B"
        // becomes A%26B. shareToken goes in as the literal true or false.
        val onLibraryLink = { url: String, title: String, shareToken: Boolean ->
            navigatePushed(
                navController,
                "web_page?url=${Uri.encode(url)}&title=${Uri.encode(title)}&shareToken=$shareToken",
                true,
            )
        }
        // Receives the link, the in-app opener, the context and the session, and decides between
        // the in-app route and an outside opening.
        AppNavGraphLambda9(link, onLibraryLink, context, session).invoke()
    }
}

/**
 * The sign-in screens of the forced-login gate, in the gate's own nav host. The root leaves the
 * gate by itself once the session is signed in, so finishing sign-in needs no navigation here.
 */
internal fun NavGraphBuilder.profileAuthRoutes(navController: NavHostController, config: AppConfig) {
    // One back action is shared by all four gate screens; it pops the gate's own controller, not
    // the shell's.
    val onBack: () -> Unit = { navController.popBackStack() }
    // Each screen sits in GateAuthContainer. The three form screens take keyboardAdjustPan from
    // config.secondLoginMethod; the verify screen takes no such flag.
    composable(Routes.Login) {
        GateAuthContainer {
            // These navigate calls push without popping. Going login, register, login leaves three
            // entries, and each back press removes one.
            ProfileLoginScreen(
                onBack = onBack,
                onOpenRegister = { navController.navigate(Routes.Register) },
                onOpenMobileAuth = { navController.navigate(Routes.MobileAuth) },
                onAuthenticated = {},
                keyboardAdjustPan = config.secondLoginMethod,
            )
        }
    }
    composable(Routes.Register) {
        GateAuthContainer {
            ProfileRegisterScreen(
                onBack = onBack,
                onOpenLogin = { navController.navigate(Routes.Login) },
                onOpenMobileAuth = { navController.navigate(Routes.MobileAuth) },
                onAuthenticated = {},
                keyboardAdjustPan = config.secondLoginMethod,
            )
        }
    }
    composable(Routes.MobileAuth) {
        GateAuthContainer {
            // onCodeSent encodes the phone into the path, so a leading + survives as %2B:
            // +15550100 becomes profile/mobile_verify/%2B15550100, which the verify route reads
            // back as its phone argument.
            ProfileMobileAuthScreen(
                onBack = onBack,
                onOpenLogin = { navController.navigate(Routes.Login) },
                onCodeSent = { phone -> navController.navigate("profile/mobile_verify/" + Uri.encode(phone)) },
                keyboardAdjustPan = config.secondLoginMethod,
            )
        }
    }
    composable(Routes.MobileVerify, arguments = listOf(navArgument("phone") { type = NavType.StringType })) { entry ->
        GateAuthContainer {
            // A missing phone argument becomes an empty string rather than null. Verifying also
            // ends with an empty callback, since the root leaves the gate once the session is
            // signed in.
            ProfileMobileVerifyScreen(entry.arguments?.getString("phone").orEmpty(), onBack, onAuthenticated = {})
        }
    }
}
