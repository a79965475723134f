/*
 * Shows the VIP purchase page. It draws the plan list, gateway grid, coupon field and a pay footer
 * from the view model's UI state, and sends plan, gateway, coupon and pay actions back to it.
 * Besides the state, the view model emits payment URLs and login requests as one-off events, and
 * two effects turn these into an external link and the caller's login callback. A full-screen
 * loader or error replaces the form only while no plans have arrived. The amount in the footer
 * comes from a verified coupon first, then from the selected plan.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galvirel.app.core.model.PaymentGateway
import com.galvirel.app.core.model.SubscriptionPlan
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.blog.couponCheckButtonContent
import com.galvirel.app.ui.components.Artwork
import com.galvirel.app.ui.components.HeaderBackButton
import com.galvirel.app.ui.components.formatMoney
import com.galvirel.app.ui.components.openExternalLink
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appPrimarySoft
import com.galvirel.app.ui.theme.appSuccess
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appText
import com.galvirel.app.ui.theme.brandDanger

/**
 * The VIP purchase page: pick a plan and a gateway, optionally verify a coupon, then pay. The
 * payment page opens outside the app; a signed-out user is sent to the login.
 */
@Composable
fun ProfileSubscriptionScreen(
    onBack: () -> Unit,
    onLoginRequired: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: SubscriptionPurchaseViewModel = hiltViewModel(),
) {
    // The State object is kept as well as its value because the form and the coupon button's
    // content receive the holder itself. This call also stops collecting while the lifecycle is
    // below STARTED.
    val stateHolder = viewModel.uiState.collectAsStateWithLifecycle()
    val state = stateHolder.value
    val context = LocalContext.current
    // Keyed on the view model, so the collector starts once and restarts only if a different view
    // model instance is passed. Each emitted URL is opened with the current context.
    LaunchedEffect(viewModel) {
        viewModel.paymentUrls.collect { url -> context.openExternalLink(url) }
    }
    // Each login request emitted by the view model calls the caller's callback once. The value
    // carried by the event is ignored.
    LaunchedEffect(viewModel) {
        viewModel.loginRequests.collect { onLoginRequired() }
    }
    // This is null when no plan's id equals the selected id, for example while the catalog is
    // still empty. The footer then shows 0 and the pay button is disabled.
    val plan = state.catalog.plans.firstOrNull { it.id == state.selectedPlanId }
    Column(modifier = modifier.fillMaxSize().background(appBackground)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            HeaderBackButton(onBack)
        }
        when {
            // The loader and the error block appear only while the plan list is empty. A reload or
            // error after plans exist keeps the form on screen.
            state.isLoading && state.catalog.plans.isEmpty() -> CenterLoader()
            state.error != null && state.catalog.plans.isEmpty() -> ErrorBlock(
                message = state.error,
                modifier = Modifier.fillMaxSize(),
                onRetry = viewModel::refresh,
            )
            else -> {
                // The weight gives the scrolling column all height left after the header, so the
                // pay footer stays pinned at the bottom.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    SubscriptionPurchaseForm(stateHolder, viewModel)
                    // An empty 8dp row adds space after the last form item at the end of the
                    // scroll.
                    Row(modifier = Modifier.height(8.dp)) {}
                }
                // A verified coupon sets the price; otherwise the plan's own price is paid.
                val price = state.appliedCoupon?.nowPriceValue ?: plan?.let { it.discountedPrice.takeIf { p -> p > 0L } ?: it.basePrice } ?: 0L
                // The button is enabled only when a plan is resolved, a non-blank gateway is
                // selected, and neither the catalog nor a coupon check is loading. Payment loading
                // is passed separately so the footer can show its spinner. Example: with no
                // coupon, discountedPrice 0 and basePrice 50000, the footer shows 50000.
                PayFooter(
                    price,
                    plan?.currencyLabel.orEmpty(),
                    plan != null && state.selectedGatewayId.isNotBlank() && !state.isLoading && !state.isCouponLoading,
                    state.isPaymentLoading,
                    viewModel::pay,
                )
            }
        }
    }
}

/**
 * The purchase form of the VIP page: the intro, the plans, the gateways, the coupon field and its
 * notice, one under another in the caller's column.
 */
