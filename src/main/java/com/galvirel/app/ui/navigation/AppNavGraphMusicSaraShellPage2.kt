@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import coil.compose.`AsyncImageKt$$ExternalSyntheticOutline0`
import com.galvirel.app.core.model.AppConfig
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.feature.downloads.DownloadedFolderScreenKt
import com.galvirel.app.feature.profile.ProfileAuthScreensKt
import com.galvirel.app.ui.components.`UiStateBlocksKt$ErrorBlock$3$1`
import kotlin.collections.CollectionsKt__CollectionsKt
import kotlinx.coroutines.android.`HandlerContext$$ExternalSyntheticLambda1`
import kotlinx.coroutines.sync.`SemaphoreAndMutexImpl$$ExternalSyntheticLambda0`
import com.galvirel.app.ui.theme.ColorKt as ThemeColorKt

// Several destination pages share this class; classId selects the page.
class AppNavGraphMusicSaraShellPage2(
    val rootTopBar: Function<*>,
    val navController: Any?,
    val topBarScrollProgressByRoute: Any?,
    val classId: Int,
) : Function4<AnimatedContentScopeImpl, NavBackStackEntry, ComposerImpl, Number, Unit> {
    /**
     * Always selects classId 1, storing the player controller in the slot the other pages use for
     * the scroll-progress map or other second values.
     */
    constructor(
        rootTopBar: () -> Unit,
        controller: PlayerController,
        navController: NavHostController,
    ) : this(rootTopBar, navController, controller, 1)

    override fun invoke(
        scope: AnimatedContentScopeImpl,
        it: NavBackStackEntry,
        composer: ComposerImpl,
        changed: Number,
    ) {
        val empty = `Composer$Companion`.Empty
        val shape = ColorKt.RectangleShape
        val rootTopBar = rootTopBar
        val second = topBarScrollProgressByRoute
        val first = navController
        // classId picks the page, and the untyped fields mean something different in each branch:
        // 0 search root, 1 downloaded folder, 2 notifications, anything else mobile auth.
        when (classId) {
            0 -> {
                // The fixed key lets the same composable lambda instance be reused across
                // recompositions instead of being recreated.
                val content =
                    ThreadMap_jvmKt.rememberComposableLambda(
                        1335832964,
                        `UiStateBlocksKt$ErrorBlock$3$1`(
                            scope,
                            first as NavHostController,
                            second as SnapshotStateMap<*, *>,
                            10,
                        ),
                        composer,
                    )
                AppNavGraphKt.RootDestination("search", rootTopBar as ComposableLambdaImpl, content, composer, 438)
            }
            1 -> {
                val modifier =
                    ImageKt.background_bw27NRU(
                        SizeKt.FillWholeMaxSize,
                        ThemeColorKt.getAppBackground(composer),
                        shape,
                    )
                val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
                val compoundKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalScope()
                val materialized = Modifier_jvmKt.materializeModifier(composer, modifier)
                val constructor = `ComposeUiNode$Companion`.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                AnchoredGroupPath.set_impl(composer, boxPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, materialized, `ComposeUiNode$Companion`.SetModifier)
                // Each remembered callback gets its own replace group and slot, so one callback
                // being rebuilt does not disturb the other.
                composer.startReplaceGroup(1997871602)
                val controller = second as PlayerController
                val controllerChanged = composer.changedInstance(controller)
                var trackAction = composer.rememberedValue()
                // Empty means first composition. Otherwise the track callback is rebuilt only when
                // a different controller instance arrives.
                if (controllerChanged || trackAction === empty) {
                    trackAction = `SemaphoreAndMutexImpl$$ExternalSyntheticLambda0`(1, controller)
                    composer.updateRememberedValue(trackAction)
                }
                val onTrackAction = trackAction as Function3<*, *, *, *>
                composer.end(false)
                composer.startReplaceGroup(1997888539)
                val navHost = first as NavHostController
                // Eager `or` keeps both changed checks running on every pass, so the slot layout
                // stays the same whichever input changed.
                val invalid = composer.changedInstance(controller) or composer.changedInstance(navHost)
                var itemAction = composer.rememberedValue()
                if (invalid || itemAction === empty) {
                    itemAction = `HandlerContext$$ExternalSyntheticLambda1`(controller, 18, navHost)
                    composer.updateRememberedValue(itemAction)
                }
                val onItemAction = itemAction as Function1<*, *>
                composer.end(false)
                DownloadedFolderScreenKt.DownloadedFolderScreen(
                    rootTopBar as () -> Unit,
                    onTrackAction,
                    null,
                    onItemAction,
                    null,
                    composer,
                    0,
                )
                // Ends the node group opened for this page's box; each branch opens and closes its
                // own node.
                composer.end(true)
            }
            2 -> {
                val modifier =
                    ImageKt.background_bw27NRU(
                        SizeKt.FillWholeMaxSize,
                        ThemeColorKt.getAppBackground(composer),
                        shape,
                    )
                val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
                val compoundKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalScope()
                val materialized = Modifier_jvmKt.materializeModifier(composer, modifier)
                val constructor = `ComposeUiNode$Companion`.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                AnchoredGroupPath.set_impl(composer, boxPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, materialized, `ComposeUiNode$Companion`.SetModifier)
                // In this branch the first field holds a set of route strings. The inbox is
                // allowed unless the set contains "profile/notifications", so an empty set allows
                // it.
                val allowInbox = !(first as Set<String>).contains("profile/notifications")
                CollectionsKt__CollectionsKt.ProfileNotificationsScreen(
                    rootTopBar as () -> Unit,
                    null,
                    allowInbox,
                    second as SnackbarHostState,
                    null,
                    composer,
                    3072,
                )
                composer.end(true)
            }
            else -> {
                // Any classId outside 0 to 2, including negatives, falls through to the mobile
                // auth page.
                val modifier =
                    ImageKt.background_bw27NRU(
                        SizeKt.FillWholeMaxSize,
                        ThemeColorKt.getAppBackground(composer),
                        shape,
                    )
                val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
                val compoundKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalScope()
                val materialized = Modifier_jvmKt.materializeModifier(composer, modifier)
                val constructor = `ComposeUiNode$Companion`.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                AnchoredGroupPath.set_impl(composer, boxPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, materialized, `ComposeUiNode$Companion`.SetModifier)
                composer.startReplaceGroup(1998322467)
                val navHost = first as NavHostController
                val navChanged = composer.changedInstance(navHost)
                var firstAction = composer.rememberedValue()
                // The first callback depends only on the nav controller, so it is rebuilt only
                // when that instance changes or on first composition.
                if (navChanged || firstAction === empty) {
                    firstAction = `AppNavGraphKt$$ExternalSyntheticLambda29`(navHost, 21)
                    composer.updateRememberedValue(firstAction)
                }
                val onFirstAction = firstAction as () -> Unit
                // Closes the previous group and opens the next one, reporting whether navHost changed
                val navChangedAgain =
                    `AsyncImageKt$$ExternalSyntheticOutline0`.m(composer, false, 1998325758, navHost)
                var secondAction = composer.rememberedValue()
                // The second callback has the same lifetime rule as the first but lives in its own
                // group, so each is remembered independently.
                if (navChangedAgain || secondAction === empty) {
                    secondAction = `AppNavGraphKt$$ExternalSyntheticLambda22`(navHost, 8)
                    composer.updateRememberedValue(secondAction)
                }
                val onSecondAction = secondAction as Function1<*, *>
                composer.end(false)
                val spec = AppNavGraphKt.PushSlideSpec
                // Reads the state value during composition, so a later change to the access state
                // recomposes this page with the new config.
                val config: AppConfig = ((second as MutableState<*>).value as AccessState).config
                ProfileAuthScreensKt.ProfileMobileAuthScreen(
                    rootTopBar as () -> Unit,
                    onFirstAction,
                    onSecondAction,
                    null,
                    config.secondLoginMethod,
                    null,
                    composer,
                    0,
                )
                composer.end(true)
            }
        }
    }
}
