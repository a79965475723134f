/*
 * Packs up to four captured values into one two-argument function that, when invoked with a
 * composer, draws one of nine composables chosen by `$r8$classId`, from the blog filter sheet to
 * the profile subscription and transaction screens. Each constructor sets an id, either fixed or
 * passed in, and spreads its arguments over the slots `f$0` to `f$3`. The matching branch of
 * invoke casts those slots back to its composable's parameter types. Slot order does not follow
 * argument order, so a constructor and its branch have to be changed together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.lifecycle.ViewModel
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.feature.profile.SubscriptionPurchaseViewModel
import com.galvirel.app.feature.profile.SubscriptionTransactionsViewModel
import com.galvirel.app.ui.theme.ArtworkPalette
import kotlin.Unit
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.feature.artist.ArtistSectionRow
import com.galvirel.app.feature.collection.GhostTextButton
import com.galvirel.app.feature.downloads.DownloadedTrackRow
import com.galvirel.app.feature.downloads.MoveToFolderDialog
import com.galvirel.app.feature.profile.ProfileSubscriptionScreen
import com.galvirel.app.feature.profile.ProfileTransactionsScreen
import com.galvirel.app.ui.components.ArtistsArchiveSearchBar
import com.galvirel.app.ui.components.runComposable

// Shared composable callback; the class id picks which screen part is drawn.
class `BlogScreenKt$$ExternalSyntheticLambda1` : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke; ids 0, 2, 4 and 5 are fixed by their constructors, the rest
     * come from a classId argument, and any id above 7 lands in the else branch.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * Slots are untyped, so a wrong value surfaces only as a ClassCastException when invoke casts
     * it, not at construction.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Any?

    constructor(state: BlogUiState, firstAction: Function0<Unit>, callback: Function1<*, Unit>,
            secondAction: Function0<Unit>, changed: Int) {
        `$r8$classId` = 0
        `f$0` = state
        `f$1` = firstAction
        `f$2` = callback
        `f$3` = secondAction
    }

    /**
     * Generic layout for ids without a dedicated constructor; third goes to `f$3` and function to
     * `f$2`, fitting branches 1, 3 and 6. For id 1, ArtistSectionRow then gets first as the
     * section, second as the Long?, third as a two-argument function and function as a
     * one-argument one.
     */
    constructor(first: Any?, second: Any?, third: Any?, function: Function<*>, changed: Int, classId: Int) {
        `$r8$classId` = classId
        `f$0` = first
        `f$1` = second
        `f$3` = third
        `f$2` = function
    }

    /**
     * Slots are filled crosswise, with onClick in `f$1` and icon in `f$3`, to match the reads in
     * branch 4.
     */
    constructor(text: String, icon: ImageVector, palette: ArtworkPalette, onClick: Function0<Unit>, changed: Int) {
        `$r8$classId` = 4
        `f$0` = text
        `f$3` = icon
        `f$2` = palette
        `f$1` = onClick
    }

    constructor(text: String, items: List<*>, action: Function0<Unit>, callback: Function1<*, Unit>, changed: Int) {
        `$r8$classId` = 5
        `f$0` = text
        `f$3` = items
        `f$1` = action
        `f$2` = callback
    }

    constructor(query: String, onQueryChange: Function1<*, Unit>, firstAction: Function0<Unit>,
            secondAction: Function0<Unit>, changed: Int) {
        `$r8$classId` = 2
        `f$0` = query
        `f$2` = onQueryChange
        `f$1` = firstAction
        `f$3` = secondAction
    }

    /**
     * Serves ids 7 and 8, which differ only in view model type: `f$2` must be a
     * SubscriptionPurchaseViewModel for 7 or a SubscriptionTransactionsViewModel for 8, or the
     * cast in invoke fails.
     */
    constructor(firstAction: Function0<Unit>, secondAction: Function0<Unit>, modifier: Modifier.Companion,
            viewModel: ViewModel, changed: Int, classId: Int) {
        `$r8$classId` = classId
        `f$1` = firstAction
        `f$3` = secondAction
        `f$0` = modifier
        `f$2` = viewModel
    }

    /**
     * The first argument must be a ComposerImpl or the cast throws. Each branch hands
     * runComposable a lambda that calls its composable with the slots cast back to their types,
     * then returns Unit.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? { // kotlin.jvm.functions.Function2
        when (`$r8$classId`) {
            0 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(49)) { BlogFilterSheet(`f$0` as BlogUiState, `f$1` as Function0<Unit>, `f$2` as Function1<Any?, Unit>, `f$3` as Function0<Unit>) }
                return Unit
            }
            1 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(1)) { ArtistSectionRow(`f$0` as ContentSection, `f$1` as Long?, `f$3` as Function2<Any?, Any?, Unit>, `f$2` as Function1<Any?, Unit>) }
                return Unit
            }
            2 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(49)) { ArtistsArchiveSearchBar(`f$0` as String, `f$2` as Function1<Any?, Unit>, `f$1` as Function0<Unit>, `f$3` as Function0<Unit>) }
                return Unit
            }
            // The List<Nothing> cast checks only that `f$1` is a List, because generic types are
            // erased, so element types are not verified here.
            3 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(1)) { SheetTermRail(`f$0` as String, `f$1` as List<Nothing>, `f$3` as String, `f$2` as Function1<Any?, Unit>) }
                return Unit
            }
            4 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(1)) { GhostTextButton(`f$0` as String, `f$3` as ImageVector, `f$2` as ArtworkPalette, `f$1` as Function0<Unit>) }
                return Unit
            }
            5 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(385)) { MoveToFolderDialog(`f$0` as String, `f$3` as List<Nothing>, `f$1` as Function0<Unit>, `f$2` as Function1<Any?, Unit>) }
                return Unit
            }
            6 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(1)) { DownloadedTrackRow(`f$0` as DownloadItem, `f$1` as Function0<Unit>, `f$3` as Function0<Unit>, `f$2` as Function0<Unit>) }
                return Unit
            }
            7 -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(1)) { ProfileSubscriptionScreen(`f$1` as Function0<Unit>, `f$3` as Function0<Unit>, `f$0` as Modifier.Companion, `f$2` as SubscriptionPurchaseViewModel) }
                return Unit
            }
            else -> {
                (composer as ComposerImpl).runComposable(updateChangedFlags(1)) { ProfileTransactionsScreen(`f$1` as Function0<Unit>, `f$3` as Function0<Unit>, `f$0` as Modifier.Companion, `f$2` as SubscriptionTransactionsViewModel) }
                return Unit
            }
        }
    }
}
