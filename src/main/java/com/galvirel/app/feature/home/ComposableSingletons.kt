/*
 * Holds two ready-made composable lambdas as fields of one singleton object, so each lambda value
 * is built once and reused. lambda2 draws a padded column with a title line and a muted body line.
 * lambda1 is a lazy-list item that places EmptyHomeState inset by the screen's horizontal padding.
 * Neither lambda reads outside state, so they can be shared freely.
 */
package com.galvirel.app.feature.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.AppMuted
import com.galvirel.app.ui.theme.ScreenHorizontalPadding
import androidx.compose.foundation.lazy.LazyItemScope

/**
 * Being a Kotlin object, its vals are initialized once, on first access, and shared by every
 * caller.
 */
internal object ComposableSingletons {
    // Placeholder card shown while there is no home section to display.
    val lambda2: @Composable () -> Unit =
        {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Title line in semibold titleMedium with the theme's onSurface color; its text
                // comes from tx, called with a key and a literal.
                Text(
                    text = tx(
                        "home.70f116",
                        "\u0641\u0639\u0644\u0627 \u0628\u062e\u0634\u06cc \u0628\u0631\u0627\u06cc \u0646\u0645\u0627\u06cc\u0634 \u0646\u062f\u0627\u0631\u06cc\u0645",
                    ),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                // Body line uses the fixed AppMuted color rather than a colorScheme entry;
                // spacedBy(10.dp) leaves 10 dp between it and the title.
                Text(
                    text = tx(
                        "home.f9c8ef",
                        "\u0628\u0647 \u0645\u062d\u0636 \u0622\u0645\u0627\u062f\u0647 \u0634\u062f\u0646 \u0645\u062d\u062a\u0648\u0627\u06cc \u0635\u0641\u062d\u0647 \u0627\u0635\u0644\u06cc\u060c \u0627\u06cc\u0646\u062c\u0627 \u0628\u0627 \u0647\u0645\u0627\u0646 \u0627\u0633\u062a\u0627\u06cc\u0644 \u062c\u062f\u06cc\u062f \u067e\u0631 \u0645\u06cc\u200c\u0634\u0648\u062f.",
                    ),
                    style = MaterialTheme.typography.bodyMedium,
                    color = AppMuted,
                )
            }
        }

    // Lazy list item showing the empty home state.
    val lambda1: @Composable LazyItemScope.() -> Unit =
        {
            EmptyHomeState(modifier = Modifier.padding(horizontal = ScreenHorizontalPadding))
        }
}
