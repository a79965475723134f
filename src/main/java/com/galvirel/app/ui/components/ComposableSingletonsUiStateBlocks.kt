/*
 * Holds one composable lambda that draws only the text label for key common.047b2c, without an
 * icon.
 */
package com.galvirel.app.ui.components

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

public object ComposableSingletonsUiStateBlocks {
  /**
   * Wraps OfflineBannerLambda1.instance1, exposed as a static field.
   */
  @JvmField
  public val lambda_1: ComposableLambda =
      composableLambdaInstance(
          1_906_919_920, false, OfflineBannerLambda1.instance1
      )
}
