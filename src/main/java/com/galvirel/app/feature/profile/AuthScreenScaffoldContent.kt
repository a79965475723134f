/*
 * Stores every argument of an AuthScreenScaffold call and replays that call inside runComposable
 * when it is invoked with a composer. The changedFlags it receives are ignored.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.galvirel.app.ui.components.runComposable

internal class AuthScreenScaffoldContent(
    private val title: String,
    private val subtitle: String,
    private val message: String,
    private val messageKind: AuthMessageKind,
    private val containerColor: Long,
    private val onBack: () -> Unit,
    private val onMessageShown: () -> Unit,
    private val icon: ImageVector,
    private val modifier: Modifier,
    private val primaryActionText: String?,
    private val secondaryActionText: String?,
    private val content: ComposableLambdaImpl,
    private val changed: Int,
) : (ComposerImpl, Int) -> Unit {
    /**
     * The flags are changed with its lowest bit set, so 0b1000 becomes 0b1001. Null action texts
     * reach AuthScreenScaffold as empty strings through orEmpty, so the scaffold gets the same
     * value for a missing action as for an empty one. content is cast from ComposableLambdaImpl
     * back to a composable function type at the call.
     */
    override fun invoke(composer: ComposerImpl, changedFlags: Int) = composer.runComposable(updateChangedFlags(changed or 0b0001)) {
        AuthScreenScaffold(
        title, subtitle, message, messageKind, containerColor, onBack,
        onMessageShown, icon, modifier, primaryActionText.orEmpty(),
        secondaryActionText.orEmpty(), content as @Composable () -> Unit,
        )
    }
}
