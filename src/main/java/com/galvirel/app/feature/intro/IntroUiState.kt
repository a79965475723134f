/*
 * Intro screen state: a non-null errorText marks a failure, and isReadyToEnterMain gates
 * checkReadyToEnter.
 */
package com.galvirel.app.feature.intro

import com.galvirel.app.core.model.AppUpdateInfo
import com.galvirel.app.core.text.tx

data class IntroUiState(
    val statusText: String = tx("intro.f13681", "در حال آماده سازی تجربه شما..."),
    val errorText: String? = null,
    val updateInfo: AppUpdateInfo? = null,
    val isReadyToEnterMain: Boolean = false,
)
