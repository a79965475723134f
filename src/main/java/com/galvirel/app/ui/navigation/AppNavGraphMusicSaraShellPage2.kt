/*
 * Builds the content of several navigation destinations from one Function4 class. classId 0 gives
 * the "search" root, 1 the downloaded-folder screen, 2 the notifications screen, and any other
 * value the ProfileMobileAuthScreen page. The untyped constructor values are cast inside each
 * branch to what that page needs, so navController and topBarScrollProgressByRoute hold different
 * types per classId; a mismatched pairing throws ClassCastException only when the page is invoked.
 * Every branch except 0 emits a full-size box on the app background and composes its screen inside
 * it. Callbacks are remembered in replace groups keyed on their inputs, so a screen gets a stable
 * lambda until those inputs change.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galvirel.app.core.model.AppConfig
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.feature.downloads.DownloadedFolderScreen
import com.galvirel.app.feature.profile.ProfileMobileAuthScreen
import com.galvirel.app.feature.profile.ProfileNotificationsScreen
import com.galvirel.app.ui.components.ErrorBlockSlot
import com.galvirel.app.ui.theme.ColorKt as ThemeColorKt

// Several destination pages share this class; classId selects the page.
class AppNavGraphMusicSaraShellPage2(
    val rootTopBar: Function<*>,
    val navController: Any?,
    val topBarScrollProgressByRoute: Any?,
    val classId: Int,
) : Function4<AnimatedContentScope, NavBackStackEntry, ComposerImpl, Number, Unit> {
    /**
     * Builds the downloads page: the player controller goes into the topBarScrollProgressByRoute
     * slot and classId is fixed at 1, matching the casts in branch 1.
     */
    constructor(
        rootTopBar: () -> Unit,
        controller: PlayerController,
        navController: NavHostController,
    ) : this(rootTopBar, navController, controller, 1)

    override fun invoke(
        scope: AnimatedContentScope,
        it: NavBackStackEntry,
        composer: ComposerImpl,
        changed: Number,
    ) {
        // Composer.Empty marks a remember slot that has never been written; each branch compares
        // against it to decide whether to build its callback for the first time.
        val empty = Composer.Empty
        val shape = RectangleShape
        val rootTopBar = rootTopBar
        val second = topBarScrollProgressByRoute
        val first = navController
        when (classId) {
            // Here first must be the NavHostController and second the per-route scroll-progress
            // map, both handed to ErrorBlockSlot together with the scope.
            0 -> {
                val content =
                    composableLambda(
                        composer,
                        1335832964,
                        true,
                        ErrorBlockSlot(
                            scope,
                            first as NavHostController,
                            second as SnapshotStateMap<*, *>,
                            10,
                        ),
                    )
                // rootTopBar and the wrapped content are cast to composable function types before
                // being passed with the "search" route.
                runComposable(composer, 0) { RootDestination("search", rootTopBar as @Composable () -> Unit, content as @Composable () -> Unit) }
            }
            1 -> {
                val modifier =
                    Modifier.fillMaxSize().background(
                        ThemeColorKt.getAppBackground(composer),
                        shape,
                    )
                val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val compoundKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = composer.materialize(modifier)
                val constructor = ComposeUiNode.Constructor
                // First composition creates the box node; later passes reuse it and refresh its
                // measure policy, locals, key hash and modifier.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    composer.updateRememberedValue(compoundKeyHash); composer.apply(compoundKeyHash, setKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                composer.startReplaceGroup(1997871602)
                // In this branch second holds the PlayerController supplied by the secondary
                // constructor.
                val controller = second as PlayerController
                val controllerChanged = composer.changedInstance(controller)
                var trackAction = composer.rememberedValue()
                // Example: the first pass sees Composer.Empty and stores the lambda; later passes
                // with the same controller instance find changedInstance false and reuse it.
                if (controllerChanged || trackAction === empty) {
                    // Tracks are played through the controller, tagged with the "downloads" source
                    // and alwaysAuthorized set to true.
                    trackAction = { title: String, tracks: List<CollectionTrack>, startIndex: Int -> controller.playCollection(title, tracks, startIndex, "downloads", alwaysAuthorized = true) }
                    composer.updateRememberedValue(trackAction)
                }
                val onTrackAction = trackAction as (String, List<CollectionTrack>, Int) -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(1997888539)
                val navHost = first as NavHostController
                // Non-short-circuit or runs both checks every pass, because each one reads its own
                // slot and skipping one would misalign the slots read after it.
                val invalid = composer.changedInstance(controller) or composer.changedInstance(navHost)
                var itemAction = composer.rememberedValue()
                if (invalid || itemAction === empty) {
                    // The video action captures both controller and navHost, so it is rebuilt when
                    // either instance changes.
                    itemAction = DownloadedVideoAction(controller, navHost)
                    composer.updateRememberedValue(itemAction)
                }
                val onItemAction = itemAction as (DownloadItem) -> Unit
                composer.endReplaceGroup()
                runComposable(composer, 0) {
                    DownloadedFolderScreen(
                        rootTopBar as () -> Unit,
                        onTrackAction,
                        onOpenVideo = onItemAction,
                    )
                }
                // Closes the box node; the downloaded-folder screen composed above is its child.
                composer.endNode()
            }
            2 -> {
                val modifier =
                    Modifier.fillMaxSize().background(
                        ThemeColorKt.getAppBackground(composer),
                        shape,
                    )
                val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val compoundKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = composer.materialize(modifier)
                val constructor = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    composer.updateRememberedValue(compoundKeyHash); composer.apply(compoundKeyHash, setKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                // first is read as a set of route strings here; showBackButton is true only when
                // it lacks "profile/notifications". Example: an empty set gives true, and a set
                // holding that route gives false.
                val allowInbox = !(first as Set<String>).contains("profile/notifications")
                runComposable(composer, 0) {
                    ProfileNotificationsScreen(
                        rootTopBar as () -> Unit,
                        showBackButton = allowInbox,
                        snackbarHostState = second as SnackbarHostState,
                    )
                }
                composer.endNode()
            }
            else -> {
                val modifier =
                    Modifier.fillMaxSize().background(
                        ThemeColorKt.getAppBackground(composer),
                        shape,
                    )
                val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val compoundKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val materialized = composer.materialize(modifier)
                val constructor = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    composer.updateRememberedValue(compoundKeyHash); composer.apply(compoundKeyHash, setKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                composer.startReplaceGroup(1998322467)
                // In the default branch first is the NavHostController, and both callbacks below
                // are rebuilt only when its instance changes.
                val navHost = first as NavHostController
                val navChanged = composer.changedInstance(navHost)
                var firstAction = composer.rememberedValue()
                if (navChanged || firstAction === empty) {
                    // The first callback comes from AppNavGraphKtExternalSyntheticLambda29, built
                    // with navHost and the selector 21.
                    firstAction = AppNavGraphKtExternalSyntheticLambda29(navHost, 21)
                    composer.updateRememberedValue(firstAction)
                }
                val onFirstAction = firstAction as () -> Unit
                // Closes the previous group and opens the next one, reporting whether navHost changed
                val navChangedAgain =
                    run { composer.endReplaceGroup(); composer.startReplaceGroup(1998325758); composer.changedInstance(navHost) }
                // This slot belongs to the second replace group, so it is separate from the slot
                // holding the first callback.
                var secondAction = composer.rememberedValue()
                if (navChangedAgain || secondAction === empty) {
                    // The second callback takes a String and is built from navHost with selector
                    // 8.
                    secondAction = NavGraphActionLambda(navHost, 8)
                    composer.updateRememberedValue(secondAction)
                }
                val onSecondAction = secondAction as (String) -> Unit
                // Closes the second replace group before the state read and screen call, keeping
                // group starts and ends balanced.
                composer.endReplaceGroup()
                val spec = PushSlideSpec
                // second must be a MutableState holding an AccessState; reading value during
                // composition makes a later change to that state recompose this page.
                val config: AppConfig = ((second as MutableState<*>).value as AccessState).config
                runComposable(composer, 0) {
                    ProfileMobileAuthScreen(
                        rootTopBar as () -> Unit,
                        onFirstAction,
                        onSecondAction,
                        keyboardAdjustPan = config.secondLoginMethod,
                    )
                }
                // Closes the box node opened by startReusableNode for this page.
                composer.endNode()
            }
        }
    }
}
