/*
 * Holds five captured values and, when invoked with a composer, draws one of eleven composables
 * chosen by `$r8$classId`: blog article and detail views, artist, search, download, user profile
 * and option sheet parts. Constructors either fix the id (3, 6 or 9) or take it as an argument.
 * They place their arguments into `f$0` to `f$4` in the layout that the matching branch of invoke
 * casts back. Where the view model sits depends on the id: `f$3` for the screen branches 1, 2, 3,
 * 5 and 8, but `f$0` for SearchScreen in branch 6.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.ViewModel
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.PublicUserProfile
import com.galvirel.app.feature.artist.ArtistViewModel
import com.galvirel.app.feature.downloads.DownloadedFolderViewModel
import com.galvirel.app.feature.downloads.DownloadedFoldersViewModel
import com.galvirel.app.feature.search.SearchViewModel
import com.galvirel.app.feature.userprofile.UserProfileUiState
import com.galvirel.app.feature.userprofile.UserProfileViewModel
import kotlin.Function
import kotlin.Unit
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.feature.artist.ArtistScreen
import com.galvirel.app.feature.downloads.DownloadedFolderScreen
import com.galvirel.app.feature.downloads.DownloadedFoldersScreen
import com.galvirel.app.feature.downloads.TrackOptionsSheet
import com.galvirel.app.feature.search.ActiveSearchBar
import com.galvirel.app.feature.search.SearchScreen
import com.galvirel.app.feature.userprofile.UserProfileContent
import com.galvirel.app.feature.userprofile.UserProfileScreen
import com.galvirel.app.feature.video.OptionsSheet
import com.galvirel.app.ui.components.runComposable

// Shared composable callback; the class id picks which screen part is drawn.
class `BlogScreenKt$$ExternalSyntheticLambda11` : Function2<Any?, Any?, Any?> {
    /**
     * Any id outside 0 to 9 runs the else branch and draws OptionsSheet.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * `f$1` is the one slot typed as a function, so every constructor must put a function there;
     * the other slots accept anything and are checked only by the casts in invoke.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$1`: Function<*>
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Any?

    constructor(state: UserProfileUiState, profile: PublicUserProfile, callback: Function1<*, Unit>,
            firstAction: Function0<Unit>, secondAction: Function0<Unit>, changed: Int) {
        `$r8$classId` = 9
        `f$0` = state
        `f$2` = profile
        `f$1` = callback
        `f$3` = firstAction
        `f$4` = secondAction
    }

    /**
     * Generic layout in argument order, fitting branches 0, 4, 7 and the else branch. For id 7,
     * subject must be a String, the three callbacks fill `f$1` to `f$3`, and extra must be a
     * FocusRequester.
     */
    constructor(subject: Any?, firstCallback: Function<*>, secondCallback: Function<*>, thirdCallback: Function<*>,
            extra: Any?, changed: Int, classId: Int) {
        `$r8$classId` = classId
        `f$0` = subject
        `f$1` = firstCallback
        `f$2` = secondCallback
        `f$3` = thirdCallback
        `f$4` = extra
    }

    /**
     * Layout for the screen branches 1, 2, 5 and 8: the modifier goes to `f$4` and the view model
     * to `f$3`. viewModel must be the exact type its branch casts to, such as ArtistViewModel for
     * 1 or UserProfileViewModel for 8.
     */
    constructor(firstCallback: Function<*>, secondCallback: Function1<*, Unit>, thirdCallback: Function<*>,
            modifier: Modifier, viewModel: ViewModel, changed: Int, classId: Int) {
        `$r8$classId` = classId
        `f$0` = firstCallback
        `f$1` = secondCallback
        `f$2` = thirdCallback
        `f$4` = modifier
        `f$3` = viewModel
    }

    /**
     * Fixed to id 3; content goes to `f$2` and callback to `f$1`, the reverse of their argument
     * order, because branch 3 reads them in that layout for DownloadedFolderScreen.
     */
    constructor(action: Function0<Unit>, content: Function3<*, *, *, *>, modifier: Modifier,
            callback: Function1<*, Unit>, viewModel: DownloadedFolderViewModel, changed: Int) {
        `$r8$classId` = 3
        `f$0` = action
        `f$2` = content
        `f$4` = modifier
        `f$1` = callback
        `f$3` = viewModel
    }

    /**
     * Fixed to id 6, and the only layout that stores the view model in `f$0`; branch 6 passes that
     * slot last to SearchScreen.
     */
    constructor(firstCallback: Function1<*, Unit>, secondCallback: Function1<*, Unit>, thirdCallback: Function1<*, Unit>,
            modifier: Modifier, viewModel: SearchViewModel, changed: Int) {
        `$r8$classId` = 6
        `f$1` = firstCallback
        `f$2` = secondCallback
        `f$3` = thirdCallback
        `f$4` = modifier
        `f$0` = viewModel
    }

    /**
     * The first argument must be a ComposerImpl or the cast throws ClassCastException. Each branch
     * passes runComposable a lambda calling its composable with the slots cast back, then returns
     * Unit.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? { // kotlin.jvm.functions.Function2
        when (`$r8$classId`) {
            0 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(24577)) { ArticleBody(`f$0` as BlogPost, `f$1` as Function1<Any?, Unit>, `f$2` as Function1<Any?, Unit>, `f$3` as Function1<Any?, Unit>, `f$4` as Modifier) }
                return Unit
            }
            1 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(1)) { ArtistScreen(`f$0` as Function2<Any?, Any?, Unit>, `f$1` as Function1<Any?, Unit>, `f$2` as Function0<Unit>, `f$4` as Modifier, `f$3` as ArtistViewModel) }
                return Unit
            }
            2 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(1)) { BlogDetailScreen(`f$0` as Function0<Unit>, `f$1` as Function1<Any?, Unit>, `f$2` as Function1<Any?, Unit>, `f$4` as Modifier, `f$3` as BlogDetailViewModel) }
                return Unit
            }
            3 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(1)) { DownloadedFolderScreen(`f$0` as Function0<Unit>, `f$2` as Function3<Any?, Any?, Any?, Unit>, `f$4` as Modifier, `f$1` as Function1<Any?, Unit>, `f$3` as DownloadedFolderViewModel) }
                return Unit
            }
            4 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(49)) { TrackOptionsSheet(`f$0` as DownloadItem, `f$1` as Function0<Unit>, `f$2` as Function0<Unit>, `f$3` as Function0<Unit>, `f$4` as Function0<Unit>) }
                return Unit
            }
            5 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(1)) { DownloadedFoldersScreen(`f$0` as Function0<Unit>, `f$1` as Function1<Any?, Unit>, `f$2` as Function0<Unit>, `f$4` as Modifier, `f$3` as DownloadedFoldersViewModel) }
                return Unit
            }
            6 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(385)) { SearchScreen(`f$1` as Function1<Any?, Unit>, `f$2` as Function1<Any?, Unit>, `f$3` as Function1<Any?, Unit>, `f$4` as Modifier, `f$0` as SearchViewModel) }
                return Unit
            }
            7 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(24577)) { ActiveSearchBar(`f$0` as String, `f$1` as Function1<Any?, Unit>, `f$2` as Function0<Unit>, `f$3` as Function0<Unit>, `f$4` as FocusRequester) }
                return Unit
            }
            8 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(1)) { UserProfileScreen(`f$0` as Function0<Unit>, `f$1` as Function1<Any?, Unit>, `f$2` as Function0<Unit>, `f$4` as Modifier, `f$3` as UserProfileViewModel) }
                return Unit
            }
            9 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(1)) { UserProfileContent(`f$0` as UserProfileUiState, `f$2` as PublicUserProfile, `f$1` as Function1<Any?, Unit>, `f$3` as Function0<Unit>, `f$4` as Function0<Unit>) }
                return Unit
            }
            else -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(25009)) { OptionsSheet(`f$0` as String, `f$1` as Function0<Unit>, `f$2` as Function0<Unit>, `f$3` as Function0<Unit>, `f$4` as Function0<Unit>) }
                return Unit
            }
        }
    }
}
