/*
 * Supplies the page content for a navigation destination as a four-argument function that takes
 * the animated scope, the back stack entry, the composer and an int. Two constructors fill the
 * same five private fields with different objects, and the id each one fixes decides in invoke how
 * those fields are cast back. The blog variant wraps blogContent in RootDestination under the
 * stored top bar. The profile variant reads the current AccessState and builds ProfileScreen
 * callbacks from the controller and the stored states.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.platform.LocalContext
import com.galvirel.app.feature.profile.ProfileScreen
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState

// Page content of the shell: classId 0 renders the blog destination, any other value the profile destination.
class AppNavGraphShellLambda private constructor(
    private val classId: Int,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Blog variant: the top bar composable. Profile variant: the MutableState that holds the
     * AccessState.
     */
    private var rootTopBar: Any? = null
    private var navController: NavHostController? = null
    /**
     * Blog variant: the filter request key. Profile variant: the logged-in state.
     */
    private var blogFilterRequestKey: MutableState<*>? = null
    /**
     * Blog variant: the active filter count. Profile variant: the GlobalBottomSheetAlertState
     * passed as alertState.
     */
    private var blogActiveFilterCount: Any? = null
    /**
     * Both variants store the same kind of map here, and its values are written as top bar scroll
     * progress per route.
     */
    private var topBarScrollProgressByRoute: SnapshotStateMap<*, *>? = null

    /**
     * Fixes id 0, so invoke takes the blog branch and casts the fields to the blog types.
     */
    constructor(
        topBar: ComposableLambda,
        controller: NavHostController,
        filterRequestKey: MutableIntState,
        filterCount: MutableIntState,
        progressByRoute: SnapshotStateMap<*, *>,
    ) : this(0) {
        rootTopBar = topBar
        navController = controller
        blogFilterRequestKey = filterRequestKey
        blogActiveFilterCount = filterCount
        topBarScrollProgressByRoute = progressByRoute
    }

    /**
     * Fixes id 1, so invoke takes the profile branch, which casts the blog-named fields to the
     * profile objects stored here.
     */
    constructor(
        controller: NavHostController,
        accessStateState: MutableState<*>,
        isLoggedInState: MutableState<*>,
        globalSheetAlertState: GlobalBottomSheetAlertState,
        progressByRoute: SnapshotStateMap<*, *>,
    ) : this(1) {
        // The casts in invoke are unchecked, so each field must get the type that branch expects
        // or invoke throws at runtime.
        navController = controller
        rootTopBar = accessStateState
        blogFilterRequestKey = isLoggedInState
        blogActiveFilterCount = globalSheetAlertState
        topBarScrollProgressByRoute = progressByRoute
    }

    override fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
        p3: Composer,
        p4: Int,
    ) {
        // Only 0 selects blog, and every other id falls through to the profile branch.
        when (classId) {
            // Only the blog branch passes the back stack entry p2 on, to blogContent.
            0 -> runComposable(p3, 0) {
                RootDestination(
                    destinationRoute = "blog",
                    rootTopBar = rootTopBar as @Composable () -> Unit,
                    screenContent = {
                        blogContent(
                            entry = p2,
                            controller = navController!!,
                            filterRequestKey = blogFilterRequestKey as MutableIntState,
                            activeFilterCount = blogActiveFilterCount as MutableIntState,
                            progressByRoute = topBarScrollProgressByRoute!!,
                        )
                    },
                )
            }

            else -> {
                val controller = navController!!
                val accessStateState = rootTopBar as MutableState<*>
                val isLoggedInState = blogFilterRequestKey!!
                // The value is read once and captured as a snapshot, so the profile callback below
                // uses the userId current at this composition.
                val accessState = accessStateState.value as AccessState
                // Follow and profile actions are only offered when the access config enables them.
                val onFollow = if (accessState.config.playlists.followEnabled) {
                    // When follow is disabled, ProfileScreen gets null for
                    // onOpenFollowedPlaylists.
                    ProfileAccessAction(controller, accessStateState, isLoggedInState, 7)
                } else {
                    null
                }
                // The value is read from the state again instead of reusing accessState, within
                // the same invoke call.
                val onOpenProfile = if ((accessStateState.value as AccessState).config.playlists.profilesEnabled) {
                    { NavGraphActionLambda(controller, 17).invoke(accessState.session.userId) }
                } else {
                    null
                }
                // The whole ProfileScreen call runs inside runComposable, with the callbacks built
                // above captured as plain values.
                runComposable(p3, 0) {
                    // onLogin and onRegister pass isLoggedInState before accessStateState, the
                    // reverse of the other ProfileAccessAction calls. The progress map is cast to
                    // String to Float for TabProgressSetter, a cast the runtime does not check
                    // because of generic type erasure.
                    ProfileScreen(
                        onOpenSettings = AppNavGraphKtExternalSyntheticLambda29(controller, 22),
                        onOpenDownloads = AppNavGraphKtExternalSyntheticLambda29(controller, 25),
                        onOpenHistory = AppNavGraphKtExternalSyntheticLambda29(controller, 26),
                        onOpenLink = ProfileLinkAction(controller, LocalContext.current, accessState.session),
                        onOpenNotifications = AppNavGraphKtExternalSyntheticLambda29(controller, 23),
                        onOpenPlaylists = ProfileAccessAction(controller, accessStateState, isLoggedInState, 4),
                        onOpenLikes = ProfileAccessAction(controller, accessStateState, isLoggedInState, 5),
                        onOpenFollowedArtists = ProfileAccessAction(controller, accessStateState, isLoggedInState, 6),
                        onOpenFollowedPlaylists = onFollow,
                        onOpenSubscription = AppNavGraphKtExternalSyntheticLambda29(controller, 24),
                        onOpenTransactions = ProfileAccessAction(controller, accessStateState, isLoggedInState, 0),
                        onOpenEdit = ProfileAccessAction(controller, accessStateState, isLoggedInState, 8),
                        onOpenPublicProfile = onOpenProfile,
                        onLogin = ProfileAccessAction(controller, isLoggedInState, accessStateState, 9),
                        onRegister = ProfileAccessAction(controller, isLoggedInState, accessStateState, 10),
                        alertState = blogActiveFilterCount as GlobalBottomSheetAlertState,
                        onScrollProgress = TabProgressSetter(topBarScrollProgressByRoute as SnapshotStateMap<String, Float>, 0),
                    )
                }
            }
        }
    }
}
