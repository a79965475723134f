/*
 * Gives one Function1 class a separate single-argument behaviour for each kind; nearly all of them
 * cast the argument and store it, or a value computed from it, in the shared state. The casts are
 * not checked against the state's real value type, so a kind must be paired with a state of the
 * matching type, and an argument of the wrong type throws ClassCastException. kind 24 returns a
 * DisposableEffectResult, and every other kind returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.feature.profile.NotificationFilter
import com.galvirel.app.feature.profile.toAsciiDigits
import java.util.Locale

/** Single-argument lambdas that write their argument into a state, selected by [kind]. */
class BlogScreenLambda28(
    val state: MutableState<Any?>,
    val kind: Int,
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (kind) {
            0 -> state.value = p1 as String
            1 -> state.value = p1 as String
            2 -> state.value = p1 as String
            3 -> {
                // One row per sort order.
                val content = p1 as LazyListIntervalContent
                content.blogOrderItems(state as MutableState<BlogOrder>)
            }
            4 -> state.value = p1 as String
            // The text itself is ignored; any change clears the flag.
            5 -> state.value = false
            6 -> state.value = p1 as String
            7 -> state.value = p1 as IntSize
            8 -> state.value = (p1 as FocusStateImpl).isFocused
            9 -> state.value = p1 as String
            10 -> state.value = p1 as String
            // take(11) keeps at most the first 11 characters of what toAsciiDigits returns.
            11 -> state.value = toAsciiDigits(p1 as String).take(11)
            12 -> state.value = p1 as String
            13 -> state.value = p1 as String
            14 -> state.value = p1 as String
            15 -> state.value = p1 as String
            16 -> {
                // Keeps lowercase ASCII letters, digits, '_' and '-', at most 30 characters.
                val lower = (p1 as String).lowercase(Locale.ROOT)
                state.value = lower.filter { c ->
                    c in 'a'..'z' || Character.isDigit(c) || c == '_' || c == '-'
                }.take(30)
            }
            17 -> state.value = p1 as String
            18 -> state.value = p1 as String
            19 -> state.value = p1 as String
            20 -> state.value = p1 as String
            21 -> state.value = p1 as NotificationFilter
            22 -> state.value = p1 as ContentSummary
            23 -> state.value = p1 as String
            24 -> {
                p1 as DisposableEffectScope
                // The returned result clears state on dispose.
                return object : DisposableEffectResult {
                    override fun dispose() {
                        state.value = null
                    }
                }
            }
            else -> state.value = (p1 as LayoutCoordinates).size.height
        }
        return Unit
    }
}
