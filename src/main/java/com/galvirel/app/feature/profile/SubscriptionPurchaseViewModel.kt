/*
 * Drives a subscription purchase screen: it loads the plan and gateway catalog, tracks the chosen
 * plan, gateway and coupon in one state flow, checks coupons and starts a payment transaction.
 * `refresh` runs first from `init` and fills the catalog and session token that `verifyCoupon` and
 * `pay` later read from the state. The three loading flags act as locks, so a coupon check and a
 * payment can't overlap. One-off events leave through two shared flows: payment URLs to open, and
 * login requests whenever the stored session is logged out.
 */
package com.galvirel.app.feature.profile

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.data.DefaultMusicRepository
import com.galvirel.app.core.model.SubscriptionCatalog
import com.galvirel.app.core.network.userMessageOr
import com.galvirel.app.core.preferences.AppPreferences
import com.galvirel.app.core.text.tx
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SubscriptionPurchaseViewModel(
    private val repository: DefaultMusicRepository,
    private val preferences: AppPreferences,
) : ViewModel() {
    /**
     * Starts with `isLoading` true because `init` calls `refresh` at once, and the empty catalog
     * and ids stay until that call succeeds.
     */
    internal val _uiState = MutableStateFlow(
        SubscriptionPurchaseUiState(
            isLoading = true,
            isCouponLoading = false,
            isPaymentLoading = false,
            token = "",
            catalog = SubscriptionCatalog(emptyList(), emptyList()),
            selectedPlanId = "",
            selectedGatewayId = "",
            couponCode = "",
            appliedCoupon = null,
            notice = null,
            error = null,
        )
    )
    val uiState: StateFlow<SubscriptionPurchaseUiState> = _uiState.asStateFlow()
    /**
     * No replay and no buffer: `emit` waits for collectors that are present, and a URL emitted
     * while nobody collects is lost.
     */
    private val _paymentUrls = MutableSharedFlow<String>()
    val paymentUrls: SharedFlow<String> = _paymentUrls.asSharedFlow()
    /**
     * The one-slot buffer lets `emit` return without waiting on a slow collector.
     */
    private val _loginRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val loginRequests: SharedFlow<Unit> = _loginRequests.asSharedFlow()

    init {
        refresh()
        viewModelScope.launch {
            // This fires on the first session value too, so opening the screen while logged out
            // requests a login right away. It waits for the screen to collect, since a request
            // with no collector is dropped.
            _loginRequests.subscriptionCount.first { it > 0 }
            preferences.session.collect { session ->
                if (!session.isLoggedIn) {
                    _loginRequests.emit(Unit)
                }
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            val current = _uiState.value
            // Clears the old error but keeps the old catalog on screen while it reloads.
            _uiState.value = current.copy(isLoading = true, error = null)
            runCatching {
                val session = preferences.session.first()
                val catalog = repository.loadSubscriptionCatalog()
                // Keeps the previous choice while the new catalog still lists it, or else takes
                // the first entry, or an empty id if the list is empty. For example, a previous
                // "p2" and new plans [p1, p3] give "p1".
                val selectedPlanId =
                    current.selectedPlanId.takeIf { id -> catalog.plans.any { it.id == id } }
                        ?: catalog.plans.firstOrNull()?.id.orEmpty()
                val selectedGatewayId =
                    current.selectedGatewayId.takeIf { id -> catalog.gateways.any { it.id == id } }
                        ?: catalog.gateways.firstOrNull()?.id.orEmpty()
                // The result is built from the snapshot taken before the load, not from the state
                // as it is when the load ends.
                current.copy(
                    isLoading = false,
                    token = session.userToken,
                    catalog = catalog,
                    selectedPlanId = selectedPlanId,
                    selectedGatewayId = selectedGatewayId,
                    appliedCoupon = current.appliedCoupon.takeIf { selectedPlanId == current.selectedPlanId },
                    error = null,
                )
            }.onSuccess {
                _uiState.value = it
            }.onFailure { error ->
                _uiState.value = current.copy(
                    isLoading = false,
                    error = userMessageOr(tx("vip.8c4df2", "دریافت اطلاعات اشتراک با خطا مواجه شد."), error),
                )
            }
        }
    }

    fun selectPlan(planId: String) {
        val current = _uiState.value
        // Choosing the plan that is already selected returns early, so the applied coupon
        // survives.
        if (current.selectedPlanId == planId) return
        // The coupon was checked for the old plan, so it is cleared along with any notice about
        // it.
        _uiState.value = current.copy(
            selectedPlanId = planId,
            appliedCoupon = null,
            notice = null,
        )
    }

    fun selectGateway(gatewayId: String) {
        val current = _uiState.value
        if (current.isPaymentLoading) return
        _uiState.value = current.copy(selectedGatewayId = gatewayId, notice = null)
    }

    fun updateCoupon(code: String) {
        val current = _uiState.value
        // Edits are ignored while a check or payment is running, so the code in flight matches the
        // code shown.
        if (current.isPaymentLoading || current.isCouponLoading) return
        _uiState.value = current.copy(
            couponCode = code,
            appliedCoupon = null,
            notice = null,
        )
    }

    fun verifyCoupon() {
        val current = _uiState.value
        if (current.isLoading || current.isCouponLoading || current.isPaymentLoading) return
        val planId = current.selectedPlanId
        val coupon = current.couponCode.trim()
        // A blank code or no selected plan shows an error notice and makes no repository call.
        if (coupon.isBlank() || planId.isBlank()) {
            _uiState.value = current.copy(
                notice = SubscriptionNotice(
                    NoticeType.Error,
                    tx("vip.437ee8", "کد تخفیف را برای پلن انتخاب‌شده وارد کن."),
                ),
            )
            return
        }
        viewModelScope.launch {
            // Built from the snapshot read before launch, so this coroutine sets the busy flag and
            // the progress notice together.
            _uiState.value = current.copy(
                isCouponLoading = true,
                notice = SubscriptionNotice(
                    NoticeType.Info,
                    tx("vip.8b2537", "در حال بررسی کد تخفیف..."),
                ),
            )
            runCatching {
                repository.verifyCoupon(
                    planId = planId,
                    couponCode = coupon,
                )
            }.onSuccess { result ->
                _uiState.value = _uiState.value.copy(
                    isCouponLoading = false,
                    appliedCoupon = result,
                    notice = SubscriptionNotice(
                        NoticeType.Success,
                        result.message.ifBlank { tx("vip.a20337", "کد تخفیف با موفقیت اعمال شد.") },
                    ),
                )
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isCouponLoading = false,
                    appliedCoupon = null,
                    notice = SubscriptionNotice(
                        NoticeType.Error,
                        error.message ?: tx("vip.a76239", "کد تخفیف نامعتبر یا منقضی است."),
                    ),
                )
            }
        }
    }

    fun pay() {
        val current = _uiState.value
        if (current.isLoading || current.isCouponLoading || current.isPaymentLoading) return
        viewModelScope.launch {
            _uiState.value = current.copy(isPaymentLoading = true)
            runCatching {
                // A verified coupon's code wins. Otherwise the trimmed typed text is sent even if
                // it was never verified, and it can be empty.
                val coupon = current.appliedCoupon?.code ?: current.couponCode.trim()
                repository.createSubscriptionTransaction(
                    planId = current.selectedPlanId,
                    gatewayId = current.selectedGatewayId,
                    couponCode = coupon,
                )
            }.onSuccess { result ->
                _uiState.value = _uiState.value.copy(
                    isPaymentLoading = false,
                    notice = SubscriptionNotice(
                        NoticeType.Success,
                        result.message.ifBlank { tx("vip.de1606", "تراکنش با موفقیت ثبت شد.") },
                    ),
                )
                var paymentUrl = result.paymentUrl
                val token = current.token
                // Card payment pages need the user's token as a query parameter.
                if (paymentUrl.contains("card_payment", ignoreCase = true) &&
                    token.isNotBlank() &&
                    !paymentUrl.contains("user_token=")
                ) {
                    // Adds to an existing query string or starts one. For example,
                    // "/card_payment?id=5" with token "a b" becomes
                    // "/card_payment?id=5&user_token=a%20b".
                    val separator = if (paymentUrl.contains("?")) "&" else "?"
                    paymentUrl = paymentUrl + separator + "user_token=" + Uri.encode(token)
                }
                // A blank URL can't contain "card_payment", so it reaches this check unchanged and
                // shows an error instead of being emitted.
                if (paymentUrl.isBlank()) {
                    _uiState.value = _uiState.value.copy(
                        notice = SubscriptionNotice(
                            NoticeType.Error,
                            tx("vip.2dcf9e", "لینک پرداخت معتبر نیست."),
                        ),
                    )
                } else {
                    // Suspends until every current collector has taken the URL.
                    _paymentUrls.emit(paymentUrl)
                }
            }.onFailure { error ->
                _uiState.value = _uiState.value.copy(
                    isPaymentLoading = false,
                    notice = SubscriptionNotice(
                        NoticeType.Error,
                        error.message ?: tx("vip.e110bb", "ثبت تراکنش ناموفق بود."),
                    ),
                )
            }
        }
    }
}
