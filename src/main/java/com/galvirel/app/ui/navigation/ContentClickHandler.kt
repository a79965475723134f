@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import android.net.Uri
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Login
import androidx.compose.material.icons.rounded.WorkspacePremium
import com.galvirel.app.core.policy.AccessAction
import com.galvirel.app.core.policy.AccessDecision
import com.galvirel.app.core.policy.AccessPrompt
import com.galvirel.app.core.policy.AccessResolution
import com.galvirel.app.core.policy.evaluateAccess
import com.galvirel.app.core.policy.toAccessSubject
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.collection.CollectionSeedStore
import com.galvirel.app.ui.components.GlobalBottomSheetAlertAction
import com.galvirel.app.ui.components.GlobalBottomSheetAlertConfig
import com.galvirel.app.ui.theme.DefaultBrandPrimary
import kotlinx.coroutines.launch
import androidx.compose.material3.SnackbarHostState
import androidx.navigation.NavHostController

import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState

import kotlinx.coroutines.CoroutineScope
import com.galvirel.app.core.model.PlaybackQueueContext

/**
 * Puts the item last so it can be passed as a trailing argument, then forwards to
 * handleContentClick in that function's parameter order.
 */
fun openContentItem(
    navController: NavHostController,
    playerController: PlayerController,
    accessViewModel: AccessPolicyViewModel,
    alertState: GlobalBottomSheetAlertState,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    it: ContentSummary
) {
    handleContentClick(it, null, navController, playerController, accessViewModel, alertState, snackbarHostState, coroutineScope)
}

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
    private val scope: CoroutineScope
) : (ContentSummary, PlaybackQueueContext) -> Unit {
    /**
     * Forwards every argument unchanged to handleContentClick. A new dependency needs a
     * constructor field and a matching argument here.
     */
    override fun invoke(item: ContentSummary, queueContext: PlaybackQueueContext) {
        handleContentClick(
            item = item,
            queueContext = queueContext,
            navController = controller,
            playerController = playerController,
            accessViewModel = model,
            alertState = alertState,
            snackbarHostState = snackbarHostState,
            scope = scope
        )
    }
}

/**
 * A tap on any content item. Collections open their page and artists their profile; a video or a
 * track is first checked with the access policy, then plays (a track with the page's other
 * playable items queued around it from [queueContext]) or leads to sign-in or the subscription
 * prompt.
 */
fun handleContentClick(
    item: ContentSummary,
    queueContext: PlaybackQueueContext? = null,
    navController: NavHostController,
    playerController: PlayerController,
    accessViewModel: AccessPolicyViewModel,
    alertState: GlobalBottomSheetAlertState,
    snackbarHostState: SnackbarHostState,
    scope: CoroutineScope,
) {
    when {
        item.type == "artist" -> NavGraphActionLambda(navController, 10).invoke(item)
        item.isCollection -> {
            val seedKey = "collection:${item.id}:${System.nanoTime()}"
            synchronized(CollectionSeedStore.cache) { CollectionSeedStore.cache[seedKey] = item }
            navigatePushed(
                navController,
                "collection/${item.id}?type=${Uri.encode(item.type)}&seedKey=${Uri.encode(seedKey)}",
                true,
            )
        }
        item.type == "video" -> scope.launch {
            authorizeContentWithPlayback(
                snackbarHostState, navController, item, queueContext, playerController, alertState, accessViewModel, scope,
            )
        }
        else -> scope.launch {
            authorizeContentWithDecision(
                snackbarHostState, navController, item, queueContext, playerController, alertState, accessViewModel, scope,
            )
        }
    }
}

/**
 * The download button of a content item: checked with the access policy for downloading, then
 * queued with a "download started" notice.
 */
fun handleContentDownload(
    item: ContentSummary,
    playerViewModel: NavigationPlayerViewModel,
    accessViewModel: AccessPolicyViewModel,
    controller: NavHostController,
    alertState: GlobalBottomSheetAlertState,
    snackbarHostState: SnackbarHostState,
    scope: CoroutineScope,
) {
    val decision = evaluateAccess(accessViewModel.state.value, item.toAccessSubject(), AccessAction.Download, null, null)
    performAccessDecision(decision, controller, alertState, snackbarHostState, scope, accessViewModel.authEntryRoute) {
        playerViewModel.startDownload(item, item.title, item.downloadUrl.ifBlank { item.streamUrl })
        scope.launch { showDownloadStartedNotice(snackbarHostState, item.title, controller) }
    }
}

