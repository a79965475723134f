/*
 * Builds two shared composable lambdas once, at class load: lambda_1 wraps the reload icon and
 * lambda_2 the open-in-browser icon.
 */
package com.galvirel.app.feature.webpage;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableSingletons$WebPageScreenKt {
    public static final ComposableLambdaImpl lambda_1;
    public static final ComposableLambdaImpl lambda_2;

    static {
        ComposableSingletons$WebPageScreenKt$lambda_1$1 reloadIcon = ComposableSingletons$WebPageScreenKt$lambda_1$1.INSTANCE;
        // The integer is the group key, and false marks the lambda as untracked.
        lambda_1 = new ComposableLambdaImpl(1278969813, false, reloadIcon);
        ComposableSingletons$WebPageScreenKt$lambda_1$1 openInBrowserIcon = ComposableSingletons$WebPageScreenKt$lambda_1$1.INSTANCE$1;
        lambda_2 = new ComposableLambdaImpl(1490982910, false, openInBrowserIcon);
    }
}
