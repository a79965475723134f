/*
 * Injection hook for the activity. When its context becomes available, the activity's fields are
 * filled from the app's singleton component. The injected flag makes any later callback a no-op.
 */
package com.galvirel.app;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;

import com.galvirel.app.core.deeplink.DeepLinkBus;

public final class Hilt_MainActivity$1 implements OnContextAvailableListener {
    public final MainActivity this$0;

    public Hilt_MainActivity$1(MainActivity this$0) {
        this.this$0 = this$0;
    }

    /** Injects the activity's fields once, when its context becomes available. */
    @Override
    public final void onContextAvailable(Context context) {
        MainActivity activity = this.this$0;
        // The flag is set before the lookup, so repeat callbacks never inject twice.
        if (!activity.injected) {
            activity.injected = true;
            activity.deepLinkBus = (DeepLinkBus) ((DaggerMusicSaraApp_HiltComponents_SingletonC$ActivityCImpl) (MainActivity_GeneratedInjector) activity.generatedComponent()).getSingletonCImpl().getDeepLinkBusProvider()
                    .get();
        }
    }
}
