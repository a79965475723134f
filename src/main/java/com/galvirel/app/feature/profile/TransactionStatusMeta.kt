/*
 * Display attributes for a transaction status: label text, Compose color and icon.
 */
package com.galvirel.app.feature.profile

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class TransactionStatusMeta(val label: String, val color: Color, val icon: ImageVector)
