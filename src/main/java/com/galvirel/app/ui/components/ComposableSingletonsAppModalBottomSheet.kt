/*
 * Holds one composable lambda around AppModalBottomSheetLambda1.instance1, created once when the
 * object is first accessed.
 */
package com.galvirel.app.ui.components

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

public object ComposableSingletonsAppModalBottomSheet {
  /**
   * JvmField exposes it as a static field, so every caller reads the same instance.
   */
  @JvmField
  public val lambda_1: ComposableLambda =
      composableLambdaInstance(
          -394_454_834, false, AppModalBottomSheetLambda1.instance1
      )
}
