package com.galvirel.app.core.model

/**
 * Prices are whole amounts in currencyLabel; realPrice is the price before discount.
 */
data class SubscriptionPlan(
    val id: String,
    val name: String,
    val description: String,
    val basePrice: Long,
    val discountedPrice: Long,
    val realPrice: Long,
    val currencyLabel: String,
    val listOrder: Int,
)
