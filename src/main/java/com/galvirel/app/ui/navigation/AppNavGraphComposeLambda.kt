/*
 * Replays one of two composable calls when Compose restarts a recomposition scope: kind 0 rebuilds
 * AppChrome, and every other kind rebuilds PlayerScreen. Each public constructor stores its
 * arguments untyped in twelve shared fields. invoke then casts those fields back in a fixed order,
 * so a constructor's field assignment and the matching cast list must always change together. The
 * Composer arrives as invoke's first argument, the second argument is ignored, and the result is
 * always Unit. The file-level suppressions relax Kotlin's visibility checks for the Compose
 * runtime calls used here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.PlayerConfig
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.feature.collection.PlayerScreen

/**
 * Recomposition callback that calls [AppChrome] (kind 0) or [PlayerScreen]
 * (other kinds) again with the captured arguments.
 */
class AppNavGraphComposeLambda private constructor(
    private val kind: Int,
    private val currentAlbum: Any?,
    private val topAppBar: Any?,
    private val rateUnknown: Any?,
    private val restoreState: Any?,
    private val mobileAuthenticated: Any?,
    private val popBackStack: Any?,
    private val songSurfaceInteraction: Any?,
    private val releasedLambda: Any?,
    private val activatedValue: Any?,
    private val seeQueue: Any?,
    private val searchIntentId: Any?,
    private val primaryLabel: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Builds a kind 0 instance for AppChrome and stores the arguments in parameter order. The
     * changed flags are dropped here, so invoke passes fresh flags instead.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        visible: Boolean,
        snapshot: PlayerSnapshot,
        tracks: List<*>,
        style: TabBarStyle,
        title: String?,
        onFirst: () -> Unit,
        onSecond: () -> Unit,
        onThird: () -> Unit,
        onFourth: () -> Unit,
        onFifth: () -> Unit,
        onItemClick: Function1<*, *>,
        modifier: Modifier,
        changed: Int,
    ) : this(
        0, visible, snapshot, tracks, style, title, onFirst, onSecond, onThird, onFourth, onFifth,
        onItemClick, modifier,
    )

    /**
     * Builds a PlayerScreen instance under the given kind. The delegation shuffles arguments
     * across fields, for example onPrimary goes to popBackStack and onFirstEvent to
     * searchIntentId. The casts in invoke undo this, so PlayerScreen receives them in this
     * constructor's parameter order. changed is discarded here too.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        visible: Boolean,
        controller: PlayerController,
        values: Map<*, *>,
        onPrimary: () -> Unit,
        onPairEvent: Function2<*, *, *>,
        onFirstEvent: Function1<*, *>,
        onSecondEvent: Function1<*, *>,
        onThirdEvent: Function1<*, *>,
        onSecondPairEvent: Function2<*, *, *>,
        onFourthEvent: Function1<*, *>,
        config: PlayerConfig,
        modifier: Modifier,
        changed: Int,
        kind: Int,
    ) : this(
        kind, visible, controller, values, onPairEvent, onSecondEvent, onPrimary, onThirdEvent,
        onSecondPairEvent, onFourthEvent, config, onFirstEvent, modifier,
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?): Any? {
        // A first argument that is not a Composer throws ClassCastException. The generic casts
        // below are unchecked, so wrong element or lambda types fail only when they are used.
        val composer = p0 as Composer
        when (kind) {
            0 -> {
                // Only the low bit is passed, not the caller's flags, since no changed value is
                // stored. RootTopBarLambda instead ORs 1 into the flags it keeps.
                val changed = updateChangedFlags(1)
                // These casts follow the field order that the kind 0 constructor set up.
                runComposable(composer, changed) { AppChrome(
                    currentAlbum as Boolean,
                    topAppBar as PlayerSnapshot,
                    rateUnknown as List<Nothing>,
                    restoreState as TabBarStyle,
                    mobileAuthenticated as String?,
                    popBackStack as () -> Unit,
                    songSurfaceInteraction as () -> Unit,
                    releasedLambda as () -> Unit,
                    activatedValue as () -> Unit,
                    seeQueue as () -> Unit,
                    searchIntentId as (Any?) -> Unit,
                    primaryLabel as Modifier,
                ) }
            }
            // Kind 1 and the else branch are identical, so any non-zero kind, including negative
            // ones, renders PlayerScreen.
            1 -> {
                val changed = updateChangedFlags(1)
                runComposable(composer, changed) { PlayerScreen(
                    currentAlbum as Boolean,
                    topAppBar as PlayerController,
                    rateUnknown as Map<String, DownloadItem>,
                    popBackStack as () -> Unit,
                    restoreState as (Any?, Any?) -> Unit,
                    searchIntentId as (Any?) -> Unit,
                    mobileAuthenticated as (Any?) -> Unit,
                    songSurfaceInteraction as (Any?) -> Unit,
                    releasedLambda as (Any?, Any?) -> Unit,
                    activatedValue as (Any?) -> Unit,
                    seeQueue as PlayerConfig,
                    primaryLabel as Modifier,
                ) }
            }
            else -> {
                val changed = updateChangedFlags(1)
                runComposable(composer, changed) { PlayerScreen(
                    currentAlbum as Boolean,
                    topAppBar as PlayerController,
                    rateUnknown as Map<String, DownloadItem>,
                    popBackStack as () -> Unit,
                    restoreState as (Any?, Any?) -> Unit,
                    searchIntentId as (Any?) -> Unit,
                    mobileAuthenticated as (Any?) -> Unit,
                    songSurfaceInteraction as (Any?) -> Unit,
                    releasedLambda as (Any?, Any?) -> Unit,
                    activatedValue as (Any?) -> Unit,
                    seeQueue as PlayerConfig,
                    primaryLabel as Modifier,
                ) }
            }
        }
        return Unit
    }
}
