@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package com.galvirel.app.ui.navigation

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.galvirel.app.core.model.TabBarItemConfig
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.feature.intro.IntroScreen
import com.galvirel.app.feature.intro.IntroViewModel
import com.galvirel.app.feature.intro.UpdateDialog
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import com.galvirel.app.ui.theme.AppBackground
import com.galvirel.app.ui.theme.AppSurface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.launch

/** Height of the bottom chrome (mini player and tab bar) that screens keep clear at their bottom. */
val LocalBottomChromeInset = compositionLocalOf { 0.dp }

/** The nav destination's content scope, for the search bar's shared-element transition. */
val LocalSearchAnimatedContentScope = compositionLocalOf<AnimatedContentScope?> { null }

/** The shell's shared-transition scope, for the search bar's shared-element transition. */
val LocalSearchSharedTransitionScope = compositionLocalOf<SharedTransitionScope?> { null }

/** Slide used when a screen is pushed onto or popped off the stack. */
val PushSlideSpec: FiniteAnimationSpec<IntOffset> = tween(durationMillis = 320, easing = FastOutSlowInEasing)

/** Fade used between the search tab and the active search screen. */
val PushFadeSpec: FiniteAnimationSpec<Float> = tween(durationMillis = 220)

/**
 * The app's root: the intro runs first; then, when the config forces login and nobody is logged
 * in, the auth gate; otherwise the shell. The update prompt sits above all of them while the intro
 * reports an update.
 */
@Composable
fun MusicSaraRoot(modifier: Modifier?) {
    val context = LocalContext.current
    val introViewModel: IntroViewModel = hiltViewModel()
    val introState by introViewModel.uiState.collectAsState()
    val accessViewModel: AccessPolicyViewModel = hiltViewModel()
    val accessState by accessViewModel.state.collectAsState()
    val introFinished = rememberSaveable { mutableStateOf(false) }
    Box(modifier = (modifier ?: Modifier).fillMaxSize().background(AppBackground)) {
        when {
            !introFinished.value -> IntroScreen(onFinished = { introFinished.value = true }, viewModel = introViewModel)
            accessState.config.forceLoginApp && !accessState.isLoggedIn -> AuthGateScreen(accessState.config, Modifier)
            else -> MusicSaraShell(Modifier)
        }
        val updateInfo = introState.updateInfo
        if (updateInfo != null) {
            UpdateDialog(
                info = updateInfo,
                onUpdate = remember(context, updateInfo, introViewModel) { AppDrawerLambda0(context, updateInfo, introViewModel, 9) },
                onDismiss = { introViewModel._uiState.value = introViewModel._uiState.value.copy(updateInfo = null) },
            )
        }
    }
}

/**
 * The signed-in (or guest) app: the drawer around the scaffold with the nav host, the bottom
 * chrome, the full player, snackbars and the global alert sheet.
 */
