/*
 * Shows the outcome of a payment after the gateway returns and checks it against the subscription
 * state instead of relying on the gateway's status alone. PaymentResultScreen starts
 * PaymentResultViewModel.verify from a LaunchedEffect. verify settles on Failed at once when the
 * status string is not a paid one; otherwise it stays Verifying while it refreshes the
 * subscription and waits for an active one. The UI reads one PaymentResultUiState flow, picks
 * headline, description and icon by phase, and offers the leave button only after Verifying ends.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.HourglassTop
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.policy.AccessPolicyRepository
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appPrimarySoft
import com.galvirel.app.ui.theme.appSuccess
import com.galvirel.app.ui.theme.brandDanger
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * What the payment result page shows: the phase, the days left once active, and the gateway's
 * message.
 */
data class PaymentResultUiState(
    val phase: PaymentResultPhase = PaymentResultPhase.Verifying,
    val remainingDays: Int = 0,
    val message: String = "",
)

/**
 * Checks the subscription again after the gateway sent the user back. The page says the
 * subscription is active only when the server's subscription check says so; a paid transaction
 * whose subscription is not active yet shows as pending.
 */
class PaymentResultViewModel(
    private val accessPolicyRepository: AccessPolicyRepository,
) : ViewModel() {
    /**
     * Starts in Verifying with no days and no message, so the first frame shows the spinner before
     * verify has run.
     */
    private val _uiState = MutableStateFlow(PaymentResultUiState())
    val uiState: StateFlow<PaymentResultUiState> = _uiState.asStateFlow()
    /**
     * Limits verify to a single run per view model instance; nothing resets it.
     */
    private var started = false

    /**
     * Runs once per page: the subscription is checked again (userInfo) either way. A failed
     * status ends at Failed, a paid one waits for the check.
     */
    fun verify(status: String, message: String) {
        // Later calls, including LaunchedEffect restarts with new arguments, return here without
        // touching the state.
        if (started) return
        started = true
        // The status is trimmed and lowercased before the lookup, so " OK " and "True" count as
        // paid, while an empty or unknown status such as "cancelled" goes to Failed.
        if (status.trim().lowercase(Locale.ROOT) !in PaidStatuses) {
            _uiState.value = PaymentResultUiState(PaymentResultPhase.Failed, 0, message)
            // The subscription is still refreshed after a failed payment, but that refresh is not
            // awaited and does not change this page.
            accessPolicyRepository.refreshSubscription()
            return
        }
        // The gateway message is kept with Verifying so it stays in the state whichever phase
        // follows.
        _uiState.value = PaymentResultUiState(PaymentResultPhase.Verifying, 0, message)
        viewModelScope.launch {
            // join suspends until the refresh job completes, so the wait below starts only after
            // the refresh has run.
            accessPolicyRepository.refreshSubscription().join()
            // The access state follows the check shortly after it ends.
            val active = withTimeoutOrNull(VerifyTimeoutMs) {
                accessPolicyRepository.state.first { it.subscription.isActive }
            }
            _uiState.value = if (active != null) {
                // The days come from the same state that showed the subscription active; 30 days
                // left fills 30 into the description.
                PaymentResultUiState(PaymentResultPhase.Active, active.subscription.remainingDays, message)
            } else {
                // With no active subscription after the timeout, the page shows PendingActivation
                // with 0 days rather than Failed, because the gateway reported a paid status.
                PaymentResultUiState(PaymentResultPhase.PendingActivation, 0, message)
            }
        }
    }

    private companion object {
        /**
         * Compared against the normalized status, so every entry must be lowercase and free of
         * surrounding spaces.
         */
        val PaidStatuses = setOf("success", "ok", "paid", "1", "true")
        /**
         * 8 000 ms bounds how long the spinner, and the missing leave button, last after the
         * refresh ends.
         */
        const val VerifyTimeoutMs = 8_000L
    }
}

/**
 * The page the payment gateway returns to: the phase icon, headline and description, the
 * transaction id, and once the check is over a button that leaves the page.
 */
