/*
 * Holds one composable lambda around AppModalBottomSheetLambda1.instance4, built once on first
 * access of the object.
 */
package com.galvirel.app.ui.components

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

public object ComposableSingletonsContentCard {
  /**
   * Exposed as a static field; every reader gets this one instance.
   */
  @JvmField
  public val lambda_1: ComposableLambda =
      composableLambdaInstance(
          -738_887_488, false, AppModalBottomSheetLambda1.instance4
      )
}