@Composable
fun MusicSaraShell(modifier: Modifier) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val navController = rememberNavController()
    val playerViewModel: NavigationPlayerViewModel = hiltViewModel()
    val accessViewModel: AccessPolicyViewModel = hiltViewModel()
    val playerController = playerViewModel.playerController
    val coroutineScope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    val alertState = remember(coroutineScope) { GlobalBottomSheetAlertState(coroutineScope) }
    val drawerState = rememberDrawerState(DrawerValue.Closed)

    val accessState = remember { mutableStateOf(accessViewModel.state.value) }
    LaunchedEffect(accessViewModel) { accessViewModel.state.collect { accessState.value = it } }
    val playerSnapshot = remember { mutableStateOf(playerController.snapshot.value) }
    LaunchedEffect(playerController) { playerController.snapshot.collect { playerSnapshot.value = it } }
    val downloads = remember { mutableStateOf(playerViewModel.downloads.value) }
    LaunchedEffect(playerViewModel) { playerViewModel.downloads.collect { downloads.value = it } }

    val isPlayerExpanded = rememberSaveable { mutableStateOf(false) }
    val pendingAuthTarget = rememberSaveable { mutableStateOf<String?>(null) }
    val selectedTabRoute = rememberSaveable { mutableStateOf(Routes.Home) }
    val blogFilterRequestKey = remember { mutableIntStateOf(0) }
    val blogActiveFilterCount = remember { mutableIntStateOf(0) }
    val topBarScrollProgressByRoute = remember { mutableStateMapOf<String, Float>() }
    val chromeHeightPx = remember { mutableStateOf(0) }
    val lastBackPressAt = remember { mutableStateOf<Any?>(0L) }

    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    val config = accessState.value.config
    val destinations = remember(config.tabBar) {
        config.tabBar.items
            .filter { AppNavGraphLambda(3).invoke(it) as Boolean }
            .mapNotNull { AppNavGraphLambda(4).invoke(it) as BottomDestination? }
            .distinctBy { it.route }
            .ifEmpty { defaultBottomDestinations() }
    }
    val tabBarStyle = remember(config.tabBar.style) { TabBarStyle.from(config.tabBar.style) }
    val tabRoutes = remember(destinations) { destinations.mapTo(LinkedHashSet()) { it.route } }
    val isRootRoute: (String) -> Boolean = remember(tabRoutes) { { route -> route in tabRoutes || route in Routes.topLevel } }
    val showAppChrome = currentRoute == null || !isChromeHidden(currentRoute)
    val chromeHeightDp = with(density) { chromeHeightPx.value.toDp().value }

    val handleBack: () -> Unit = remember(navController, coroutineScope, snackbarHostState, context) {
        {
            // A pushed screen pops; the start screen asks for a second press before closing.
            if (navController.previousBackStackEntry != null) {
                navController.popBackStack()
            } else {
                AppNavGraphLambda9(context, coroutineScope, snackbarHostState, lastBackPressAt, 0).invoke()
            }
        }
    }
    val rootTopBar: @Composable () -> Unit = {
        val route = navController.currentBackStackEntryAsState().value?.destination?.route.orEmpty()
        val topBarConfig = topBarConfigForRoute(route)
        if (topBarConfig != null) {
            RootTopAppBar(
                topBarConfig,
                route,
                topBarScrollProgressByRoute[route] ?: 0f,
                remember(navController) { AppNavGraphKtExternalSyntheticLambda29(navController, -1) },
                remember<() -> Unit>(blogFilterRequestKey) { { blogFilterRequestKey.intValue += 1 } },
                blogActiveFilterCount.intValue,
                remember<() -> Unit>(coroutineScope, drawerState) { { coroutineScope.launch { openDrawerEffect(drawerState) } } },
            )
        }
    }

    LaunchedEffect(currentRoute) { reportCurrentScreen(currentRoute) }
    LaunchedEffect(showAppChrome) { resetChromeHeight(showAppChrome, chromeHeightPx) }
    selectTabRouteEffect(isRootRoute, currentRoute.orEmpty(), selectedTabRoute)
    collapsePlayerEffect(currentRoute, isPlayerExpanded)
    closeExpandedPlayerEffect(playerSnapshot, isPlayerExpanded)
    LaunchedEffect(playerViewModel, navController) {
        snackbarHostState.collectShellNotices(playerViewModel, navController, pendingAuthTarget, accessState)
    }
    LaunchedEffect(playerViewModel, navController) {
        DeepLinkNavigator(
            playerViewModel, navController, playerController, accessViewModel, alertState, snackbarHostState,
            coroutineScope, context, isPlayerExpanded,
        ).collectDeepLinks()
    }

    val session = accessState.value.session
    val onDrawerNavigate = remember(coroutineScope, navController, drawerState) {
        NavGraphContentLambda(coroutineScope, isRootRoute, navController, drawerState, pendingAuthTarget, accessState)
    }
    ModalNavigationDrawer(
        drawerState = drawerState,
        gesturesEnabled = drawerState.isOpen,
        drawerContent = {
            ModalDrawerSheet(drawerContainerColor = AppSurface) {
                AppDrawerContent(
                    session = session,
                    socialLinks = config.social,
                    menuItems = config.drawerMenu,
                    showBlog = config.blog.drawerVisible,
                    showFollowedPlaylists = config.playlists.followEnabled,
                    showSubscription = config.activeVip,
                    hasSubscription = accessState.value.isSubscriber,
                    daysRemaining = accessState.value.subscription.remainingDays,
                    selectedRoute = currentRoute,
                    onNavigate = { route: String -> onDrawerNavigate(route) },
                )
            }
        },
    ) {
        MusicSaraShell11(
            modifier, showAppChrome, destinations, tabBarStyle, isPlayerExpanded, playerController, accessState,
            pendingAuthTarget, navController, playerViewModel, accessViewModel, alertState, coroutineScope,
            snackbarHostState, chromeHeightDp, blogFilterRequestKey, blogActiveFilterCount, handleBack, tabRoutes,
            isRootRoute, selectedTabRoute, rootTopBar, topBarScrollProgressByRoute, playerSnapshot, chromeHeightPx,
            downloads,
        )()
    }
    // Registered after the content, so these take the back press before the nav host does.
    BackHandler(enabled = drawerState.isOpen) { coroutineScope.launch { closeDrawerEffect(drawerState) } }
    BackHandler(enabled = isPlayerExpanded.value && !drawerState.isOpen) { isPlayerExpanded.value = false }
    BackHandler(enabled = !isPlayerExpanded.value && !drawerState.isOpen && navController.previousBackStackEntry == null) {
        handleBack()
    }
}

