/*
 * Pairs the subscription plans with the payment gateways listed beside them.
 */
package com.galvirel.app.core.model

data class SubscriptionCatalog(
    val plans: List<SubscriptionPlan>,
    val gateways: List<PaymentGateway>,
)
