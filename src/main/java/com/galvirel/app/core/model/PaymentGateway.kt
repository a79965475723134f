/*
 * One payment gateway's id and display name, plus separate image and icon URLs.
 */
package com.galvirel.app.core.model

data class PaymentGateway(
    val id: String,
    val name: String,
    val imageUrl: String,
    val iconUrl: String,
)
