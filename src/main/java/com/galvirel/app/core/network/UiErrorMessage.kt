package com.galvirel.app.core.network

/**
 * The title and message are required; details defaults to null.
 */
data class UiErrorMessage(
  val title: String,
  val message: String,
  /**
   * Optional technical details of the failure.
   */
  val details: String? = null,
)
