/*
 * Wraps two fixed intro-screen blocks as composable lambdas, each built once under its own
 * constant key: the offline icon and the retry button content.
 */
package com.galvirel.app.feature.intro

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsIntroScreen {
    @JvmField
    val lambda_1: ComposableLambda =
        composableLambdaInstance(
            key = 105145608,
            tracked = false,
            block = IntroScreenLambda1,
        )

    @JvmField
    val lambda_2: ComposableLambda =
        composableLambdaInstance(
            key = 1231733075,
            tracked = false,
            block = IntroScreenLambda2.INSTANCE,
        )
}
