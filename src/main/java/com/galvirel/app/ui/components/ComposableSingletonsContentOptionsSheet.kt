/*
 * Keeps two composable lambdas, each built a single time when the object is first accessed and
 * shared by every caller afterwards.
 */
package com.galvirel.app.ui.components

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

public object ComposableSingletonsContentOptionsSheet {
  /**
   * Wraps AppModalBottomSheetLambda1.instance7 under its own fixed key.
   */
  @JvmField
  public val lambda_1: ComposableLambda =
      composableLambdaInstance(
          2_023_715_496, false, AppModalBottomSheetLambda1.instance7
      )

  /**
   * Wraps instance8, keyed apart from lambda_1 so the two stay separate.
   */
  @JvmField
  public val lambda_2: ComposableLambda =
      composableLambdaInstance(
          2_003_661_709, false, AppModalBottomSheetLambda1.instance8
      )
}
