/*
 * Handles two-argument download requests from the shell, with the case chosen by classId. Case 0
 * checks one queue entry against the current access state for the Download action. It passes the
 * decision to performAccessDecision, whose granted callback receives the entry, album title,
 * navigation, snackbar and scope. Any other id checks a collection's track list. It routes the
 * first refused track through the same decision handling, or else starts every download and
 * launches a notice.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.core.policy.AccessAction
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import com.galvirel.app.ui.theme.ColorLambda0
import com.galvirel.app.core.policy.evaluateAccess
import com.galvirel.app.core.policy.toAccessSubject
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class MusicSaraShellLambda5(
    val playerModel: NavigationPlayerViewModel,
    val accessModel: AccessPolicyViewModel,
    val navController: NavHostController,
    val alertState: GlobalBottomSheetAlertState,
    val snackbarState: SnackbarHostState,
    val scope: CoroutineScope,
    val classId: Int,
) : (Any?, Any?) -> Unit {

    override fun invoke(p0: Any?, p1: Any?) {
        val contentAccessModel = accessModel
        when (classId) {
            0 -> {
                val item = p0 as PlayerQueueEntry
                val albumTitle = p1 as String
                // The access state is read at the moment of the tap, so a change to the policy
                // affects the next request without rebuilding this object.
                val decision = evaluateAccess(
                    contentAccessModel.state.value,
                    item.toAccessSubject(),
                    AccessAction.Download,
                    null,
                    null,
                )
                performAccessDecision(
                    decision = decision,
                    navController = navController,
                    alertState = alertState,
                    snackbarHostState = snackbarState,
                    coroutineScope = scope,
                    authEntryRoute = contentAccessModel.authEntryRoute,
                    onGranted = AppNavGraphKtExternalSyntheticLambda25(
                        playerModel,
                        item,
                        albumTitle,
                        navController,
                        snackbarState,
                        scope,
                        0,
                    ),
                )
            }

            else -> {
                val collection = p0 as CollectionDetail
                val tracks = p1 as List<CollectionTrack>
                // The first track that may not be downloaded decides the whole batch.
                val track = tracks.firstOrNull { contentAccessModel.decide(it, collection, null).isAllowed.not() }
                // decide runs again for the refused track so that the full decision, not just
                // isAllowed, reaches performAccessDecision. Its granted callback here is
                // ColorLambda0 built with 9.
                if (track != null) {
                    performAccessDecision(
                        decision = contentAccessModel.decide(track, collection, null),
                        navController = navController,
                        alertState = alertState,
                        snackbarHostState = snackbarState,
                        coroutineScope = scope,
                        authEntryRoute = contentAccessModel.authEntryRoute,
                        onGranted = ColorLambda0(9),
                    )
                } else if (tracks.isNotEmpty()) {
                    // This is reached only when every track is allowed and the list is not empty.
                    // An empty list starts no download and shows no notice. Each track is queued
                    // under the collection title.
                    tracks.forEach { playerModel.startDownload(it, collection.title) }
                    // The notice is launched in scope, and its text fills {count} with the number
                    // of tracks. Example: a 12-track collection gives a count of 12.
                    scope.launch { showDownloadStartedNotice(
                        message = tx(
                            key = "nav.387b44",
                            fallback = "{count} آهنگ",
                            "count" to tracks.size,
                        ),
                        navController = navController,
                        snackbarHostState = snackbarState,
                    ) }
                }
            }
        }
    }
}
