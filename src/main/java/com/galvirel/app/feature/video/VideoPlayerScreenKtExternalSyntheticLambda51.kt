@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.video

import androidx.activity.ComponentActivity
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.compose.`NavHostKt$NavHost$27$1$invoke$$inlined$onDispose$1`
import androidx.work.impl.`Processor$$ExternalSyntheticLambda1`
import com.galvirel.app.feature.home.HomeScreenLambda
import com.galvirel.app.feature.profile.NotificationsItemsContent
import com.galvirel.app.feature.search.SearchItemsKeyFactory
import com.galvirel.app.feature.search.SearchTabsItems

// 0: user-leave-hint listener for the player; 1: fills the notifications list.
public class VideoPlayerScreenKtExternalSyntheticLambda51 private constructor(public val classId: Int, public val subject: Any?, public val isPlayerPlaying: Boolean, public val player: Any?, public val onMinimize: Any?, public val remoteShotFlash: Any?) : Function1<Any?, Any?> {
    /**
     * In mode 0, subject holds the activity, player the ExoPlayer, onMinimize the callback and
     * remoteShotFlash the state.
     */
    public constructor(activity: ComponentActivity?, isPlayerPlaying: Boolean, player: ExoPlayer, onMinimize: Function0<*>, remoteShotFlash: MutableState<*>) : this(0, activity, isPlayerPlaying, player, onMinimize, remoteShotFlash)

    /**
     * Mode 1 reuses the slots by position: subject holds the list, player the first set,
     * onMinimize the second set, and remoteShotFlash the callback. Field names do not describe
     * this mode.
     */
    public constructor(list: List<*>, set: Set<*>, set1: Set<*>, isPlayerPlaying: Boolean, callback: Function1<*, *>) : this(1, list, isPlayerPlaying, set, set1, callback)

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val activity = subject as ComponentActivity?
                val result: Any
                // isPlayerPlaying is the value captured when the effect was created. Without an
                // activity, or when not playing, nothing is registered and disposal has nothing to
                // undo.
                if (activity != null && isPlayerPlaying) {
                    val leaveHintListener = `Processor$$ExternalSyntheticLambda1`(player as ExoPlayer, onMinimize as Function0<*>, remoteShotFlash as MutableState<*>, 14)
                    activity.onUserLeaveHintListeners.add(leaveHintListener)
                    // Disposal removes the same listener instance from the activity's leave-hint
                    // listeners.
                    result = `NavHostKt$NavHost$27$1$invoke$$inlined$onDispose$1`(activity, 17, leaveHintListener)
                } else {
                    result = EmptyDisposableEffectResult()
                }
                return result
            }
            else -> {
                val listContent = p1 as LazyListIntervalContent
                val keyLambda = HomeScreenLambda(15)
                val list = subject as List<*>
                val size = list.size
                val keyFactory = SearchTabsItems(keyLambda, list, 13)
                val contentTypeFactory = SearchItemsKeyFactory(list, 22, false)
                // isPlayerPlaying here is only the boolean given to the second constructor,
                // forwarded to each row.
                val itemContent = NotificationsItemsContent(list, player as Set<*>, onMinimize as Set<*>, isPlayerPlaying, remoteShotFlash as Function1<*, *>)
                listContent.items(size, keyFactory, contentTypeFactory, ComposableLambdaImpl(itemContent, true, -632812321))
                return Unit
            }
        }
    }
}
