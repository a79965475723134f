/*
 * Lays out the root screen as stacked layers in one Box: the Scaffold with routed content, the
 * bottom chrome, the full-screen player, a snackbar host and a bottom-sheet alert host. Every
 * piece of state comes in as a caller-owned holder, and reading those values inside invoke makes
 * the shell recompose when they change. The chrome's callback sets isPlayerExpanded, and the
 * player's callbacks clear it before they navigate. Downloads and gated routes check access first,
 * and fall back to a bottom-sheet prompt or do nothing.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.navigation.NavHostController

import com.galvirel.app.core.model.DownloadProgress
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.policy.AccessRequestReason
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.feature.collection.PlayerScreen
import com.galvirel.app.ui.components.GlobalBottomSheetAlertHost
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import com.galvirel.app.ui.theme.AppBackground

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own, so writes made here, such as to isPlayerExpanded and chromeHeightPx,
 * are seen by the caller.
 */
class MusicSaraShell11(private val modifier: Modifier, private val showAppChrome: Boolean, private val destinations: List<BottomDestination>, private val tabBarStyle: TabBarStyle, private val isPlayerExpanded: MutableState<Boolean>, private val playerController: PlayerController, private val accessState: MutableState<AccessState>, private val pendingAuthTarget: MutableState<String?>, private val navController: NavHostController, private val playerViewModel: NavigationPlayerViewModel, private val accessViewModel: AccessPolicyViewModel, private val alertState: GlobalBottomSheetAlertState, private val coroutineScope: CoroutineScope, private val snackbarHostState: SnackbarHostState, private val chromeHeightDp: Float, private val blogFilterRequestKey: MutableIntState, private val blogActiveFilterCount: MutableIntState, private val handleBack: () -> Unit, private val tabRoutes: Set<String>, private val isRootRoute: (String) -> Boolean, private val selectedTabRoute: MutableState<String>, private val rootTopBar: @Composable (() -> Unit), private val topBarScrollProgressByRoute: SnapshotStateMap<String, Float>, private val playerSnapshot: MutableState<PlayerSnapshot>, private val chromeHeightPx: MutableState<Int>, private val downloads: MutableState<Map<String, DownloadProgress>>) {
  @Composable
  operator fun invoke() {
    // Later children draw over earlier ones, so the full-size player covers the chrome.
    Box(modifier = modifier.fillMaxSize().background(AppBackground)) {
      // Zero insets stop Scaffold from padding for system bars. The bottom room for the chrome
      // comes from LocalBottomChromeInset instead.
      Scaffold(modifier = Modifier.fillMaxSize(),
          contentWindowInsets = WindowInsets(0, 0, 0, 0), content = { padding ->
          MusicSaraShellChromeContent(chromeHeightDp, navController, accessState, playerController, accessViewModel,
              alertState, coroutineScope, blogFilterRequestKey, blogActiveFilterCount, handleBack, tabRoutes, playerViewModel,
              pendingAuthTarget, isRootRoute, selectedTabRoute, rootTopBar, snackbarHostState, topBarScrollProgressByRoute)(padding)
        })
      // While hidden, the chrome is not composed and chromeHeightPx keeps its last measured value
      // until resetChromeHeight sets it to 0.
      if (showAppChrome) {
        // The first flag is true only for a non-blank title, the same test that gates the player
        // below. The chrome's measured height in pixels is written back to chromeHeightPx whenever
        // it is positioned.
        AppChrome(!playerSnapshot.value.title.isBlank(), playerSnapshot.value, destinations, tabBarStyle, selectedTabRoute.value, {
          isPlayerExpanded.value = true
        }, {
          // The second callback both collapses the player and stops playback.
          isPlayerExpanded.value = false
          playerController.stop()
        }, playerController::togglePlayback, playerController::skipNext, playerController::skipAd, MusicSaraShellLambda2(navController, accessState, pendingAuthTarget, 0), modifier = Modifier.align(Alignment.BottomCenter).onGloballyPositioned { coordinates -> chromeHeightPx.value = coordinates.size.height })
      }
      // Shown only when expanded and the title is non-blank, so with a blank title the player
      // stays hidden even if isPlayerExpanded is true.
      PlayerScreen(isPlayerExpanded.value && !playerSnapshot.value.title.isBlank(), playerController, downloads.value, {
        isPlayerExpanded.value = false
      }, { url: String, title: String ->
        if (accessViewModel.state.value.canDownload) {
          // Download permission is read from accessViewModel.state, not from the accessState
          // holder used for route checks below.
          playerViewModel.enqueueDownload(url, title)
        }
 else {
          // A denied download shows the prompt for the Download reason. It is launched on
          // coroutineScope so the click handler does not wait on the alert.
          coroutineScope.launch { alertState.show(accessViewModel.state.value.accessPromptFor(AccessRequestReason.Download), navController, accessViewModel.authEntryRoute) }
        }
      }, playerViewModel::pauseDownload, playerViewModel::resumeDownload, { route: String ->
        isPlayerExpanded.value = false
        // The player is collapsed before navigating, so the destination is not left under the
        // full-screen player.
        navController.navigate(route)
      }, { relatedPlaylistId: String?, songId: String ->
        relatedPlaylistId?.let {
          // A null playlist id does nothing and leaves the player expanded.
          isPlayerExpanded.value = false
          navController.navigate(AppRoutes.PlaylistDetail.createRoute(it, songId))
        }
      }, { route: String ->
        if (accessState.value.isRouteAccessAllowed(route)) {
          // A route that accessState refuses is ignored: the player stays expanded and no prompt
          // is shown.
          isPlayerExpanded.value = false
          navController.navigate(route)
        }
      }, accessState.value.config.player, modifier = Modifier.fillMaxSize())
      // Above the app chrome while it is shown; against the navigation bar otherwise
      SnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter).zIndex(1f)
          .then(if (showAppChrome && !isPlayerExpanded.value) Modifier else Modifier.navigationBarsPadding())
          .padding(bottom = if (isPlayerExpanded.value) 0.dp else chromeHeightDp.dp), snackbar = { data -> Snackbar(data, containerColor = MaterialTheme.colorScheme.surface) })
      // Declared last so it draws over every layer except the snackbar host, whose zIndex of 1
      // lifts it above this sibling.
      GlobalBottomSheetAlertHost(alertState)
    }
  }

}
