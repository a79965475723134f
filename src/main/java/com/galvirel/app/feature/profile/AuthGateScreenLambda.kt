package com.galvirel.app.feature.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

/**
 * List content built for a profile page; [classId] 7 is the VIP purchase form over the
 * purchase state [state] and [viewModel]. [selection] is the page's own state holder, which the
 * form does not read.
 */
@Suppress("UNCHECKED_CAST")
class `AuthGateScreenKt$$ExternalSyntheticLambda0`(
    private val state: MutableState<*>,
    private val viewModel: SubscriptionPurchaseViewModel,
    private val selection: MutableState<*>,
    private val classId: Int,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.item(key = "purchase-form") {
            Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                SubscriptionPurchaseForm(state as State<SubscriptionPurchaseUiState>, viewModel)
            }
        }
    }
}
