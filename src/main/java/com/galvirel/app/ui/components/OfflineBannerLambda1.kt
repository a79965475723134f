package com.galvirel.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx

/**
 * Retry button contents shared by the offline banner and the UI state blocks. Each is the row slot
 * itself (a ComposableSlot1), so the ComposableSingletons lambdas wrap a three-argument function.
 */
public object OfflineBannerLambda1 {
  /** Refresh icon followed by the retry label, for a text button. */
  @JvmField
  public val instance0: ComposableSlot1<RowScope> = object : ComposableSlot1<RowScope>() {
    @Composable
    override fun Content(argument: RowScope) {
      Icon(
        imageVector = Icons.Filled.Refresh, contentDescription = null, modifier =
        Modifier.size(18.dp)
      )
      Text(
        text = tx(
            "common.047b2c", "تلاش مجدد"
        ), modifier = Modifier.padding(start = 4.dp), style = MaterialTheme.typography.labelLarge
      )
    }
  }

  /** Plain retry label, for a filled button. */
  @JvmField
  public val instance1: ComposableSlot1<RowScope> = object : ComposableSlot1<RowScope>() {
    @Composable
    override fun Content(argument: RowScope) {
      Text(
        text = tx(
            "common.047b2c", "تلاش مجدد"
        )
      )
    }
  }
}
