/*
 * Holds the row contents for the drawer's login and register buttons as lambdas kept in a
 * singleton object. Each lambda lays out, inside a RowScope, a 16dp icon with no content
 * description, then a 6dp spacer, then a Text whose label comes from tx given a key and an inline
 * string.
 */
package com.galvirel.app.ui.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Login
import androidx.compose.material.icons.rounded.HowToReg
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galvirel.app.core.text.tx

/**
 * The object creates each lambda once, when it is first initialized, so callers get the same
 * instance on every recomposition.
 */
internal object ComposableSingletonsAppDrawerKt {
  // Content of the outlined login button: icon followed by its label
  public val lambda_1: @Composable RowScope.() -> Unit = {
    Icon(Icons.AutoMirrored.Rounded.Login, null, Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    Text(tx("nav.32a81e", "\u0648\u0631\u0648\u062f"))
  }

  // Content of the register button: icon followed by its label
  public val lambda_2: @Composable RowScope.() -> Unit = {
    Icon(Icons.Rounded.HowToReg, null, Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    Text(tx("nav.fc4a4f", "\u062b\u0628\u062a\u200c\u0646\u0627\u0645"))
  }
}