/**
 * A tab root: the shared top bar above the screen.
 */
@Composable
fun RootDestination(
    destinationRoute: String,
    rootTopBar: @Composable () -> Unit,
    screenContent: @Composable () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().background(AppBackground)) {
        rootTopBar()
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            screenContent()
        }
    }
}

/**
 * Registers a screen of the shell's graph. Push and pop slide horizontally; a switch between tab
 * roots has no animation, and the search tab fades into the active search.
 */
fun NavGraphBuilder.page(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    content: ComposableLambda,
) {
    composable(
        route = route,
        arguments = arguments,
        enterTransition = { AppNavGraphLambda(9).invoke(this) as EnterTransition },
        exitTransition = { AppNavGraphLambda(20).invoke(this) as ExitTransition },
        popEnterTransition = { AppNavGraphLambda(29).invoke(this) as EnterTransition },
        popExitTransition = { popExitTransition() },
        // A ComposableLambda is called through its own invoke: Kotlin's cast to a composable
        // function type checks the arity of the first FunctionN it implements, which is 2.
        content = { entry -> content.invoke(this, entry, currentComposer, 0) },
    )
}

/** The popped screen leaves to the right, mirroring how it came in. */
private fun AnimatedContentTransitionScope<NavBackStackEntry>.popExitTransition(): ExitTransition {
    val from = initialState.destination.route
    val to = targetState.destination.route
    return when {
        isSearchActivationTransition(from, to) -> fadeOut(animationSpec = PushFadeSpec)
        isTopLevelTransition(from, to) -> ExitTransition.None
        else -> slideOutHorizontally(animationSpec = PushSlideSpec) { fullWidth -> fullWidth }
    }
}

/** True when both routes are tab roots, so the switch is not a push. */
fun isTopLevelTransition(from: String?, to: String?): Boolean =
    from != null && to != null && from != to && from in Routes.topLevel && to in Routes.topLevel

/** True between the search tab and the active search screen, in either direction. */
fun isSearchActivationTransition(from: String?, to: String?): Boolean {
    val activeSearch = "search/active"
    return (from == Routes.Search && to?.startsWith(activeSearch) == true) ||
        (from?.startsWith(activeSearch) == true && to == Routes.Search)
}

/** Whether the bottom chrome hides on [route]. */
fun isChromeHidden(route: String): Boolean =
    route in Routes.chromeHiddenExactRoutes || Routes.chromeHiddenPrefixes.any { route.startsWith(it) }

/**
 * The shell's routes, registered by [AppNavRoutesLambda] with the shell's shared state.
 */
internal fun NavGraphBuilder.musicSaraShellGraph(
    snackbarHostState: SnackbarHostState,
    accessState: MutableState<AccessState>,
    pendingAuthTarget: MutableState<String?>,
    selectedTabRoute: MutableState<String>,
    blogFilterRequestKey: MutableIntState,
    blogActiveFilterCount: MutableIntState,
    rootTopBar: @Composable () -> Unit,
    topBarScrollProgressByRoute: SnapshotStateMap<String, Float>,
    navController: NavHostController,
    playerController: PlayerController,
    alertState: GlobalBottomSheetAlertState,
    accessViewModel: AccessPolicyViewModel,
    playerViewModel: NavigationPlayerViewModel,
    tabRoutes: Set<String>,
    handleBack: () -> Unit,
    isRootRoute: (String) -> Boolean,
    coroutineScope: CoroutineScope,
) {
    // A composable lambda made inside composition is a ComposableLambdaImpl, and rememberCoroutineScope
    // gives a ContextScope; the route registrations take those runtime types.
    AppNavRoutesLambda(
        snackbarHostState, accessState, pendingAuthTarget, selectedTabRoute, blogFilterRequestKey,
        blogActiveFilterCount, rootTopBar as ComposableLambdaImpl, topBarScrollProgressByRoute, navController,
        playerController, alertState, accessViewModel, playerViewModel, tabRoutes, handleBack, isRootRoute,
        coroutineScope as ContextScope,
    ).invoke(this)
}

/** The tabs shown when the config lists none: home, explore, blog and profile. */
private fun defaultBottomDestinations(): List<BottomDestination> =
    listOf("home", "explore", "blog", "profile").mapNotNull { id ->
        AppNavGraphLambda(4).invoke(TabBarItemConfig(id = id, label = "", visible = true)) as BottomDestination?
    }
