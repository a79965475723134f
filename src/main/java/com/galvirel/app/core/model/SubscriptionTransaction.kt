/*
 * Immutable record of one subscription purchase: a duration in days, a Long price, and gateway,
 * code, date and discount details kept as strings.
 */
package com.galvirel.app.core.model

data class SubscriptionTransaction(
    val id: String,
    val days: Int,
    val price: Long,
    val status: String,
    val gatewayId: String,
    val transactionCode: String,
    val createdAt: String,
    val percentage: String,
    val discount: String
)
