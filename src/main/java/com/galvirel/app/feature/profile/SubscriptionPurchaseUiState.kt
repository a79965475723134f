/*
 * Describes the subscription purchase screen: loading flags for the catalog, coupon and payment
 * steps, the token, the chosen plan and gateway, an optional applied coupon, and an optional
 * notice or error message.
 */
package com.galvirel.app.feature.profile

import androidx.compose.runtime.Immutable
import com.galvirel.app.core.model.CouponVerification
import com.galvirel.app.core.model.SubscriptionCatalog

@Immutable
data class SubscriptionPurchaseUiState(
    val isLoading: Boolean = true,
    val isCouponLoading: Boolean = false,
    val isPaymentLoading: Boolean = false,
    val token: String = "",
    val catalog: SubscriptionCatalog = SubscriptionCatalog(emptyList(), emptyList()),
    val selectedPlanId: String = "",
    val selectedGatewayId: String = "",
    val couponCode: String = "",
    val appliedCoupon: CouponVerification? = null,
    val notice: SubscriptionNotice? = null,
    val error: String? = null
)
