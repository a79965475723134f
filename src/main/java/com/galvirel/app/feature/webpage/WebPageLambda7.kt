/*
 * Acts as a composable callback that, when invoked with a composer, renders WebPageScreen with the
 * arguments captured at construction. The lambda can be rerun on each call to redraw the same
 * screen with the same URL, back handling, modifier and view model.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.webpage

import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

import com.galvirel.app.ui.components.WebPageScreen
import com.galvirel.app.ui.components.runComposable

internal class WebPageLambda7(
    private val initialUrl: String,
    private val openInBrowser: String,
    private val canGoBack: Boolean,
    private val onGoBack: () -> Unit,
    private val modifier: Modifier,
    private val fromBrowse: Boolean,
    private val viewModel: WebPageViewModel,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        composer.runComposable(updateChangedFlags(1)) {
        // Arguments are passed positionally in declaration order, so any change to this
        // constructor's or WebPageScreen's parameter order must be made in both places.
        WebPageScreen(
            initialUrl,
            openInBrowser,
            canGoBack,
            onGoBack,
            modifier,
            fromBrowse,
            viewModel,
        )
        }
    }
}
