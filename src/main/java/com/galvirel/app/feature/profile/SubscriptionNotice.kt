/*
 * Pairs a notice type with the message text shown for a subscription.
 */
package com.galvirel.app.feature.profile

data class SubscriptionNotice(val type: NoticeType, val text: String)
