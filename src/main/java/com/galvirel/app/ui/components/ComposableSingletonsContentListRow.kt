/*
 * Holds two composable lambdas, each created once on first access of the object and reused by
 * every caller afterwards.
 */
package com.galvirel.app.ui.components

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

public object ComposableSingletonsContentListRow {
  /**
   * Wraps AppModalBottomSheetLambda1.instance5 under its own fixed key.
   */
  @JvmField
  public val lambda_1: ComposableLambda =
      composableLambdaInstance(
          1_985_708_212, false, AppModalBottomSheetLambda1.instance5
      )

  /**
   * Wraps instance6; its key differs from lambda_1's, so they stay separate.
   */
  @JvmField
  public val lambda_2: ComposableLambda =
      composableLambdaInstance(
          729_299_765, false, AppModalBottomSheetLambda1.instance6
      )
}
