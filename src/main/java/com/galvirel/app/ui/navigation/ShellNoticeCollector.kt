/*
 * Collects notices from the view model through branch 0 of ShellFlowCollector into this snackbar
 * host; it never returns normally and ends only by cancellation or exception.
 */
package com.galvirel.app.ui.navigation

internal suspend fun androidx.compose.material3.SnackbarHostState.collectShellNotices(
    playerViewModel: NavigationPlayerViewModel,
    navController: androidx.navigation.NavHostController,
    pendingAuthTarget: androidx.compose.runtime.MutableState<String?>,
    accessState: androidx.compose.runtime.MutableState<com.galvirel.app.core.policy.AccessState>,
) : Nothing = playerViewModel.notices.collect(ShellFlowCollector(0, this, navController, pendingAuthTarget, accessState))
