/*
 * Captures every argument of a DownloadsTopBar call so the top bar can be drawn again with a new
 * composer; invoke replays the stored title, back action, modifier, edge flag and actions, along
 * with the captured flag and default masks.
 */
package com.galvirel.app.feature.downloads;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DownloadsTopBarKt$$ExternalSyntheticLambda0 implements Function2 {
   public final String f$0;
   public final Function0 f$1;
   public final Modifier.Companion f$2;
   public final boolean f$3;
   public final Function2 f$4;
   public final int f$5;
   public final int f$6;

   public DownloadsTopBarKt$$ExternalSyntheticLambda0(String title, Function0 onBack, Modifier.Companion modifier, boolean scrolledEdge, Function2 actions, int changed, int i) {
      f$0 = title;
      f$1 = onBack;
      f$2 = modifier;
      f$3 = scrolledEdge;
      f$4 = actions;
      f$5 = changed;
      f$6 = i;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Function2 function2 = f$4;
      int defaults = f$6;
      // The second invoke argument is not used; the captured flags get their low bit set and pass
      // through updateChangedFlags before the replayed call.
      DownloadsTopBarKt.DownloadsTopBar(f$0, f$1, f$2, f$3, function2, (ComposerImpl) composer, RecomposeScopeImplKt.updateChangedFlags(f$5 | 1), defaults);
      return Unit.INSTANCE;
   }
}
