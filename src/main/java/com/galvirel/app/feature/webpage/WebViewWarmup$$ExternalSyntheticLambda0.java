/*
 * An idle handler that asks WebSettings for the default user agent, using the captured context,
 * once the message queue is idle.
 */
package com.galvirel.app.feature.webpage;

import android.content.Context;
import android.os.MessageQueue;
import android.webkit.WebSettings;

import kotlin.ResultKt;

public final class WebViewWarmup$$ExternalSyntheticLambda0 implements MessageQueue.IdleHandler {
   public final Context f$0;

   public WebViewWarmup$$ExternalSyntheticLambda0(Context context) {
      f$0 = context;
   }

   // Resolves the default user agent once while idle; failures are ignored.
   @Override
   public final boolean queueIdle() {
      Context context = f$0;

      try {
         WebSettings.getDefaultUserAgent(context);
      } catch (Throwable e) {
         ResultKt.createFailure(e);
      }

      // Returning false takes the handler off the queue after its first run, so the lookup happens
      // only once.
      return false;
   }
}
