/*
 * Composable content lambda that renders one ContentSummary with a click handler. classId 0 shows
 * it as HomePosterCard, and any other classId shows it as SearchResultRow, with the same onClick
 * in both cases. The first argument must be a ComposerImpl, and the body runs through
 * runComposable with updateChangedFlags(1).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.home

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.ui.components.runComposable
import com.galvirel.app.feature.search.SearchResultRow

class HomeScreenLambda15(
    val item: ContentSummary,
    val onClick: () -> Unit,
    changed: Int,
    val classId: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p0: Any?, p1: Any?) {
        (p0 as ComposerImpl).let { composerImpl ->
            when (classId) {
                0 -> {
                    composerImpl.runComposable(updateChangedFlags(1)) { HomePosterCard(item, onClick) }
                }
                else -> {
                    composerImpl.runComposable(updateChangedFlags(1)) { SearchResultRow(item, onClick) }
                }
            }
        }
    }
}
