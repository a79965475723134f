/*
 * Holds one composable lambda that draws an 18 dp refresh icon followed by the label for key
 * common.047b2c.
 */
package com.galvirel.app.ui.components

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

public object ComposableSingletonsOfflineBanner {
  /**
   * Wraps OfflineBannerLambda1.instance0, exposed as a static field.
   */
  @JvmField
  public val lambda_1: ComposableLambda =
      composableLambdaInstance(
          1_584_576_600, false, OfflineBannerLambda1.instance0
      )
}
