/*
 * Bundles six kinds of Compose content lambda into one Function3, with classId choosing the branch
 * and six untyped fields holding that branch's inputs. Each typed constructor sets a fixed classId
 * and writes its arguments into the shared fields in its own order. So one field can hold a
 * LazyListState in one variant and a view model, session or quality target in another. invoke
 * treats p1 as the branch's receiver or argument and p2 as the Composer. It runs the chosen branch
 * inside invokeComposable, then casts each field back to the type that branch expects.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.GraphicEq
import androidx.compose.material3.DrawerState
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.invokeComposable
import androidx.compose.foundation.lazy.LazyListScope
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.galvirel.app.core.model.AdPlacement
import com.galvirel.app.core.model.AppSettings
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.PlaybackQualityOption
import com.galvirel.app.core.model.PlayerConfig
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.model.UserSession
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.home.AnnouncementCard
import com.galvirel.app.feature.home.ContentRail
import com.galvirel.app.feature.home.HomeBanner
import com.galvirel.app.feature.profile.GuestProfileCard
import com.galvirel.app.feature.profile.LoggedInProfileCard
import com.galvirel.app.feature.profile.MyPlaylistsViewModel
import com.galvirel.app.feature.profile.OptionSheet
import com.galvirel.app.feature.profile.PlaybackQualityOptions
import com.galvirel.app.feature.profile.ProfileSettingsViewModel
import com.galvirel.app.feature.profile.ProfileUiState
import com.galvirel.app.feature.profile.QualityTarget
import com.galvirel.app.feature.profile.myPlaylistsItems
import com.galvirel.app.feature.profile.profileSettingsItems
import com.galvirel.app.ui.ads.InlineNetworkAd
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.navigation.RootTopAppBar
import com.galvirel.app.ui.navigation.topBarConfigForRoute
import com.galvirel.app.ui.theme.AppBackground
import com.galvirel.app.ui.theme.ScreenHorizontalPadding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Several composable content lambdas share this class; classId selects which one runs.
class PlayerScreen14 : Function3<Any?, Any?, Any?, Unit> {
    /**
     * Selects the branch in invoke: 0 is the queue sheet, 1 a home section, 2 the playlists list,
     * 3 the profile card, 4 the settings list and 5 the quality sheet; every other value, for
     * example 6, falls through to the route top bar branch.
     */
    @JvmField
    val classId: Int

    /**
     * This and the five fields below are typed Any? and hold different things per variant, for
     * example a player snapshot state for 0, an ad placement or null for 1, an item list for 2 and
     * a DrawerState for the top bar; a value stored in a slot that does not match what its branch
     * casts to throws ClassCastException only when that branch composes.
     */
    @JvmField
    val snapshotDelegate: Any?

    @JvmField
    val queueListState: Any?

    @JvmField
    val playerController: Any?

    @JvmField
    val isQueueVisibleDelegate: Any?

    @JvmField
    val config: Any?

    @JvmField
    val isSleepTimerVisibleDelegate: Any?

    constructor(
        state: LazyListState,
        state1: MutableState<*>,
        model: MyPlaylistsViewModel,
        list: List<*>,
        function: Function1<*, *>,
        state2: MutableState<*>,
    ) {
        // Playlists variant: the list state, the background flag, the view model, the item list,
        // the section callback and the login flag land in the slots that branch 2 reads back.
        this.classId = 2
        this.queueListState = state
        this.isQueueVisibleDelegate = state1
        this.playerController = model
        this.snapshotDelegate = list
        this.config = function
        this.isSleepTimerVisibleDelegate = state2
    }

    /**
     * Queue sheet variant; state1 and state2 are the queue and sleep timer visibility flags, and
     * state3 is the player snapshot state that branch 0 reads on each composition.
     */
    constructor(
        state: LazyListState,
        controller: PlayerController,
        state1: MutableState<*>,
        state2: MutableState<*>,
        config: PlayerConfig,
        state3: MutableState<*>,
    ) {
        this.classId = 0
        this.queueListState = state
        this.playerController = controller
        this.isQueueVisibleDelegate = state1
        this.isSleepTimerVisibleDelegate = state2
        this.config = config
        this.snapshotDelegate = state3
    }

    /**
     * Settings variant; the view model is stored in queueListState and the context in
     * playerController, and branch 4 casts them back from exactly those slots, so swapping the
     * assignments would break the casts.
     */
    constructor(
        state: MutableState<*>,
        state1: MutableState<*>,
        model: ProfileSettingsViewModel,
        context: Context,
        state2: MutableState<*>,
        state3: MutableState<*>,
    ) {
        this.classId = 4
        this.isQueueVisibleDelegate = state
        this.isSleepTimerVisibleDelegate = state1
        this.queueListState = model
        this.playerController = context
        this.snapshotDelegate = state2
        this.config = state3
    }

    /**
     * Profile card variant: function and function1 become the logged-in card's two actions,
     * function2 and function3 the guest card's two actions, and state carries the ProfileUiState
     * read by branch 3.
     */
    constructor(
        session: UserSession,
        function: Function0<*>,
        function1: Function0<*>,
        function2: Function0<*>,
        function3: Function0<*>,
        state: MutableState<*>,
    ) {
        this.classId = 3
        this.queueListState = session
        this.playerController = function
        this.isSleepTimerVisibleDelegate = function1
        this.snapshotDelegate = function2
        this.config = function3
        this.isQueueVisibleDelegate = state
    }

    /**
     * Quality sheet variant: state1 is the currently open target, which is cleared after the sheet
     * hides, and state2 is the AppSettings state that supplies the selected option.
     */
    constructor(
        target: QualityTarget,
        model: ProfileSettingsViewModel,
        state: SheetState,
        scope: CoroutineScope,
        state1: MutableState<*>,
        state2: MutableState<*>,
    ) {
        this.classId = 5
        this.queueListState = target
        this.playerController = model
        this.snapshotDelegate = state
        this.config = scope
        this.isQueueVisibleDelegate = state1
        this.isSleepTimerVisibleDelegate = state2
    }

    /**
     * Stores every slot as given without checking types; it is the only constructor that can
     * produce classId 1 or the top bar branch, so the caller must put each value in the slot that
     * branch casts.
     */
    constructor(
        queueListState: Any?,
        playerController: Any?,
        isQueueVisibleDelegate: Any?,
        isSleepTimerVisibleDelegate: Any?,
        snapshotDelegate: Any?,
        config: Any?,
        classId: Int,
    ) {
        this.classId = classId
        this.queueListState = queueListState
        this.playerController = playerController
        this.isQueueVisibleDelegate = isQueueVisibleDelegate
        this.isSleepTimerVisibleDelegate = isSleepTimerVisibleDelegate
        this.snapshotDelegate = snapshotDelegate
        this.config = config
    }

    /**
     * p1 is a scope, PaddingValues or route string depending on the branch; p2 must be the active
     * Composer, and p3 is not read by any branch.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ) {
        // Running the when block through invokeComposable with p2 makes the composable calls below
        // part of the caller's composition at this point.
        invokeComposable(p2 as Composer, @Composable {
        when (classId) {
            0 -> {
                val columnScope = p1 as ColumnScope
                val composer = p2 as Composer
                val playerController = playerController as PlayerController
                val snapshotDelegate = snapshotDelegate as MutableState<PlayerSnapshot>
                val config = config as PlayerConfig
                val isQueueVisibleDelegate = isQueueVisibleDelegate as MutableState<Boolean>
                val isSleepTimerVisibleDelegate = isSleepTimerVisibleDelegate as MutableState<Boolean>
                // Each controller callback is remembered with the controller as key, so
                // QueueSheetContent receives the same lambda instances across recompositions until
                // a different controller is passed. The final flag is true when a countdown
                // remains or end-of-track mode is on; for example, sleepTimerRemainingMs = 90000
                // gives true even with sleepTimerEndOfTrack false.
                QueueSheetContent(
                    Modifier.fillMaxWidth().fillMaxHeight(0.8f).padding(horizontal = 18.dp, vertical = 14.dp),
                    snapshotDelegate.value,
                    queueListState as LazyListState,
                    remember(playerController) {
                        // A bound reference captures this controller instance, which is why the
                        // remember key must be the controller.
                        playerController::moveQueueItem
                    },
                    remember(playerController) {
                        playerController::removeQueueItem
                    },
                    remember(playerController) {
                        { index: Int -> playerController.playQueueItem(index) }
                    },
                    remember(playerController) {
                        playerController::clearUpcomingQueue
                    },
                    remember(playerController) {
                        playerController::togglePlayback
                    },
                    remember(playerController) {
                        playerController::toggleShuffle
                    },
                    remember(isQueueVisibleDelegate, isSleepTimerVisibleDelegate) {
                        {
                            // The queue flag is cleared before the sleep timer flag is set, so
                            // after this callback runs only the sleep timer sheet is requested.
                            isQueueVisibleDelegate.value = false
                            isSleepTimerVisibleDelegate.value = true
                        }
                    },
                    config.sleepTimerEnabled,
                    snapshotDelegate.value.sleepTimerRemainingMs != null || snapshotDelegate.value.sleepTimerEndOfTrack,
                )
            }
            // Home section row: the section, two click callbacks, a show-all action and an
            // optional ad are all read from the generic slots.
            1 -> {
                val lazyItemScope = p1 as LazyItemScope
                val composer = p2 as Composer
                val section = queueListState as ContentSection
                val isExpanded = playerController as (ContentSummary, PlaybackQueueContext) -> Unit
                val onPlaylistClick = isQueueVisibleDelegate as (ContentSection) -> Unit
                val onShowAll = isSleepTimerVisibleDelegate as () -> Unit
                val ad = snapshotDelegate as AdPlacement?
                Column {
                    // Dispatch is by sectionType string: "message" draws an announcement whose
                    // blank title is replaced by a localized default, "banner" draws a banner, and
                    // any other value, including unknown ones, falls back to a content rail.
                    when (section.sectionType) {
                        "message" -> AnnouncementCard(
                            section.title.ifBlank { tx("home.aaa197", "پیام امروز") },
                            section.message,
                            Modifier.padding(horizontal = ScreenHorizontalPadding),
                        )

                        "banner" -> HomeBanner(
                            section,
                            Modifier.padding(horizontal = ScreenHorizontalPadding),
                        )

                        else -> ContentRail(section, isExpanded, onPlaylistClick, onShowAll)
                    }
                    // The ad is drawn under the section only when one was supplied; its key joins
                    // a prefix with section.key, for example key "new" gives "home:new", and it
                    // gets 20.dp of extra top spacing.
                    ad?.let {
                        InlineNetworkAd(
                            it,
                            "home:${section.key}",
                            Modifier.padding(horizontal = ScreenHorizontalPadding).padding(top = 20.dp),
                            null,
                        )
                    }
                }
            }
            // Playlists screen body inside a Box, filling the screen with a scrollable list driven
            // by the stored LazyListState.
            2 -> {
                val boxScope = p1 as BoxScope
                val composer = p2 as Composer
                val backgroundState = isQueueVisibleDelegate as MutableState<Boolean>
                val playbackState = playerController as MyPlaylistsViewModel
                val snapshot = snapshotDelegate as List<*>
                val onSectionVisible = config as (ContentSection) -> Unit
                val openLoginState = isSleepTimerVisibleDelegate as MutableState<Boolean>
                // Bottom padding adds 8.dp to the bottom chrome inset, so an inset of 56.dp gives
                // 64.dp and the last row stays above the bottom bar. The content lambda is
                // remembered on the background flag, view model, item list and section callback,
                // so the item builder is rebuilt only when one of those changes.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = queueListState as LazyListState,
                    contentPadding = PaddingValues(
                        start = 16.dp,
                        top = 8.dp,
                        end = 16.dp,
                        bottom = (LocalBottomChromeInset.current + 8.dp),
                    ),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    content =
                        remember<LazyListScope.() -> Unit>(
                            backgroundState,
                            playbackState,
                            snapshot,
                            onSectionVisible,
                        ) {
                            {
                                // Adds the playlist rows for the current list, passing both state
                                // flags so the rows can change them.
                                myPlaylistsItems(
                                    snapshot,
                                    backgroundState,
                                    playbackState,
                                    onSectionVisible,
                                    openLoginState,
                                )
                            }
                        },
                )
            }
            // Profile header row inside a lazy list; the session decides which card is drawn.
            3 -> {
                val lazyItemScope = p1 as LazyItemScope
                val composer = p2 as Composer
                val session = queueListState as UserSession
                val profileState = isQueueVisibleDelegate as State<ProfileUiState>
                // Logged-in users get a card with the display name, or a localized default when it
                // is blank, plus the VIP, subscriber and remaining-days values read from the
                // current profile state.
                if (session.isLoggedIn) {
                    LoggedInProfileCard(
                        session.displayName.ifBlank { tx("profile.47cd3a", "کاربر {app_name}") },
                        session.avatarUrl,
                        session.email,
                        profileState.value.vipEnabled,
                        profileState.value.isSubscriber,
                        profileState.value.remainingDays,
                        playerController as () -> Unit,
                        isSleepTimerVisibleDelegate as () -> Unit,
                    )
                } else {
                    // Guests get the guest card, wired to the two callbacks stored by the profile
                    // card constructor.
                    GuestProfileCard(
                        snapshotDelegate as () -> Unit,
                        config as () -> Unit,
                    )
                }
            }
            // Settings screen body: p1 is the scaffold's inner padding, and all other inputs are
            // settings state holders plus the view model and context.
            4 -> {
                val paddingValues = p1 as PaddingValues
                val composer = p2 as Composer
                val viewModel = queueListState as ProfileSettingsViewModel
                val notificationState = snapshotDelegate as MutableState<Boolean>
                val context = playerController as Context
                val dialogState = isQueueVisibleDelegate as MutableState<Boolean>
                val nonce = isSleepTimerVisibleDelegate as MutableState<Boolean>
                val content = config as MutableState<Boolean>
                // Top padding adds 12.dp to the scaffold's top padding, for example 64.dp becomes
                // 76.dp; bottom padding is 28.dp plus the bottom chrome inset, so the last item
                // clears the bottom bar.
                LazyColumn(
                    modifier =
                        Modifier.fillMaxSize()
                            .background(AppBackground, RectangleShape),
                    contentPadding = PaddingValues(
                        start = 20.dp,
                        top = paddingValues.calculateTopPadding() + 12.dp,
                        end = 20.dp,
                        bottom = 28.dp + LocalBottomChromeInset.current,
                    ),
                    verticalArrangement = Arrangement.spacedBy(18.dp),
                    content =
                        remember<LazyListScope.() -> Unit>(
                            dialogState,
                            nonce,
                            viewModel,
                            context,
                            notificationState,
                        ) {
                            {
                                // Builds the settings rows; each state holder is passed through so
                                // the rows can read and toggle it.
                                profileSettingsItems(
                                    nonce,
                                    dialogState,
                                    viewModel,
                                    context,
                                    content,
                                    notificationState,
                                )
                            }
                        },
                )
            }
            // Quality picker sheet for one of four targets; the target decides the icon, title,
            // hint text and which setting is shown as selected.
            5 -> {
                val columnScope = p1 as ColumnScope
                val composer = p2 as Composer
                val target = queueListState as QualityTarget
                val settingsState = isSleepTimerVisibleDelegate as State<AppSettings>
                // Only the two download targets count as downloads; they get the download icon and
                // the download hint, while the playback targets get the audio icon.
                val isDownload = target == QualityTarget.WifiDownload || target == QualityTarget.MobileDownload
                val icon = if (isDownload) Icons.Rounded.Download else Icons.Rounded.GraphicEq
                // The when covers all four targets without an else, so adding a target requires a
                // new title here and a new settings field below.
                val title =
                    when (target) {
                        QualityTarget.WifiPlayback -> tx("profile.64fa49", "کیفیت پخش با Wi-Fi")
                        QualityTarget.MobilePlayback -> tx("profile.1f47b6", "کیفیت پخش با داده تلفن همراه")
                        QualityTarget.WifiDownload -> tx("profile.e7f52c", "کیفیت دانلود با Wi-Fi")
                        QualityTarget.MobileDownload -> tx("profile.bb1a7e", "کیفیت دانلود با داده تلفن همراه")
                    }
                // The hint text differs only between the download and playback groups, not by
                // connection type.
                val type =
                    if (isDownload) {
                        tx("profile.dbdf22", "این کیفیت برای دانلودهای بعدی روی همین نوع اتصال استفاده می‌شود.")
                    } else {
                        tx("profile.d156d4", "انتخاب شما برای شروع پخش‌های بعدی روی همین نوع اتصال استفاده می‌شود.")
                    }
                val viewModel = playerController as ProfileSettingsViewModel
                val sheetState = snapshotDelegate as SheetState
                val scope = config as CoroutineScope
                val targetState = isQueueVisibleDelegate as MutableState<QualityTarget?>
                // The selected option is read from the settings field that matches the target, for
                // example MobileDownload reads mobileDownloadQuality. Label and description
                // extractors are remembered without keys because they capture nothing.
                OptionSheet(
                    icon,
                    title,
                    type,
                    PlaybackQualityOptions,
                    when (target) {
                        QualityTarget.WifiPlayback -> settingsState.value.wifiPlaybackQuality
                        QualityTarget.MobilePlayback -> settingsState.value.mobilePlaybackQuality
                        QualityTarget.WifiDownload -> settingsState.value.wifiDownloadQuality
                        QualityTarget.MobileDownload -> settingsState.value.mobileDownloadQuality
                    },
                    remember { { option: PlaybackQualityOption -> option.label } },
                    remember { { option: PlaybackQualityOption -> option.description } },
                    { option: PlaybackQualityOption, _: Boolean -> Text(option.label) },
                    remember(target, viewModel, sheetState, scope, targetState) {
                        { option: PlaybackQualityOption ->
                            viewModel.setQuality(target, option)
                            // The quality is saved first and the sheet then animates away.
                            // targetState is cleared only in invokeOnCompletion, which also runs
                            // if the hide coroutine is cancelled, so the sheet stays composed
                            // until the animation ends.
                            scope.launch { sheetState.hide() }.invokeOnCompletion {
                                targetState.value = null
                            }
                        }
                    },
                )
            }
            else -> {
                // Top bar branch: p1 is the route, and when topBarConfigForRoute returns null
                // nothing is drawn for that route.
                val route = p1 as String
                val composer = p2 as Composer
                val topBarConfig = topBarConfigForRoute(route)
                topBarConfig?.let {
                    // Progress is looked up per route and defaults to 0f when the map has no entry
                    // for this route.
                    val progress = (queueListState as SnapshotStateMap<String, Float>)[route] ?: 0f
                    val navController = playerController as NavHostController
                    val drawerRequests = isQueueVisibleDelegate as MutableIntState
                    val scope = isSleepTimerVisibleDelegate as CoroutineScope
                    val drawerState = snapshotDelegate as DrawerState
                    // Back pops the navigation stack. The drawer request action increments a
                    // counter, so each press yields a new value, for example 3 becomes 4, even
                    // when pressed twice in a row. The last action opens the drawer in the given
                    // coroutine scope, and the config slot's current int value is passed between
                    // them.
                    RootTopAppBar(
                        it,
                        route,
                        progress,
                        remember(navController) {
                            { navController.popBackStack() }
                        },
                        remember(drawerRequests) {
                            { drawerRequests.intValue++ }
                        },
                        (config as MutableIntState).intValue,
                        remember(scope, drawerState) {
                            { scope.launch { drawerState.open() } }
                        },
                    )
                }
            }
        }
        })
    }
}
