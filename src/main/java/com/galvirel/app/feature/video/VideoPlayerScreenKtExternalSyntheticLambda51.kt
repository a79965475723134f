/*
 * One class backs two unrelated callbacks. The private constructor holds six generic slots, and
 * each public constructor fills them with its own meaning and a fixed classId. Mode 0 is a
 * disposable effect that reacts when the user leaves the activity during playback. Any other mode
 * adds notification rows to a lazy list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.video

import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.compose.runtime.DisposableEffectResult
import com.galvirel.app.core.model.AppNotification
import com.galvirel.app.feature.profile.NotificationsItemsContent

// 0: user-leave-hint listener for the player; 1: fills the notifications list.
public class VideoPlayerScreenKtExternalSyntheticLambda51 private constructor(public val classId: Int, public val subject: Any?, public val isPlayerPlaying: Boolean, public val player: Any?, public val onMinimize: Any?, public val remoteShotFlash: Any?) : Function1<Any?, Any?> {
    public constructor(activity: ComponentActivity?, isPlayerPlaying: Boolean, player: ExoPlayer, onMinimize: Function0<*>, remoteShotFlash: MutableState<*>) : this(0, activity, isPlayerPlaying, player, onMinimize, remoteShotFlash)

    /**
     * In this mode, player holds the first set, onMinimize the second set and remoteShotFlash the
     * callback. The casts in invoke depend on this mapping.
     */
    public constructor(list: List<*>, set: Set<*>, set1: Set<*>, isPlayerPlaying: Boolean, callback: Function1<*, *>) : this(1, list, isPlayerPlaying, set, set1, callback)

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val activity = subject as ComponentActivity?
                val result: Any
                // The listener is registered only if an activity exists and playback was running
                // when the effect was built; otherwise dispose does nothing.
                if (activity != null && isPlayerPlaying) {
                    val leaveHintListener = Runnable {
                        // isPlaying is checked again when the hint arrives, because the player may
                        // have paused since registration. The flash state is set before onMinimize
                        // runs.
                        if ((player as ExoPlayer).isPlaying) {
                            (remoteShotFlash as MutableState<Boolean>).value = true
                            (onMinimize as () -> Unit)()
                        }
                    }
                    activity.addOnUserLeaveHintListener(leaveHintListener)
                    // dispose removes the same Runnable that was added, so an effect that has left
                    // composition stops reacting to later leave hints.
                    result = object : DisposableEffectResult {
                        override fun dispose() = activity.removeOnUserLeaveHintListener(leaveHintListener)
                    }
                } else {
                    result = object : DisposableEffectResult {
                        override fun dispose() = Unit
                    }
                }
                return result
            }
            else -> {
                val listContent = p1 as LazyListIntervalContent
                val list = subject as List<*>
                val itemContent = NotificationsItemsContent(list as List<AppNotification>, player as Set<String>, onMinimize as Set<String>, isPlayerPlaying, remoteShotFlash as (AppNotification) -> Unit)
                (listContent as LazyListScope).items(list.size, key = { (list[it] as AppNotification).stableKey }) { index -> itemContent.Content(this, index) }
                return Unit
            }
        }
    }
}
