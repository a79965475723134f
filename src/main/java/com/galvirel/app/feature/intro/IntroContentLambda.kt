/*
 * Renders animated switching content, with a classId that picks the branch and decides how the
 * three untyped constructor arguments are cast. classId 0 switches between an error view and a
 * spinner, classId 1 shows a now-playing queue row, and any other value shows the gate welcome
 * screen with a remembered continue action. The body is built as a composable and run directly on
 * the composer the caller passes in.
 */
@file:Suppress("UNCHECKED_CAST")

package com.galvirel.app.feature.intro

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.feature.collection.NowPlayingQueueRow
import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.ui.navigation.AppNavGraphKtExternalSyntheticLambda28
import com.galvirel.app.ui.navigation.GateWelcomeScreen
import com.galvirel.app.ui.theme.appPrimary

/**
 * viewModel and stateDelegate hold different types for each classId, so a pairing that does not
 * match the branch throws ClassCastException when invoked.
 */
internal class IntroContentLambda(
    private val viewModel: Any,
    private val classId: Int,
    private val stateDelegate: Any,
) : Function4<AnimatedContentScope, Any?, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedContentScope,
        target: Any?,
        composer: Composer,
        changed: Int,
    ) {
        val content: @Composable () -> Unit = {
            when (classId) {
                0 ->
                    if (target as Boolean) {
                        // A null errorText is shown as an empty message instead of failing.
                        val text = (stateDelegate as MutableState<IntroUiState>).value.errorText ?: ""
                        val model = viewModel as IntroViewModel
                        // Keyed on model, so recompositions reuse the same retry reference until
                        // the view model instance changes.
                        val onRetry = remember(model) { model::retry }
                        ErrorState(text, onRetry)
                    } else {
                        CircularProgressIndicator(
                            modifier = Modifier.size(28.dp),
                            color = appPrimary,
                            strokeWidth = 3.dp,
                        )
                    }

                1 -> {
                    // A null entry renders nothing for this target.
                    val entry = target as PlayerQueueEntry?
                    if (entry != null) {
                        NowPlayingQueueRow(
                            entry,
                            (viewModel as PlayerSnapshot).isPlaying,
                            stateDelegate as () -> Unit,
                        )
                    }
                }

                else -> {
                    val controller = viewModel as NavHostController
                    val route = stateDelegate as String
                    val onContinue =
                        remember(controller, route) {
                            AppNavGraphKtExternalSyntheticLambda28(controller, route, 1)
                        }
                    GateWelcomeScreen(onContinue)
                }
            }
        }
        // A composable lambda compiles to Function2<Composer, Int, Unit>, so it can run with the given composer.
        val run = content as Function2<Composer, Int, Unit>
        run(composer, 0)
    }
}
