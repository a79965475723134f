/*
 * Holds one shared composable lambda for the root content, created once under a fixed key.
 */
package com.galvirel.app;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$MainActivityKt {
    public static final ComposableLambdaImpl lambda_1 = new ComposableLambdaImpl(-1315180276, false, ComposableSingletons$MainActivityKt$lambda_1$1.INSTANCE);
}
