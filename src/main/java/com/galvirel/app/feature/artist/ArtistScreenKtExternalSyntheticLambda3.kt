/*
 * Re-runs ArtistContent or ProfileScreenScaffold with captured arguments, picked by classId, which
 * each constructor fixes. The untyped fields hold different values per branch: subject is the
 * ArtistProfile or the title, argument is the item-click callback or the Modifier, and function is
 * the section-click callback or the scaffold's content lambda. invoke casts each field back
 * according to classId, so a field holding the wrong type for its branch fails with
 * ClassCastException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.artist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.ArtistProfile
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.feature.profile.ProfileScreenScaffold
import com.galvirel.app.ui.components.runComposable
import androidx.compose.runtime.updateChangedFlags

class ArtistScreenKtExternalSyntheticLambda3 : Function2<ComposerImpl, Int, Unit> {
    // Selects which composable this instance re-invokes.
    val classId: Int
    val subject: Any
    val flag: Boolean
    val firstCallback: Function0<Unit>
    val argument: Any
    /**
     * Typed as Function<*> so that it can hold either a Function1 of ContentSection or a
     * ComposableLambdaImpl.
     */
    val function: Function<*>
    val secondCallback: Function0<Unit>
    val changed: Int

    /**
     * This constructor always sets classId 0. Its two Function0 values become firstCallback and
     * secondCallback, which reach ArtistContent as its third and sixth arguments.
     */
    constructor(
        profile: ArtistProfile,
        flag: Boolean,
        firstCallback: Function0<Unit>,
        onItemClick: Function2<ContentSummary, PlaybackQueueContext, Unit>,
        onSectionClick: Function1<ContentSection, Unit>,
        secondCallback: Function0<Unit>,
        changed: Int,
    ) {
        this.classId = 0
        this.subject = profile
        this.flag = flag
        this.firstCallback = firstCallback
        this.argument = onItemClick
        this.function = onSectionClick
        this.secondCallback = secondCallback
        this.changed = changed
    }

    /**
     * This constructor always sets classId 1. Title, both callbacks, modifier, flag and content
     * reach ProfileScreenScaffold in that order.
     */
    constructor(
        title: String,
        firstCallback: Function0<Unit>,
        secondCallback: Function0<Unit>,
        modifier: Modifier,
        flag: Boolean,
        content: ComposableLambdaImpl,
        changed: Int,
    ) {
        this.classId = 1
        this.subject = title
        this.firstCallback = firstCallback
        this.secondCallback = secondCallback
        this.argument = modifier
        this.flag = flag
        this.function = content
        this.changed = changed
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: ComposerImpl, changedFlags: Int) {
        when (classId) {
            0 -> {
                // Each branch sets the lowest bit of changed before calling updateChangedFlags, so
                // for example changed 0 becomes 1.
                composer.runComposable(updateChangedFlags(changed or 1)) {
                ArtistContent(
                    subject as ArtistProfile, flag, firstCallback,
                    argument as Function2<ContentSummary, PlaybackQueueContext, Unit>,
                    function as Function1<ContentSection, Unit>, secondCallback,
                )
                }
            }
            else -> {
                // The content is cast to ComposableLambdaImpl first and then to a plain composable
                // function type before it is handed to the scaffold.
                val content = function as ComposableLambdaImpl
                composer.runComposable(updateChangedFlags(changed or 1)) {
                ProfileScreenScaffold(subject as String, firstCallback, secondCallback, argument as Modifier, flag, content as @Composable () -> Unit)
                }
            }
        }
    }
}
