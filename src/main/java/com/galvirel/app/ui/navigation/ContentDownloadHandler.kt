/*
 * Wraps a download action as a function object that takes a ContentSummary. Each call forwards the
 * item to handleContentDownload, along with the player and access view models, navigation
 * controller, alert state, snackbar host and coroutine scope captured at construction.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import kotlinx.coroutines.internal.ContextScope

internal class ContentDownloadHandler(
    private val playerViewModel: NavigationPlayerViewModel,
    private val accessViewModel: AccessPolicyViewModel,
    private val controller: NavHostController,
    private val alertState: GlobalBottomSheetAlertState,
    private val snackbarHostState: SnackbarHostState,
    private val scope: ContextScope
) : (ContentSummary) -> Unit {
    /**
     * Arguments are passed by name, so a reordering of handleContentDownload's parameters cannot
     * silently swap them. The handler itself keeps no state between calls.
     */
    override fun invoke(it: ContentSummary) {
        handleContentDownload(
            item = it,
            playerViewModel = playerViewModel,
            accessViewModel = accessViewModel,
            controller = controller,
            alertState = alertState,
            snackbarHostState = snackbarHostState,
            scope = scope
        )
    }
}
