/*
 * Serves several flows from one emit: classId selects the branch, and each branch casts the five
 * constructor slots to the types it needs, so a slot's name matches its contents only in branch 0.
 * Branch 0 shows a notice as a snackbar and routes on its action. Branch 1 counts press, hover and
 * focus interactions and redraws an indication when a flag flips. Branch 2 starts or ends a text
 * input session, and any other id restarts a transformLatest step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.foundation.text.endInputSession
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.foundation.text.startInputSession
import androidx.compose.material3.SnackbarResult

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest
import kotlinx.coroutines.flow.internal.ChildCancelledException

// One collector shared by several flows; classId picks which job the captured values belong to.
class ShellFlowCollector(
    private val classId: Int,
    private val snackbarHostState: Any,
    private val navController: Any,
    private val pendingAuthTarget: Any,
    private val accessState: Any,
) : FlowCollector<Any?> {
    /**
     * A slot holding the wrong type for classId makes its cast throw ClassCastException at the
     * first emission.
     */
    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> {
                val notice = value as com.galvirel.app.core.notice.AppNotice
                // showSnackbar suspends until the snackbar is dismissed or its action is tapped,
                // so later notices wait; a blank actionLabel becomes null, which shows no action
                // button and leaves ActionPerformed unreachable.
                val result = (snackbarHostState as androidx.compose.material3.SnackbarHostState).showSnackbar(
                    message = notice.message,
                    actionLabel = notice.actionLabel.takeIf { it.isNotBlank() },
                )
                // Only a tap on the action navigates; a timeout or swipe yields Dismissed and
                // nothing else happens.
                if (result == SnackbarResult.ActionPerformed) {
                    when (notice.action) {
                        com.galvirel.app.core.notice.NoticeAction.OpenDownloads -> {
                            navigatePushed(navController as androidx.navigation.NavHostController, "downloads", true)
                        }
                        com.galvirel.app.core.notice.NoticeAction.OpenSubscription -> {
                            navigatePushed(navController as androidx.navigation.NavHostController, "profile/subscription", true)
                        }
                        com.galvirel.app.core.notice.NoticeAction.OpenAuth -> {
                            (navController as androidx.navigation.NavHostController).openAuth(
                                pendingAuthTarget as androidx.compose.runtime.MutableState<*>,
                                accessState as androidx.compose.runtime.MutableState<*>,
                            )
                        }
                        // A notice without an action only shows its message, even if its label was
                        // tapped.
                        null -> Unit
                    }
                }
            }
            1 -> {
                val interaction = value as androidx.compose.foundation.interaction.Interaction
                // These IntRef counters persist across emissions; each start interaction adds one
                // and its matching end subtracts one, so Press, Press, Release leaves pressedCount
                // at 1.
                val pressedCount = snackbarHostState as kotlin.jvm.internal.Ref.IntRef
                val hoveredCount = navController as kotlin.jvm.internal.Ref.IntRef
                val focusedCount = pendingAuthTarget as kotlin.jvm.internal.Ref.IntRef

                // Interaction types not listed here leave all three counts unchanged.
                when (interaction) {
                    is androidx.compose.foundation.interaction.PressInteraction.Press -> pressedCount.element++
                    is androidx.compose.foundation.interaction.PressInteraction.Release -> pressedCount.element--
                    is androidx.compose.foundation.interaction.PressInteraction.Cancel -> pressedCount.element--
                    is androidx.compose.foundation.interaction.HoverInteraction.Enter -> hoveredCount.element++
                    is androidx.compose.foundation.interaction.HoverInteraction.Exit -> hoveredCount.element--
                    is androidx.compose.foundation.interaction.FocusInteraction.Focus -> focusedCount.element++
                    is androidx.compose.foundation.interaction.FocusInteraction.Unfocus -> focusedCount.element--
                }

                // A flag is on while its count is above zero; a count pushed below zero by an
                // unmatched end also reads as off.
                val isPressed = pressedCount.element > 0
                val isHovered = hoveredCount.element > 0
                val isFocused = focusedCount.element > 0

                val instance = accessState as androidx.compose.foundation.DefaultDebugIndication.DefaultDebugIndicationInstance
                // Each flag is written, and the draw invalidated, only when it differs, so an
                // emission that changes no flag triggers no redraw.
                var invalidateNeeded = false
                if (instance.isPressed != isPressed) {
                    instance.isPressed = isPressed
                    invalidateNeeded = true
                }
                if (instance.isHovered != isHovered) {
                    instance.isHovered = isHovered
                    invalidateNeeded = true
                }
                if (instance.isFocused != isFocused) {
                    instance.isFocused = isFocused
                    invalidateNeeded = true
                }

                if (invalidateNeeded) {
                    instance.invalidateDraw()
                }
            }
            2 -> {
                // A session starts only when input is wanted and the field has focus; true while
                // unfocused, or false, ends any session.
                val isInputActive = value as Boolean
                val state = snackbarHostState as androidx.compose.foundation.text.LegacyTextFieldState
                val isFocused = state.hasFocus

                if (isInputActive && isFocused) {
                    val manager = pendingAuthTarget as androidx.compose.foundation.text.selection.TextFieldSelectionManager
                    val imeOptions = accessState as androidx.compose.ui.text.input.ImeOptions
                    val textInputService = navController as androidx.compose.ui.text.input.TextInputService
                    // The session is seeded with the selection manager's current value and offset
                    // mapping.
                    startInputSession(
                        textInputService = textInputService,
                        state = state,
                        value = manager.value,
                        imeOptions = imeOptions,
                        offsetMapping = manager.offsetMapping
                    )
                } else {
                    endInputSession(state)
                }
            }
            else -> {
                // The holder keeps the running job between emissions; the previous run is
                // cancelled with ChildCancelledException and joined, so two transform runs never
                // overlap.
                val holder = snackbarHostState as Ref.ObjectRef<Job?>
                holder.element?.let { previous ->
                    previous.cancel(ChildCancelledException())
                    previous.join()
                }
                // UNDISPATCHED starts the new run in the current thread until its first
                // suspension, before emit returns, and the job is stored so the next value can
                // cancel it.
                holder.element = (navController as CoroutineScope).launch(
                    start = CoroutineStart.UNDISPATCHED,
                ) {
                    latestFlowCollectBlock(
                        pendingAuthTarget as ChannelFlowTransformLatest<*, *>,
                        accessState as FlowCollector<Any?>,
                        value,
                    )
                }
            }
        }
    }
}

/** One run of a transformLatest operator for the latest [value]: its transform, emitting to [collector]. */
private suspend fun latestFlowCollectBlock(
    flow: ChannelFlowTransformLatest<*, *>,
    collector: FlowCollector<Any?>,
    value: Any?,
) {
    (flow as ChannelFlowTransformLatest<Any?, Any?>).transform.invoke(collector, value)
}
