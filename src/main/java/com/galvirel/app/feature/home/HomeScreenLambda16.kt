/*
 * Holds the values for one of two calls and picks between them by `$id` when it is invoked with
 * two untyped arguments. Each constructor fills only its own group of lateinit fields and sets
 * `$id` to match. Id 0 composes HomeScreen again with the home callbacks, config and view model.
 * Id 1 treats the arguments as a clicked item and its queue context, and passes them to
 * handleContentClick together with the navigation, player and UI state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.home

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.HomeConfig
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.ui.components.runComposable
import com.galvirel.app.ui.components.GlobalBottomSheetAlertState
import com.galvirel.app.ui.navigation.AccessPolicyViewModel
import com.galvirel.app.ui.navigation.handleContentClick
import kotlinx.coroutines.CoroutineScope

class HomeScreenLambda16 :
  Function2<Any?, Any?, Unit> {
  /**
   * Set by the constructor and never changed; it decides which field group invoke reads.
   */
  private val `$id`: Int

  /**
   * Set only by the id 1 constructor, like the fields down to showSheet; reading one after the
   * other constructor ran throws UninitializedPropertyAccessException.
   */
  private lateinit var navController: NavHostController

private lateinit var playerController: PlayerController

private lateinit var bottomSheetState: GlobalBottomSheetAlertState

private lateinit var accessPolicyViewModel: AccessPolicyViewModel

private lateinit var snackbarHostState: SnackbarHostState

private lateinit var scope: CoroutineScope

private lateinit var showSheet: MutableState<Boolean>

/**
 * Set only by the id 0 constructor, like the fields down to viewModel; the id 1 path never reads
 * them.
 */
private lateinit var onContentClick: (ContentSummary, PlaybackQueueContext) -> Unit

private lateinit var onSectionClick: (ContentSection) -> Unit

private lateinit var onOpenSearch: () -> Unit

private lateinit var onPlaylistClick: (Float) -> Unit

private lateinit var modifier: Modifier.Companion

private lateinit var config: HomeConfig

private lateinit var viewModel: HomeViewModel

  constructor(
    navController: NavHostController,
    playerController: PlayerController,
    accessPolicyViewModel: AccessPolicyViewModel,
    bottomSheetState: GlobalBottomSheetAlertState,
    snackbarHostState: SnackbarHostState,
    scope: CoroutineScope,
    showSheet: MutableState<Boolean>,
  ) {
    `$id` = 1
    this.navController = navController
    this.playerController = playerController
    this.accessPolicyViewModel = accessPolicyViewModel
    this.bottomSheetState = bottomSheetState
    this.snackbarHostState = snackbarHostState
    this.scope = scope
    this.showSheet = showSheet
  }

  constructor(
    onContentClick: (ContentSummary, PlaybackQueueContext) -> Unit,
    onSectionClick: (ContentSection) -> Unit,
    onOpenSearch: () -> Unit,
    onPlaylistClick: (Float) -> Unit,
    modifier: Modifier.Companion,
    config: HomeConfig,
    viewModel: HomeViewModel,
    `$changed`: Int,
  ) {
    `$id` = 0
    this.onContentClick = onContentClick
    this.onSectionClick = onSectionClick
    this.onOpenSearch = onOpenSearch
    this.onPlaylistClick = onPlaylistClick
    this.modifier = modifier
    this.config = config
    this.viewModel = viewModel
  }

  override fun invoke(p0: Any?, p1: Any?) {
    when(`$id`) {
      0 -> {

    (p0 as Composer).runComposable(updateChangedFlags(0b110000000001)) {
    HomeScreen(
        onContentClick,
        onSectionClick,
        onOpenSearch,
        onPlaylistClick,
        modifier,
        config,
        viewModel,
      )
    }
    }
      else -> {
    // The casts throw ClassCastException for other types, so callers must pass the item first and
    // the queue context second.
    val item = p0 as ContentSummary
    val queueContext = p1 as PlaybackQueueContext
    // A collection or an artist closes the sheet before the click is handled; any other item
    // leaves showSheet as it was.
    if (item.isCollection || item.type == "artist") showSheet.value = false
    handleContentClick(item, queueContext, navController, playerController, accessPolicyViewModel, bottomSheetState, snackbarHostState, scope)
    }
    }
  }
}
