@file:Suppress("UNCHECKED_CAST")

package com.galvirel.app.ui.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.ViewParent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.PopUpToBuilder
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.feature.archive.ArchiveSeed
import com.galvirel.app.feature.archive.ArchiveSeedStore

/**
 * Runs [content] in [composer] with [changed], the way a restart scope re-enters a composable.
 */
internal fun runComposable(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
}

/**
 * A nav page kept as an object. The nav host calls a page body as a composable lambda
 * (scope, entry, composer, changed); this runs [Content] there.
 */
abstract class PageBody : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    @Composable
    abstract fun Content(scope: AnimatedContentScope, entry: NavBackStackEntry)

    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        // The nav host's change bits describe (scope, entry), not the parameterless body, so the
        // body runs with none and is never skipped on their account.
        runComposable(composer, 0) { Content(scope, entry) }
    }
}

/** Pushes [route]; with [singleTop] a route already on top is not stacked twice. */
fun navigatePushed(navController: NavHostController, route: String, singleTop: Boolean) {
    navController.navigate(route, SingleTopOptionsLambda(singleTop))
}

/** Switches to the tab root [route], keeping each tab's saved state. */
fun navigateToTopLevel(navController: NavHostController, route: String) {
    navController.navigate(route, NavGraphActionLambda(navController, 0))
}

/**
 * Opens the archive for [seed]; the seed waits in [ArchiveSeedStore] and only its key travels in
 * the route. [tabbed] picks the archive with tabs.
 */
fun NavHostController.openArchive(seed: ArchiveSeed, tabbed: Boolean) {
    val seedKey = ArchiveSeedStore.put(seed)
    val base = if (tabbed) "browse_archive_tabs" else "archive"
    navigatePushed(this, "$base?seedKey=${Uri.encode(seedKey)}", true)
}

/** The first auth screen: mobile sign-in when the config uses SMS, else the login form. */
fun authEntryRoute(accessState: MutableState<*>): String =
    if ((accessState.value as AccessState).config.isSmsAuthMethod) Routes.MobileAuth else Routes.Login

/** True when [route] needs a signed-in user and nobody is signed in. */
fun musicSaraShellNeedsAuth(accessState: MutableState<*>, route: String): Boolean =
    route in Routes.loginRequired && !(accessState.value as AccessState).isLoggedIn

/**
 * Opens sign-in (or sign-up with [register]); [route], when given, is where the user goes once
 * signed in.
 */
fun NavHostController.openAuth(
    pendingAuthTarget: MutableState<*>,
    accessState: MutableState<*>,
    route: String? = null,
    register: Boolean = false,
) {
    (pendingAuthTarget as MutableState<String?>).value = route
    navigatePushed(this, if (register) Routes.Register else authEntryRoute(accessState), true)
}

/** Opens [route], through sign-in first when it needs a signed-in user. */
fun NavHostController.navigateGuarded(pendingAuthTarget: MutableState<*>, accessState: MutableState<*>, route: String) {
    if (musicSaraShellNeedsAuth(accessState, route)) {
        openAuth(pendingAuthTarget, accessState, route)
    } else {
        navigatePushed(this, route, true)
    }
}

/**
 * A screen that needs sign-in found nobody signed in: remember [route] and open sign-in. A screen
 * that is not a tab root leaves the stack, so back from sign-in does not land on it again.
 */
fun redirectToAuth(
    navController: NavHostController,
    isRootRoute: (String) -> Boolean,
    pendingAuthTarget: MutableState<String?>,
    accessState: MutableState<AccessState>,
    route: String,
) {
    pendingAuthTarget.value = route
    navController.navigate(authEntryRoute(accessState)) {
        if (!isRootRoute(route)) popUpTo(route) { inclusive = true }
        launchSingleTop = true
    }
}

/**
 * Sign-in succeeded: leave the auth screens and open the remembered target, as a tab when it is a
 * tab root.
 */
fun finishAuth(
    navController: NavHostController,
    isRootRoute: (String) -> Boolean,
    pendingAuthTarget: MutableState<String?>,
    selectedTabRoute: MutableState<*>,
) {
    val target = pendingAuthTarget.value
    pendingAuthTarget.value = null
    while (navController.currentBackStackEntry?.destination?.route?.let(::isAuthRoute) == true) {
        if (!navController.popBackStack()) break
    }
    if (target.isNullOrBlank()) return
    if (isRootRoute(target)) {
        (selectedTabRoute as MutableState<Any?>).value = target
        navigateToTopLevel(navController, target)
    } else {
        navigatePushed(navController, target, true)
    }
}

private fun isAuthRoute(route: String): Boolean =
    route in Routes.authRoutes || route.startsWith("profile/mobile_verify")

/**
 * The auth callbacks of the account pages: 5 and 6 finish sign-in from the login and register
 * forms ([state] is the selected tab), 2 sends the followed-artists page to sign-in ([state] is the
 * access state).
 */
internal fun authRequiredAction(
    navController: NavHostController,
    isRootRoute: (String?) -> Boolean,
    pendingAuthTarget: MutableState<*>,
    selectedTabRoute: MutableState<*>,
    actionId: Int,
): () -> Unit = when (actionId) {
    2 -> {
        {
            redirectToAuthForFollowedArtists(
                navController,
                isRootRoute,
                pendingAuthTarget as MutableState<String?>,
                selectedTabRoute as MutableState<AccessState>,
            )
        }
    }
    else -> {
        { finishAuth(navController, isRootRoute, pendingAuthTarget as MutableState<String?>, selectedTabRoute) }
    }
}

/** Sets a shell flag held in [flag]. */
internal fun setMusicSaraShellFlag(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

/** Opens [url] outside the app; without a handler nothing happens. */
fun Context.openInBrowser(url: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (_: ActivityNotFoundException) {
    }
}

/** The typed form of [AppNavGraphLambda]'s nav argument builders (classIds 10 to 28). */
class NavArgBuilderLambda(private val classId: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        AppNavGraphLambda(classId).invoke(builder)
    }
}

/** The typed form of [AppNavGraphLambda]'s pop-up-to options (classIds 0 and 6). */
class PopUpToOptionsLambda(private val classId: Int) : (PopUpToBuilder) -> Unit {
    override fun invoke(builder: PopUpToBuilder) {
        AppNavGraphLambda(classId).invoke(builder)
    }
}

/** The typed form of [AppNavGraphLambda]'s view walk (classId 1): a view's parent. */
class AppNavGraphFunctions(private val classId: Int) : (ViewParent) -> ViewParent? {
    override fun invoke(view: ViewParent): ViewParent? = AppNavGraphLambda(classId).invoke(view) as ViewParent?
}

/**
 * The profile page's account actions. Kinds 0 and 4 to 8 open a guarded page ([first] is the
 * access state, [second] the pending auth target); 9 opens sign-in and 10 sign-up ([first] is the
 * pending auth target, [second] the access state).
 */
internal class ProfileAccessAction(
    private val controller: NavHostController,
    private val first: MutableState<*>,
    private val second: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            9 -> controller.openAuth(first, second)
            10 -> controller.openAuth(first, second, register = true)
            else -> ProfileNavigationAction(controller, second, first, kind).invoke()
        }
    }
}

/** The blog filter sheet's list content: [NavGraphContentLambda] kind 1. */
typealias AppNavGraphLambda10 = NavGraphContentLambda

/** The blog filter sheet's apply action: [NavActionCallback] kind 1. */
typealias AppNavGraphLambda40 = NavActionCallback
