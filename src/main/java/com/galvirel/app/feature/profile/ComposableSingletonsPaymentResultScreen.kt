package com.galvirel.app.feature.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galvirel.app.core.text.tx

/** Shared slots of the payment result page, under the names compiled callers use. */
internal object `ComposableSingletons$PaymentResultScreenKt` {
    /** The label of the button that leaves the page once the check is over. */
    val lambda_1: @Composable RowScope.() -> Unit = { Text(tx("vip.20e034", "ادامه")) }
}