/**
 * Acts on an access [decision]: an allowed (or demo) item runs [onGranted] and shows the decision's
 * notice; a login requirement opens [authEntryRoute]; a subscription requirement shows the alert
 * sheet that leads to the subscription page.
 */
fun performAccessDecision(
    decision: AccessDecision,
    navController: NavHostController,
    alertState: GlobalBottomSheetAlertState,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    authEntryRoute: String,
    onGranted: () -> Unit,
) {
    when (decision.resolution) {
        AccessResolution.Allowed, AccessResolution.Demo -> {
            onGranted()
            val notice = decision.notice
            if (!notice.isNullOrBlank()) coroutineScope.launch { showAccessNotice(snackbarHostState, notice) }
        }
        AccessResolution.LoginRequired -> {
            navigatePushed(navController, authEntryRoute, true)
            if (decision.message.isNotBlank()) coroutineScope.launch { showAccessNotice(snackbarHostState, decision.message) }
        }
        AccessResolution.SubscriptionRequired -> {
            alertState.config = GlobalBottomSheetAlertConfig(
                title = tx("access.979874", "اشتراک ویژه لازم است"),
                message = decision.message.ifBlank { tx("access.00dcd5", "برای پخش کامل این محتوا اشتراک ویژه تهیه کنید.") },
                icon = Icons.Rounded.WorkspacePremium,
                accent = DefaultBrandPrimary,
                primaryAction = GlobalBottomSheetAlertAction(tx("nav.429ec6", "دریافت اشتراک ویژه")) {
                    alertState.hide()
                    navigatePushed(navController, Routes.Subscription, true)
                },
            )
        }
    }
}

/**
 * Shows the access [prompt]: its button opens sign-in ([authEntryRoute]) or the subscription page.
 */
fun GlobalBottomSheetAlertState.show(prompt: AccessPrompt, navController: NavHostController, authEntryRoute: String) {
    val toLogin = prompt.resolution == AccessResolution.LoginRequired
    config = GlobalBottomSheetAlertConfig(
        title = prompt.title,
        message = prompt.message,
        icon = if (toLogin) Icons.AutoMirrored.Rounded.Login else Icons.Rounded.WorkspacePremium,
        accent = DefaultBrandPrimary,
        primaryAction = GlobalBottomSheetAlertAction(
            if (toLogin) tx("nav.1fc0fa", "ورود") else tx("nav.429ec6", "دریافت اشتراک ویژه"),
        ) {
            hide()
            navigatePushed(navController, if (toLogin) authEntryRoute else Routes.Subscription, true)
        },
    )
}

/** What a granted tap on a video does: pause audio and open the video player with the page's videos. */
fun playbackAction(
    playerController: PlayerController,
    summary: ContentSummary,
    queueContext: PlaybackQueueContext?,
    navController: NavHostController,
): () -> Unit {
    val action = AppNavGraphLambda9(playerController, summary, queueContext ?: PlaybackQueueContext(items = listOf(summary)), navController, 12)
    return { action.invoke() }
}

/**
 * What a granted tap on a track does: play it, queued with the page's playable items when there
 * are two or more, under the decision's preview limit.
 */
fun grantedAction(
    summary: ContentSummary,
    queueContext: PlaybackQueueContext?,
    playerController: PlayerController,
    decision: AccessDecision,
): () -> Unit {
    val action = AppNavGraphLambda9(summary, queueContext ?: PlaybackQueueContext(items = listOf(summary)), playerController, decision, 13)
    return { action.invoke() }
}

/**
 * A tap on an item of a user's public profile: the same handling as any content tap, without a
 * page queue.
 */
internal class ProfileContentClickHandler(
    private val controller: NavHostController,
    private val playerController: PlayerController,
    private val model: AccessPolicyViewModel,
    private val alertState: GlobalBottomSheetAlertState,
    private val snackbarHostState: SnackbarHostState,
    private val scope: CoroutineScope,
    @Suppress("UNUSED_PARAMETER") variant: Int,
) : (ContentSummary) -> Unit {
    override fun invoke(item: ContentSummary) {
        openContentItem(controller, playerController, model, alertState, snackbarHostState, scope, item)
    }
}

/** A tap on a public playlist card: its collection page opens. */
@Suppress("UNUSED_PARAMETER")
fun handleOpenPlaylist(
    detail: CollectionDetail,
    navController: NavHostController,
    accessViewModel: AccessPolicyViewModel,
    alertState: GlobalBottomSheetAlertState,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    playerController: PlayerController,
) {
    navigatePushed(navController, "collection/${detail.id}?type=${Uri.encode(detail.type)}", true)
}
