/*
 * Wraps the update and later button contents from IntroScreenLambda2 as composable lambdas, each
 * built once under its own key.
 */
package com.galvirel.app.feature.intro

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsUpdateDialog {
    @JvmField
    val lambda_1: ComposableLambda =
        composableLambdaInstance(
            key = -1772387281,
            tracked = false,
            block = IntroScreenLambda2.INSTANCE1,
        )

    /**
     * INSTANCE2 reaches the else branch, so it draws only the muted later text.
     */
    @JvmField
    val lambda_2: ComposableLambda =
        composableLambdaInstance(
            key = -1691708914,
            tracked = false,
            block = IntroScreenLambda2.INSTANCE2,
        )
}
