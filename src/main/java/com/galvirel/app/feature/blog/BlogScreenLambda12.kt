/*
 * Holds the arguments of one of fourteen composable calls and replays that call when invoked with
 * a ComposerImpl and an Int. classId picks the target, and the three untyped slots subject, action
 * and extra carry its arguments, which invoke casts back to the types that target expects. Each
 * branch builds its flags from a fixed constant through updateChangedFlags and hands the call and
 * the composer to runComposable. The constructor used only decides which argument lands in which
 * slot, and invoke never checks that the stored values fit the chosen branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import com.galvirel.app.ui.components.composable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.AppUpdateInfo
import com.galvirel.app.core.model.BrowseGenre
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.DownloadFolder
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.feature.collection.DownloadProgressButton
import com.galvirel.app.feature.downloads.FolderRow
import com.galvirel.app.feature.explore.PlaylistSearchField
import com.galvirel.app.feature.intro.UpdateDialog
import com.galvirel.app.feature.collection.QueueRow
import com.galvirel.app.feature.collection.SimpleTopBar
import com.galvirel.app.feature.profile.AuthSwitchLink
import com.galvirel.app.feature.profile.ProfileEditScreen
import com.galvirel.app.feature.profile.ProfileEditViewModel
import com.galvirel.app.feature.search.BrowseGenreCard
import com.galvirel.app.feature.video.DetailsSheet
import com.galvirel.app.feature.video.DownloadOptionsSheet
import com.galvirel.app.feature.video.DownloadUi
import com.galvirel.app.ui.components.MiniPlayerIconButton
import com.galvirel.app.ui.components.runComposable
import com.galvirel.app.ui.navigation.RootDestination
import com.galvirel.app.ui.theme.ArtworkPalette

/**
 * All four fields are vals set once in a constructor and read only in invoke, so one instance
 * replays the same call with the same references every time.
 */
class BlogScreenLambda12 : Function2<ComposerImpl, Int, Unit> {
    /**
     * Selects the branch in invoke: 0 to 12 each map to one composable, and any other value falls
     * through to RootDestination.
     */
    @JvmField
    val classId: Int

    /**
     * Usually the data argument of the target, such as the post, title or download item; in branch
     * 8 it holds the view model and in branch 12 the ComposableLambdaImpl content.
     */
    @JvmField
    val subject: Any?

    @JvmField
    val action: Function<*>

    /**
     * Holds a Modifier, ArtworkPalette, label or second callback depending on classId, and in the
     * fallback branch the ComposableLambdaImpl screen content.
     */
    @JvmField
    val extra: Any?

    constructor(changed: Int, classId: Int, subject: Any?, extra: Any?, action: Function<*>) {
        // The three constructors fill the same slots in different parameter orders, so a caller
        // must follow the order of the one it calls; invoke depends only on which slot each value
        // ends up in.
        this.classId = classId
        this.subject = subject
        this.action = action
        this.extra = extra
    }

    constructor(subject: Any?, extra: Any?, action: Function0<*>, changed: Int, classId: Int) {
        this.classId = classId
        this.subject = subject
        this.extra = extra
        this.action = action
    }

    constructor(action: Function0<*>, modifier: Modifier, subject: Any?, changed: Int, classId: Int) {
        this.classId = classId
        this.action = action
        // The modifier goes into extra, which the branches for classId 0, 3, 8, 9 and 12 read as a
        // Modifier.
        this.extra = modifier
        this.subject = subject
    }

    // Recomposes the composable selected by classId with the captured arguments.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // A value whose type does not match what its branch expects fails with ClassCastException
        // when the call is replayed, not when the instance is built.
        when (classId) {
            0 -> {
                // Branches 0, 10 and 11 share the constant 385, branch 12 uses 433 and the
                // fallback 439, while the others use 1.
                val flags = updateChangedFlags(385)
                val onClick = action as () -> Unit
                val modifier = extra as Modifier
                composer.runComposable(flags) { BlogPostCard(subject as BlogPost, onClick, modifier) }
            }
            1 -> {
                val flags = updateChangedFlags(1)
                val palette = extra as ArtworkPalette
                val onBack = action as () -> Unit
                composer.runComposable(flags) { SimpleTopBar(subject as String, palette, onBack) }
            }
            2 -> {
                val flags = updateChangedFlags(1)
                val palette = extra as ArtworkPalette
                val onClick = action as () -> Unit
                composer.runComposable(flags) { DownloadProgressButton(subject as DownloadItem, palette, onClick) }
            }
            3 -> {
                val flags = updateChangedFlags(1)
                composer.runComposable(flags) { QueueRow(subject as PlayerQueueEntry, extra as Modifier, action as () -> Unit) }
            }
            4 -> {
                val flags = updateChangedFlags(1)
                // Both callbacks are plain () -> Unit: action becomes the second argument of
                // FolderRow and extra the third.
                composer.runComposable(flags) { FolderRow(subject as DownloadFolder, action as () -> Unit, extra as () -> Unit) }
            }
            5 -> {
                val flags = updateChangedFlags(1)
                // extra must be the callback taking the new String and action the no-argument one;
                // storing them the other way round fails the cast here.
                composer.runComposable(flags) { PlaylistSearchField(subject as String, extra as (String) -> Unit, action as () -> Unit) }
            }
            6 -> {
                val flags = updateChangedFlags(1)
                val onConfirm = action as () -> Unit
                val onDismiss = extra as () -> Unit
                composer.runComposable(flags) { UpdateDialog(subject as AppUpdateInfo, onConfirm, onDismiss) }
            }
            7 -> {
                val flags = updateChangedFlags(1)
                val label = extra as String
                val onClick = action as () -> Unit
                composer.runComposable(flags) { AuthSwitchLink(subject as String, label, onClick) }
            }
            8 -> {
                val flags = updateChangedFlags(1)
                val modifier = extra as Modifier
                val viewModel = subject as ProfileEditViewModel
                composer.runComposable(flags) { ProfileEditScreen(action as () -> Unit, modifier, viewModel) }
            }
            9 -> {
                val flags = updateChangedFlags(1)
                val onClick = action as () -> Unit
                val modifier = extra as Modifier
                composer.runComposable(flags) { BrowseGenreCard(subject as BrowseGenre, onClick, modifier) }
            }
            10 -> {
                val flags = updateChangedFlags(385)
                composer.runComposable(flags) { DownloadOptionsSheet(subject as DownloadUi, action as () -> Unit, extra as () -> Unit) }
            }
            11 -> {
                val flags = updateChangedFlags(385)
                // Here extra is the (String) -> Unit callback and action the no-argument one,
                // while in branch 10 both slots are plain callbacks.
                composer.runComposable(flags) { DetailsSheet(subject as ContentSummary, extra as (String) -> Unit, action as () -> Unit) }
            }
            12 -> {
                val flags = updateChangedFlags(433)
                // The stored ComposableLambdaImpl is passed through composable with a BoxScope
                // receiver type so it fits the content parameter of MiniPlayerIconButton.
                val content = subject as ComposableLambdaImpl
                composer.runComposable(flags) { MiniPlayerIconButton(action as () -> Unit, extra as Modifier, composable<@Composable BoxScope.() -> Unit>(content)) }
            }
            else -> {
                // Reached for every classId outside 0 to 12, negative values included.
                val flags = updateChangedFlags(439)
                val route = subject as String
                val content = extra as ComposableLambdaImpl
                // action is the root top bar and content the screen.
                composer.runComposable(flags) { RootDestination(route, action as @Composable () -> Unit, content as @Composable () -> Unit) }
            }
        }
    }
}
