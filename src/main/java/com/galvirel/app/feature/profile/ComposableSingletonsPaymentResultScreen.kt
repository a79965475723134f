package com.galvirel.app.feature.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.galvirel.app.core.text.tx

/** Shared slots of the payment result page. */
internal object PaymentResultScreenSlots {
    /** The label of the button that leaves the page once the check is over. */
    val lambda_1: @Composable RowScope.() -> Unit = { Text(tx("vip.20e034", "ادامه")) }
}

/**
 * The name compiled callers use for [PaymentResultScreenSlots]. An alias makes no class of its own, so it does not
 * clash with the ComposableSingletons class that the Compose compiler generates for PaymentResultScreen.kt.
 */
internal typealias `ComposableSingletons$PaymentResultScreenKt` = PaymentResultScreenSlots
