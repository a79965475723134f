package com.galvirel.app.core.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Reads the one-time code from the verification SMS through Google's SMS Retriever API, so the
 * code step can fill itself in. [code] holds the last code read, or "" when there is none.
 * Without Google Play services, or when no SMS arrives in time, [code] stays empty and the user
 * types the code.
 */
class OtpSmsRetriever(private val context: Context) {
    private val _code = MutableStateFlow("")
    val code: StateFlow<String> = _code.asStateFlow()

    private var receiver: BroadcastReceiver? = null

    /**
     * Waits for the next verification SMS (the retriever listens for up to five minutes) and
     * publishes the six-digit code found in it.
     */
    fun startListening() {
        val available = runCatching {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        }.getOrDefault(false)
        if (!available) return
        register()
        runCatching {
            SmsRetriever.getClient(context).startSmsRetriever()
                .addOnFailureListener { unregister() }
        }.onFailure { unregister() }
    }

    fun clearCode() {
        _code.value = ""
    }

    private fun register() {
        if (receiver != null) return
        val smsReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
                val extras = intent.extras ?: return
                val status = BundleCompat.getParcelable(extras, SmsRetriever.EXTRA_STATUS, Status::class.java)
                // Each start delivers one result, a message or a timeout, so the receiver is
                // released either way.
                if (status?.statusCode == CommonStatusCodes.SUCCESS) {
                    val message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE).orEmpty()
                    OtpSmsRetrieverKt.OtpCodePattern.find(message)?.value?.let { _code.value = it }
                }
                unregister()
            }
        }
        receiver = smsReceiver
        // Play services sends the broadcast, so the receiver is exported but guarded by its
        // permission.
        ContextCompat.registerReceiver(
            context,
            smsReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED,
        )
    }

    private fun unregister() {
        val current = receiver ?: return
        receiver = null
        runCatching { context.unregisterReceiver(current) }
    }
}
