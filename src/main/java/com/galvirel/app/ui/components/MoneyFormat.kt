package com.galvirel.app.ui.components

import com.galvirel.app.core.time.toPersianDigits
import java.util.Locale

/** An amount with Persian digits and thousands separators, followed by its currency label. */
fun formatMoney(amount: Long, currency: String): String {
    val digits = String.format(Locale.US, "%,d", amount).replace(',', '٬').toPersianDigits()
    return if (currency.isBlank()) digits else "$digits $currency"
}
