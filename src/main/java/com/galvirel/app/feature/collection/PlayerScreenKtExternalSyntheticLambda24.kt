/*
 * One class carries the arguments for ten different composables, from the sleep timer sheet to
 * notification lists and profile options, and renders the one picked by classId when invoked with
 * a composer. All cases share four untyped slots, first to fourth, plus flag. Each constructor
 * fills these slots in its own order, and each branch of invoke casts them back to the types its
 * composable needs. The fixed constructors set classId themselves. The two general ones take
 * classId from the caller, who must then put values of the right types in the right slots, or the
 * casts throw.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.galvirel.app.ui.components.ArtistsArchiveScreen
import com.galvirel.app.ui.components.MyPlaylistCard
import com.galvirel.app.core.model.AppNotification
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.FollowedArtist
import com.galvirel.app.core.model.MyPlaylist
import com.galvirel.app.feature.artistsarchive.ArtistsArchiveViewModel
import com.galvirel.app.feature.downloads.DownloadsScreen
import com.galvirel.app.feature.explore.PublicPlaylistsScreen
import com.galvirel.app.feature.downloads.DownloadsViewModel
import com.galvirel.app.feature.explore.PublicPlaylistsViewModel
import com.galvirel.app.feature.profile.NotificationsViewModel
import com.galvirel.app.feature.profile.NotificationsList
import com.galvirel.app.feature.profile.OptionCard
import com.galvirel.app.feature.profile.PrivacyOption
import com.galvirel.app.feature.profile.ProfileNotificationsScreen
import com.galvirel.app.feature.profile.PublicProfileSection

class PlayerScreenKtExternalSyntheticLambda24 : Function2<Any?, Any?, Any?> {
    /**
     * Chooses the branch in invoke: 0 through 8 each name one composable, and any other value
     * renders OptionCard.
     */
    @JvmField
    val classId: Int

    /**
     * Its type depends on classId: a MyPlaylist for 4, a view model for 2 and 7, a Modifier for 6,
     * composable content for the default branch, and a callback for 0, 1, 3, 5 and 8.
     */
    @JvmField
    val second: Any?

    @JvmField
    val flag: Boolean

    /**
     * A () -> Unit callback for every id except 5, where it is a String, and 8, where it is the
     * notification list.
     */
    @JvmField
    val first: Any?

    @JvmField
    val third: Any?

    @JvmField
    val fourth: Any?

    constructor(playlist: MyPlaylist, flag: Boolean, onClick: Function0<*>, onSecondAction: Function0<*>, onThirdAction: Function0<*>, changed: Int) {
        // Fixes classId at 4 and puts the playlist in second, the slot that branch 4 casts to
        // MyPlaylist.
        classId = 4
        second = playlist
        this.flag = flag
        first = onClick
        third = onSecondAction
        fourth = onThirdAction
    }

    /**
     * The parameter order here is first, third, fourth, flag, second. All but flag are Any?, so a
     * caller that swaps two of them still compiles and only fails at the cast in invoke.
     */
    constructor(first: Any?, third: Any?, fourth: Any?, flag: Boolean, second: Any?, changed: Int, classId: Int) {
        this.classId = classId
        this.first = first
        this.third = third
        this.fourth = fourth
        this.flag = flag
        this.second = second
    }

    /**
     * Differs from the constructor above only in argument order and in typing second as a
     * Function1. That type fits the ids whose branch casts second to a one-argument callback.
     */
    constructor(first: Any?, second: Function1<*, *>, third: Any?, flag: Boolean, fourth: Any?, changed: Int, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.flag = flag
        this.fourth = fourth
    }

    /**
     * Fixes classId at 6: title and icon land in third and fourth, onClick in first and the
     * modifier in second, which is where the PrivacyOption branch reads them.
     */
    constructor(title: String, icon: ImageVector, flag: Boolean, onClick: Function0<*>, modifier: Modifier, changed: Int) {
        classId = 6
        third = title
        fourth = icon
        this.flag = flag
        first = onClick
        second = modifier
    }

    /**
     * Fixes classId at 7 and takes Modifier.Companion rather than any Modifier, matching the type
     * that branch 7 casts third to.
     */
    constructor(onBack: Function0<*>, modifier: Modifier.Companion, flag: Boolean, snackbarHostState: SnackbarHostState, viewModel: NotificationsViewModel, changed: Int) {
        classId = 7
        first = onBack
        third = modifier
        this.flag = flag
        fourth = snackbarHostState
        second = viewModel
    }

    /**
     * Fixes classId at 9, which reaches the default branch; that branch reads title and subtitle
     * from third and fourth and the content lambda from second.
     */
    constructor(flag: Boolean, title: String, subtitle: String, content: ComposableLambdaImpl, onClick: Function0<*>, changed: Int) {
        classId = 9
        this.flag = flag
        third = title
        fourth = subtitle
        second = content
        first = onClick
    }

    /**
     * Fixes classId at 0 for the sleep timer sheet; second holds the selection callback, which is
     * later cast to (Int) -> Unit.
     */
    constructor(flag: Boolean, onDismiss: Function0<*>, onSelect: Function1<*, *>, onSecondAction: Function0<*>, onThirdAction: Function0<*>, changed: Int) {
        classId = 0
        this.flag = flag
        first = onDismiss
        second = onSelect
        third = onSecondAction
        fourth = onThirdAction
    }

    override fun invoke(composer: Any?, changedFlags: Any?): Any? {
        when (classId) {
            0 -> {
                val composerImpl = composer as ComposerImpl
                val flags = updateChangedFlags(1)
                val onSecondAction = third as Function0<*>
                val onThirdAction = fourth as Function0<*>
                // The casts to function types run inside the composable and check only arity, so a
                // wrong argument type surfaces only when the sheet calls the callback.
                invokeComposable(composerImpl, @Composable { SleepTimerPickerSheet(flag, first as () -> Unit, second as (Int) -> Unit, onSecondAction as () -> Unit, onThirdAction as () -> Unit,
                        ) })
                return Unit
            }
            1 -> {
                val composerImpl = composer as ComposerImpl
                val flags = updateChangedFlags(1)
                val enabled = flag
                // Branch 1 reads its view model from fourth and its Modifier from third.
                val viewModel = fourth as ArtistsArchiveViewModel
                invokeComposable(composerImpl, @Composable { ArtistsArchiveScreen(first as () -> Unit, second as (FollowedArtist) -> Unit, third as Modifier, enabled, viewModel,
                        ) })
                return Unit
            }
            2 -> {
                val composerImpl = composer as ComposerImpl
                val flags = updateChangedFlags(1)
                val enabled = flag
                // Unlike branches 1 and 3, this branch keeps the view model in second and the
                // Modifier in fourth, with third as a second () -> Unit callback.
                val viewModel = second as DownloadsViewModel
                invokeComposable(composerImpl, @Composable { DownloadsScreen(first as () -> Unit, third as () -> Unit, fourth as Modifier, enabled, viewModel,
                        ) })
                return Unit
            }
            3 -> {
                val composerImpl = composer as ComposerImpl
                val flags = updateChangedFlags(1)
                val enabled = flag
                val viewModel = fourth as PublicPlaylistsViewModel
                // Here flag comes before the Modifier in the call, unlike branches 1 and 2, so the
                // argument order follows this screen's own parameters.
                invokeComposable(composerImpl, @Composable { PublicPlaylistsScreen(first as () -> Unit, second as (CollectionDetail) -> Unit, enabled, third as Modifier, viewModel,
                        ) })
                return Unit
            }
            4 -> {
                val composerImpl = composer as ComposerImpl
                val flags = updateChangedFlags(1)
                val playlist = second as MyPlaylist
                val onSecondAction = third as Function0<*>
                val onThirdAction = fourth as Function0<*>
                invokeComposable(composerImpl, @Composable { MyPlaylistCard(playlist, flag, first as () -> Unit, onSecondAction as () -> Unit, onThirdAction as () -> Unit,
                        ) })
                return Unit
            }
            5 -> {
                val composerImpl = composer as ComposerImpl
                val flags = updateChangedFlags(1)
                // Both first and third hold Strings here, so swapping them would still pass the
                // casts and silently exchange the two values shown.
                val text = third as String
                val enabled = flag
                val onChange = fourth as Function1<*, *>
                invokeComposable(composerImpl, @Composable { PublicProfileSection(first as String, second as (String) -> Unit, text, enabled, onChange as (Boolean) -> Unit,
                        ) })
                return Unit
            }
            6 -> {
                val composerImpl = composer as ComposerImpl
                val flags = updateChangedFlags(1)
                val icon = fourth as ImageVector
                val onClick = first as Function0<*>
                val modifier = second as Modifier
                invokeComposable(composerImpl, @Composable { PrivacyOption(third as String, icon, flag, onClick as () -> Unit, modifier,
                        ) })
                return Unit
            }
            7 -> {
                val composerImpl = composer as ComposerImpl
                val flags = updateChangedFlags(3073)
                val snackbarHostState = fourth as SnackbarHostState
                val viewModel = second as NotificationsViewModel
                invokeComposable(composerImpl, @Composable { ProfileNotificationsScreen(first as () -> Unit, third as Modifier.Companion,
                        flag, snackbarHostState, viewModel) })
                return Unit
            }
            8 -> {
                val composerImpl = composer as ComposerImpl
                val flags = updateChangedFlags(1)
                val list = first as List<*>
                val enabled = flag
                val onChange = second as Function1<*, *>
                // The list and the two sets are cast without checking their elements, so wrong
                // element types surface only when NotificationsList reads them.
                invokeComposable(composerImpl, @Composable { NotificationsList(list as List<AppNotification>, third as Set<String>, fourth as Set<String>, enabled, onChange as (AppNotification) -> Unit,
                        ) })
                return Unit
            }
            else -> {
                // Any classId outside 0 through 8 lands here, so an unknown id renders OptionCard
                // with whatever the slots hold and fails at the first cast that does not fit.
                val composerImpl = composer as ComposerImpl
                val flags = updateChangedFlags(3073)
                val content = second as ComposableLambdaImpl
                val onClick = first as Function0<*>
                invokeComposable(composerImpl, @Composable { OptionCard(flag, third as String, fourth as String, content as @Composable () -> Unit, onClick as () -> Unit,
                        ) })
                return Unit
            }
        }
    }
}
