/*
 * Composable body that draws the app's root navigation UI, or skips the call when Compose reports
 * no change.
 */
package com.galvirel.app;

import androidx.compose.runtime.ComposerImpl;

import com.galvirel.app.ui.navigation.AppNavGraphKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Root content of the main activity. */
public final class ComposableSingletons$MainActivityKt$lambda_1$1 implements Function2 {
    public static final ComposableSingletons$MainActivityKt$lambda_1$1 INSTANCE = new ComposableSingletons$MainActivityKt$lambda_1$1();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposerImpl composer = (ComposerImpl) obj;
        // Change flags with their low two bits equal to 2, together with a skipping composer, mean
        // the previous output can be reused as is.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            AppNavGraphKt.MusicSaraRoot(null, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
