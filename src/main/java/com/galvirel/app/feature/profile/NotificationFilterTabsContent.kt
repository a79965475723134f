/*
 * Captures NotificationFilterTabs' arguments in an object usable as a composable lambda. invoke
 * draws the tabs with exactly those values.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composable

internal class NotificationFilterTabsContent(
    private val filter: NotificationFilter,
    private val count: Int,
    private val activeCount: Int,
    private val onSelect: (NotificationFilter) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        NotificationFilterTabs(filter, count, activeCount, onSelect)
    }
}
