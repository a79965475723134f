package com.galvirel.app.feature.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.ads.AdsState
import com.galvirel.app.core.model.AdPlacement
import com.galvirel.app.core.model.TapsellConfig
import com.galvirel.app.ui.navigation.AccessPolicyViewModel

/**
 * The placement that [select] picks from the current ads config, or null while ads are not
 * allowed. Like AdsManager, the ads state is built from the access policy's config and is never
 * marked ready.
 */
@Composable
internal fun rememberAdPlacement(select: (TapsellConfig) -> AdPlacement?): AdPlacement? {
    val accessState by hiltViewModel<AccessPolicyViewModel>().state.collectAsStateWithLifecycle()
    val tapsell = accessState.config.tapsell
    return remember(tapsell) { AdsState(tapsell, ready = false).placement(select) }
}