@Composable
fun PaymentResultScreen(
    status: String,
    transaction: String,
    message: String,
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: PaymentResultViewModel = hiltViewModel(),
) {
    // Lifecycle-aware collection stops reading the flow while the screen is below the started
    // state.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on status and message; the started flag keeps a restart from verifying twice, and
    // transaction is not a key because verify never uses it.
    LaunchedEffect(status, message) { viewModel.verify(status, message) }
    Box(modifier = modifier.fillMaxSize().background(appBackground), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The badge follows the same phase as the two texts below, so all three change
            // together.
            PaymentResultIcon(state.phase)
            // The when covers every PaymentResultPhase as an expression, so a new phase needs a
            // headline here as well as a description and an icon.
            Text(
                text = when (state.phase) {
                    PaymentResultPhase.Verifying -> tx("vip.ac41c2", "\u062f\u0631 \u062d\u0627\u0644 \u0628\u0631\u0631\u0633\u06cc \u067e\u0631\u062f\u0627\u062e\u062a\u2026")
                    PaymentResultPhase.Active -> tx("vip.1c4a7e", "\u0627\u0634\u062a\u0631\u0627\u06a9 \u0648\u06cc\u0698\u0647 \u0641\u0639\u0627\u0644 \u0634\u062f")
                    PaymentResultPhase.PendingActivation -> tx("vip.8262fd", "\u067e\u0631\u062f\u0627\u062e\u062a \u062b\u0628\u062a \u0634\u062f")
                    PaymentResultPhase.Failed -> tx("vip.abb812", "\u067e\u0631\u062f\u0627\u062e\u062a \u0646\u0627\u0645\u0648\u0641\u0642")
                },
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge,
            )
            Text(
                text = when (state.phase) {
                    PaymentResultPhase.Verifying -> tx("vip.f3545b", "\u0644\u0637\u0641\u0627\u064b \u0686\u0646\u062f \u0644\u062d\u0638\u0647 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f\u061b \u062f\u0631 \u062d\u0627\u0644 \u0628\u0647\u200c\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0648\u0636\u0639\u06cc\u062a \u0627\u0634\u062a\u0631\u0627\u06a9 \u0634\u0645\u0627 \u0647\u0633\u062a\u06cc\u0645.")
                    // A positive day count uses the template with remaining_days filled in; 0,
                    // which Active carries when the state reports no days, falls back to the text
                    // without a number.
                    PaymentResultPhase.Active -> if (state.remainingDays > 0) {
                        tx("vip.23c7c9", "\u0627\u0634\u062a\u0631\u0627\u06a9 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0641\u0639\u0627\u0644 \u0634\u062f. {remaining_days} \u0631\u0648\u0632 \u062a\u0627 \u067e\u0627\u06cc\u0627\u0646 \u062f\u0648\u0631\u0647 \u0628\u0627\u0642\u06cc \u0645\u0627\u0646\u062f\u0647 \u0627\u0633\u062a.", "remaining_days" to state.remainingDays)
                    } else {
                        tx("vip.8ef6e7", "\u0627\u0634\u062a\u0631\u0627\u06a9 \u0648\u06cc\u0698\u0647 \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0641\u0639\u0627\u0644 \u0634\u062f.")
                    }
                    PaymentResultPhase.PendingActivation -> tx("vip.d2a13f", "\u067e\u0631\u062f\u0627\u062e\u062a \u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f. \u0641\u0639\u0627\u0644\u200c\u0633\u0627\u0632\u06cc \u0627\u0634\u062a\u0631\u0627\u06a9 \u0645\u0645\u06a9\u0646 \u0627\u0633\u062a \u0686\u0646\u062f \u062f\u0642\u06cc\u0642\u0647 \u0637\u0648\u0644 \u0628\u06a9\u0634\u062f\u061b \u062f\u0631 \u0635\u0648\u0631\u062a \u0639\u062f\u0645 \u0641\u0639\u0627\u0644\u200c\u0633\u0627\u0632\u06cc\u060c \u0635\u0641\u062d\u0647 \u0627\u0634\u062a\u0631\u0627\u06a9 \u0631\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0628\u0627\u0632 \u06a9\u0646\u06cc\u062f.")
                    // A message from the gateway wins over the fixed text.
                    PaymentResultPhase.Failed -> state.message.ifBlank { tx("vip.4b1bd2", "\u067e\u0631\u062f\u0627\u062e\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f \u06cc\u0627 \u0644\u063a\u0648 \u0634\u062f.") }
                },
                color = appMuted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The transaction row is left out entirely when the gateway sent no id.
            if (transaction.isNotBlank()) {
                Text(
                    text = tx("vip.f7df21", "\u0634\u0646\u0627\u0633\u0647 \u062a\u0631\u0627\u06a9\u0646\u0634: {transaction}", "transaction" to transaction),
                    color = appMuted.copy(alpha = 0.7f),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // No way out while the check runs, so the user sees its outcome.
            if (state.phase != PaymentResultPhase.Verifying) {
                // onDone is the only way out this page offers; where it leads is up to the caller.
                Button(
                    onClick = onDone,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = appPrimary, contentColor = Color.White),
                ) {
                    Text(tx("vip.20e034", "ادامه"))
                }
            }
        }
    }
}

/**
 * The round badge of a payment phase: a spinner while verifying, else the phase's icon.
 */
@Composable
fun PaymentResultIcon(phase: PaymentResultPhase) {
    // An 88 dp circle on the soft primary colour, with the 44 dp icon or the 40 dp spinner
    // centered in it.
    Box(
        modifier = Modifier.size(88.dp).background(appPrimarySoft, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        when (phase) {
            PaymentResultPhase.Verifying -> CircularProgressIndicator(modifier = Modifier.size(40.dp), color = appPrimary)
            // The icons carry no content description; the headline text names the phase.
            PaymentResultPhase.Active -> Icon(Icons.Rounded.CheckCircle, contentDescription = null, modifier = Modifier.size(44.dp), tint = appSuccess)
            PaymentResultPhase.PendingActivation -> Icon(Icons.Rounded.HourglassTop, contentDescription = null, modifier = Modifier.size(44.dp), tint = appPrimary)
            PaymentResultPhase.Failed -> Icon(Icons.Rounded.ErrorOutline, contentDescription = null, modifier = Modifier.size(44.dp), tint = brandDanger)
        }
    }
}
