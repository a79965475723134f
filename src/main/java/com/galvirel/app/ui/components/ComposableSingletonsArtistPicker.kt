/*
 * Holds two composable lambdas, each built once when the object is first accessed and then shared
 * by every caller.
 */
package com.galvirel.app.ui.components

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

public object ComposableSingletonsArtistPicker {
  /**
   * Wraps AppModalBottomSheetLambda1.instance2 under its own fixed key.
   */
  @JvmField
  public val lambda_1: ComposableLambda =
      composableLambdaInstance(
          919_142_765, false, AppModalBottomSheetLambda1.instance2
      )

  /**
   * Wraps instance3, using a key distinct from lambda_1's, so the two stay separate.
   */
  @JvmField
  public val lambda_2: ComposableLambda = composableLambdaInstance(
      456_290_642, false, AppModalBottomSheetLambda1.instance3
  )
}