@Composable
internal fun SubscriptionPurchaseForm(stateHolder: State<SubscriptionPurchaseUiState>, viewModel: SubscriptionPurchaseViewModel) {
    // The value is read once at the start, so every part of the form uses the same state snapshot
    // during this composition.
    val state = stateHolder.value
    ComposableSingletonsProfileSubscriptionScreen.`lambda-1`()
    Text(
        text = tx("vip.439b48", "انتخاب پلن"),
        color = appText,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleSmall,
    )
    // The card whose id equals the selected id is highlighted, and tapping any card passes its id
    // to selectPlan.
    state.catalog.plans.forEach { item ->
        PlanCard(item, item.id == state.selectedPlanId) { viewModel.selectPlan(item.id) }
    }
    // The gateway heading and grid appear only when the catalog has gateways. Without a non-blank
    // selected gateway, the pay button stays disabled.
    if (state.catalog.gateways.isNotEmpty()) {
        Text(
            text = tx("vip.1dfeee", "درگاه پرداخت"),
            color = appText,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall,
        )
        GatewayGrid(state.catalog.gateways, state.selectedGatewayId, viewModel::selectGateway)
    }
    // The field is disabled while a payment is being created. Its verify button is also disabled
    // during a coupon check, so only one check or payment runs from this form at a time.
    OutlinedTextField(
        value = state.couponCode,
        onValueChange = viewModel::updateCoupon,
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        enabled = !state.isPaymentLoading,
        label = ProfileScreenLambda3.instance17,
        placeholder = ProfileScreenLambda3.instance18,
        trailingIcon = {
            TextButton(
                onClick = viewModel::verifyCoupon,
                enabled = !state.isCouponLoading && !state.isPaymentLoading,
                content = couponCheckButtonContent(stateHolder),
            )
        },
        shape = RoundedCornerShape(16.dp),
    )
    // A null notice shows nothing. Success, Error and Info notices get the success, danger and
    // muted colours.
    state.notice?.let { notice ->
        Text(
            text = notice.text,
            color = when (notice.type) {
                NoticeType.Success -> appSuccess
                NoticeType.Error -> brandDanger
                NoticeType.Info -> appMuted
            },
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Draws one plan as a tappable card: name and optional description on the left, price on the
 * right. When selected, it gets a soft fill and a thicker primary border.
 */
@Composable
private fun PlanCard(plan: SubscriptionPlan, selected: Boolean, onSelect: () -> Unit) {
    // A discounted price above zero wins, otherwise the base price is used. Example:
    // discountedPrice 40000 and basePrice 50000 give 40000, while discountedPrice 0 gives 50000.
    val price = plan.discountedPrice.takeIf { it > 0L } ?: plan.basePrice
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = if (selected) appPrimarySoft else appSurface,
        border = BorderStroke(if (selected) 1.5.dp else 1.dp, if (selected) appPrimary else appBorder),
        onClick = onSelect,
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The weight lets the name column take the free width, pushing the price column to the
            // card's end.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(text = plan.name, color = appText, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                if (plan.description.isNotBlank()) {
                    Text(text = plan.description, color = appMuted, style = MaterialTheme.typography.bodySmall)
                }
            }
            Column(horizontalAlignment = Alignment.End) {
                // The price before discount is shown struck through when it is higher.
                if (plan.realPrice > price) {
                    // Example: realPrice 60000 against a shown price of 45000 draws 60000 struck
                    // through above 45000. When they are equal, only the shown price appears.
                    Text(
                        text = formatMoney(plan.realPrice, plan.currencyLabel),
                        color = appMuted,
                        textDecoration = TextDecoration.LineThrough,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Text(
                    text = formatMoney(price, plan.currencyLabel),
                    color = appPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        }
    }
}

/**
 * The payment gateways, two to a row; the selected one is outlined.
 */
@Composable
fun GatewayGrid(gateways: List<PaymentGateway>, selectedGatewayId: String, onSelect: (String) -> Unit) {
    // Rows are spaced 10dp apart, matching the horizontal gap between the two cards in a row.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // chunked(2) splits the list into pairs. Five gateways give rows of 2, 2 and 1, and an
        // empty list draws no rows.
        gateways.chunked(2).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each card gets weight 1, so the two cards in a row share its width equally.
                row.forEach { gateway ->
                    GatewayCard(
                        gateway = gateway,
                        selected = gateway.id == selectedGatewayId,
                        onSelect = { onSelect(gateway.id) },
                        modifier = Modifier.weight(1f),
                    )
                }
                // An odd last gateway keeps half the width.
                if (row.size == 1) Row(modifier = Modifier.weight(1f)) {}
            }
        }
    }
}

/**
 * One payment gateway: its logo and name.
 */
@Composable
fun GatewayCard(gateway: PaymentGateway, selected: Boolean, onSelect: () -> Unit, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        color = if (selected) appPrimarySoft else appSurface,
        border = BorderStroke(if (selected) 1.5.dp else 1.dp, if (selected) appPrimary else appBorder),
        onClick = onSelect,
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The icon URL is used unless it is blank, in which case the gateway's image URL is
            // shown instead.
            Artwork(url = gateway.iconUrl.ifBlank { gateway.imageUrl }, modifier = Modifier.size(32.dp), cornerRadius = 8.dp)
            // Long gateway names are cut to one line with an ellipsis so both cards in a row keep
            // the same height.
            Text(
                text = gateway.name,
                color = appText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * The bar under the purchase page: the amount to pay and the pay button, which shows a spinner
 * while the transaction is created.
 */
@Composable
fun PayFooter(price: Long, currencyLabel: String, isEnabled: Boolean, isLoading: Boolean, onClick: () -> Unit) {
    // The shadow lifts the footer above the scrolling form that passes beneath it.
    Surface(modifier = Modifier.fillMaxWidth(), color = appSurface, shadowElevation = 8.dp) {
        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The amount column takes the free width, leaving the button at its natural size at
            // the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = tx("vip.24fa59", "مبلغ قابل پرداخت"), color = appMuted, style = MaterialTheme.typography.bodySmall)
                Text(
                    text = formatMoney(price, currencyLabel),
                    color = appText,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
            // The button stays disabled while loading, even if the caller's enabled flag is true.
            Button(
                onClick = onClick,
                enabled = isEnabled && !isLoading,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = appPrimary, contentColor = Color.White),
            ) {
                // While loading, a 20dp white spinner replaces the label inside the same button,
                // so the footer does not change layout.
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp, color = Color.White)
                } else {
                    Text(tx("vip.102595", "پرداخت"))
                }
            }
        }
    }
}
