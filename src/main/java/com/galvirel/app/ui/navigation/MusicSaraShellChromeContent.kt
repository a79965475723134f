/*
 * Fills the space it is given, publishes the bottom chrome height as LocalBottomChromeInset, and
 * passes all shared navigation, player, access and UI state unchanged to
 * MusicSaraShellRootContent. The class keeps no state of its own. Every mutable value is owned by
 * the caller and only forwarded here.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import kotlinx.coroutines.CoroutineScope

/**
 * chromeHeightDp is read only in this class. Every other constructor value goes positionally to
 * MusicSaraShellRootContent in this same order. Because the two MutableIntState parameters share a
 * type, swapping them would still compile.
 */
internal class MusicSaraShellChromeContent(
    private val chromeHeightDp: Float,
    private val navController: NavHostController,
    private val accessStateDelegate: MutableState<AccessState>,
    private val playerController: PlayerController,
    private val accessViewModel: AccessPolicyViewModel,
    private val alertState: GlobalBottomSheetAlertState,
    private val coroutineScope: CoroutineScope,
    private val blogFilterRequestKeyDelegate: MutableIntState,
    private val blogActiveFilterCountDelegate: MutableIntState,
    private val handleBack: () -> Unit,
    private val tabRoutes: Set<String>,
    private val playerViewModel: NavigationPlayerViewModel,
    private val pendingAuthTargetDelegate: MutableState<String?>,
    private val isRootRoute: (String) -> Boolean,
    private val selectedTabRouteDelegate: MutableState<String>,
    private val rootTopBar: @Composable () -> Unit,
    private val snackbarHostState: SnackbarHostState,
    private val topBarScrollProgressByRoute: SnapshotStateMap<String, Float>,
) {
    // The scaffold padding is not applied; the bottom chrome height is exposed through LocalBottomChromeInset instead.
    @Composable
    operator fun invoke(
        values: PaddingValues,
    ) {
        // The content takes the full size, not shrunk by the ignored padding, and starts at the
        // top-left corner.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // chromeHeightDp.dp turns the Float into Dp, for example 72f becomes 72.dp. Only
            // composables inside this provider see that value.
            CompositionLocalProvider(
                LocalBottomChromeInset provides chromeHeightDp.dp) {
                // A new MusicSaraShellRootContent is built on each run and called at once through
                // the trailing (). Since it holds only read-only fields, rebuilding it loses
                // nothing.
                MusicSaraShellRootContent(
                    navController,
                    accessStateDelegate,
                    playerController,
                    accessViewModel,
                    alertState,
                    coroutineScope,
                    blogFilterRequestKeyDelegate,
                    blogActiveFilterCountDelegate,
                    handleBack,
                    tabRoutes,
                    playerViewModel,
                    pendingAuthTargetDelegate,
                    isRootRoute,
                    selectedTabRouteDelegate,
                    rootTopBar,
                    snackbarHostState,
                    topBarScrollProgressByRoute,
                )()
            }
        }
    }
}
