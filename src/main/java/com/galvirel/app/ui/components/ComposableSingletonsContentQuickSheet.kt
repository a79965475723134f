/*
 * Keeps two composable lambdas, each built a single time when the object is first accessed and
 * shared by every caller afterwards.
 */
package com.galvirel.app.ui.components

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

public object ComposableSingletonsContentQuickSheet {
  /**
   * Wraps AppModalBottomSheetLambda1.instance9 under its own fixed key.
   */
  @JvmField
  public val lambda_1: ComposableLambda =
      composableLambdaInstance(
          964_908_834, false, AppModalBottomSheetLambda1.instance9
      )

  /**
   * Wraps instance10, keyed apart from lambda_1 so the two stay separate.
   */
  @JvmField
  public val lambda_2: ComposableLambda =
      composableLambdaInstance(
          -1_662_902_755, false, AppModalBottomSheetLambda1.instance10
      )
}
