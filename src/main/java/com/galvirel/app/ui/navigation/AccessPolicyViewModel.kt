/*
 * Exposes the policy repository's state to navigation and uses its current value to choose the
 * sign-in route and to judge whether a track may be downloaded.
 */
package com.galvirel.app.ui.navigation

import androidx.lifecycle.ViewModel

import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.policy.AccessAction
import com.galvirel.app.core.policy.AccessDecision
import com.galvirel.app.core.policy.AccessPolicyRepository
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.core.policy.evaluateAccess
import com.galvirel.app.core.policy.toAccessSubject

import kotlinx.coroutines.flow.StateFlow

class AccessPolicyViewModel(
    val repository: AccessPolicyRepository,
) : ViewModel() {
    val state: StateFlow<AccessState> = repository.state

    /**
     * Read fresh from the current state on each access, so it follows config changes.
     */
    val authEntryRoute: String
        get() = if (state.value.config.isSmsAuthMethod) "profile/mobile_auth" else "profile/login"

    fun decide(
        track: CollectionTrack,
        detail: CollectionDetail?,
        quota: Int?,
    ): AccessDecision {
        val action = AccessAction.Download
        // Detail and quota pass through unchanged, possibly null.
        return evaluateAccess(state.value, track.toAccessSubject(detail), action, quota, null)
    }
}
