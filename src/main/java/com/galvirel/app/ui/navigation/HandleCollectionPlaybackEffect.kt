/*
 * Gates playback from a collection screen behind the access policy. The track and its collection
 * form an access subject, which is evaluated for streaming against the current policy repository
 * state at the selected index. The decision's resolution then picks which playback action
 * performAccessDecision receives, along with the navigation, alert and snackbar handles.
 * PlayTrackAction wraps the single-track case as a plain function value.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController

import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.policy.AccessAction
import com.galvirel.app.core.policy.AccessDecision
import com.galvirel.app.core.policy.evaluateAccess
import com.galvirel.app.core.policy.toAccessSubject
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState

import kotlinx.coroutines.CoroutineScope

/**
 * safeIndex serves both as the policy index and as the start position when the whole list plays.
 */
internal fun handleCollectionPlaybackEffect(
    model: AccessPolicyViewModel,
    track: CollectionTrack,
    detail: CollectionDetail,
    safeIndex: Int,
    navController: NavHostController,
    alertState: GlobalBottomSheetAlertState,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    playerController: PlayerController,
    tracks: List<CollectionTrack>,
    shuffle: Boolean,
) {
    val subject = track.toAccessSubject(detail)
    // Reads the repository state once, at call time, so later changes do not affect this tap.
    val decision = evaluateAccess(
        model.repository.state.value,
        subject,
        AccessAction.Stream,
        safeIndex,
        null
    )
    // A negative configured limit is clamped, so -1 becomes 0 before it reaches
    // PlayCollectionAction.
    val freeTracksLimit = model.state.value.config.streamPolicy.freeTracksLimit.coerceAtLeast(0)
    // First resolution plays the whole collection, the second only the selected track.
    when (decision.resolution.ordinal) {
        // The action is only built here; running it is left to performAccessDecision.
        0 -> performAccessDecision(
            decision,
            navController,
            alertState,
            snackbarHostState,
            coroutineScope,
            model.authEntryRoute,
            PlayCollectionAction(
                controller = playerController,
                detail = detail,
                list = tracks,
                index = safeIndex,
                shuffle = shuffle,
                freeTracksLimit = freeTracksLimit
            )
        )

        // The list and shuffle flag go unused on this branch, and any resolution past these two
        // gets an empty action.
        1 -> performAccessDecision(
            decision,
            navController,
            alertState,
            snackbarHostState,
            coroutineScope,
            model.authEntryRoute,
            PlayTrackAction(
                controller = playerController,
                detail = detail,
                track = track,
                decision = decision
            )
        )

        else -> performAccessDecision(
            decision,
            navController,
            alertState,
            snackbarHostState,
            coroutineScope,
            model.authEntryRoute,
            {}
        )
    }

}

/** Plays one collection track alone, under the decision's preview limit. */
internal class PlayTrackAction(
    private val controller: PlayerController,
    private val detail: CollectionDetail,
    private val track: CollectionTrack,
    private val decision: AccessDecision,
) : () -> Unit {
    override fun invoke() {
        // Builds the helper from the stored values with the fixed argument 11 and runs it at once.
        AppNavGraphLambda9(controller, detail, track, decision, 11).invoke()
    }
}
