@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import kotlinx.coroutines.internal.ContextScope

/**
 * Holds the click dependencies in one object, so a single instance can be kept by remember across
 * recompositions.
 */
internal class ContentClickHandler(
    private val controller: NavHostController,
    private val playerController: PlayerController,
    private val model: AccessPolicyViewModel,
    private val alertState: GlobalBottomSheetAlertState,
    private val snackbarHostState: SnackbarHostState,
    private val scope: ContextScope
) : (ContentSummary, PlaybackQueueContext) -> Unit {
    /**
     * Forwards every argument unchanged to handleContentClick. A new dependency needs a
     * constructor field and a matching argument here.
     */
    override fun invoke(item: ContentSummary, queueContext: PlaybackQueueContext) {
        handleContentClick(
            item = item,
            queueContext = queueContext,
            controller = controller,
            playerController = playerController,
            model = model,
            alertState = alertState,
            snackbarHostState = snackbarHostState,
            scope = scope
        )
    }
}
