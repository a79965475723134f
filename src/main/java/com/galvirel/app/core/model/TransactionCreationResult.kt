/*
 * Holds a created transaction's payment URL and its accompanying message.
 */
package com.galvirel.app.core.model

data class TransactionCreationResult(
    val paymentUrl: String,
    val message: String
)
