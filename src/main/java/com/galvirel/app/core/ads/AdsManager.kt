/*
 * Exposes the ad state for the app. The state follows the access policy's Tapsell config, and the
 * ad network is fixed to the no-ad network. The constructor needs a context whose application
 * context is an Application.
 */
package com.galvirel.app.core.ads

import android.app.Application
import android.content.Context
import com.galvirel.app.core.model.TapsellConfig
import com.galvirel.app.core.policy.AccessPolicyRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class AdsManager(
    context: Context,
    accessPolicyRepository: AccessPolicyRepository
) {
    /**
     * The cast throws ClassCastException during construction if the application context is not an
     * Application.
     */
    init {
        context.applicationContext as Application
    }

    val network = NoAdNetwork.INSTANCE

    /**
     * The ready flow is local and never updated, so ready stays false. Sharing starts eagerly on
     * the main dispatcher, and the state holds a default TapsellConfig until the policy emits.
     */
    val state: StateFlow<AdsState> = accessPolicyRepository.state
        .combine(MutableStateFlow(false)) { policy, ready -> AdsState(policy.config.tapsell, ready) }
        .stateIn(CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate), SharingStarted.Eagerly, AdsState(TapsellConfig(), false))

    // access-ordered map
    val inlineSlots = LinkedHashMap<Any, Any>(16, 0.75f, true)
}
