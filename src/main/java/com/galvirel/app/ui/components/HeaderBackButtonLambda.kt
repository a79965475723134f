/*
 * Two composable-content objects for a header: a back-arrow icon and a row pairing a label with a
 * formatted amount. Each is a Function2 over a Composer and a change mask, so it can be passed
 * wherever composable content of that shape is expected. Each reads only the values given to its
 * constructor, and both use the same skip rule.
 */
package com.galvirel.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.appPrimary

class HeaderBackButtonLambda(
    val contentDescription: String,
    val tint: Color,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
    composer.runComposable {
    // Skips only when the low two bits of changed equal 2 and the composer allows skipping. For
    // example, changed = 6 gives 6 and 3 = 2 and may skip, while an odd value such as 7 gives 3
    // and always redraws.
    if ((changed and 3) == 2 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription, tint = tint)
        }
    }
  }
}

// Row showing the payable amount label and the formatted amount.
class AmountRowLambda(
    val amount: Long,
    val currency: String,
) : Function2<Composer, Int, Unit> {
  override fun invoke(composer: Composer, changed: Int) {
    composer.runComposable {
    if ((changed and 3) == 2 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          // SpaceBetween places the label at one end and the amount at the other end of the
          // full-width row.
          Row(
              modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
              horizontalArrangement = Arrangement.SpaceBetween,
              verticalAlignment = Alignment.CenterVertically,
          ) {
            Text(
                text = tx("vip.24fa59", "مبلغ قابل پرداخت"),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleSmall,
            )
            // The amount is a Long and is shown only through formatMoney with the stored currency,
            // in appPrimary and bold.
            Text(
                text = formatMoney(amount, currency),
                color = appPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
          }
        }
    }
  }
}
