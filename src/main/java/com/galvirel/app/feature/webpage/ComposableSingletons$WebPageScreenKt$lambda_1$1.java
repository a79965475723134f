/*
 * Draws one of two web page toolbar icons. classId 0 shows the rounded refresh icon with the
 * reload label, and any other value shows the rounded open-in-new icon with the open-in-browser
 * label. The two shared INSTANCE objects are wrapped by ComposableSingletons$WebPageScreenKt. Each
 * label comes from AppTextsKt.tx by key, with an inline fallback string, and the icon tint is the
 * theme's muted color.
 */
package com.galvirel.app.feature.webpage;

import androidx.compose.material.icons.Icons;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.material.icons.rounded.OpenInNewKt;
import androidx.compose.material.icons.rounded.RefreshKt;

import com.galvirel.app.core.text.AppTextsKt;
import com.galvirel.app.ui.theme.ColorKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$WebPageScreenKt$lambda_1$1 implements Function2 {
    public static final ComposableSingletons$WebPageScreenKt$lambda_1$1 INSTANCE = new ComposableSingletons$WebPageScreenKt$lambda_1$1(0);
    public static final ComposableSingletons$WebPageScreenKt$lambda_1$1 INSTANCE$1 = new ComposableSingletons$WebPageScreenKt$lambda_1$1(1);
    // 0: reload icon, otherwise: open-in-browser icon
    public final int classId;

    public ComposableSingletons$WebPageScreenKt$lambda_1$1(int i) {
        this.classId = i;
    }

    @Override
    public final Object invoke(final Object composer, Object changed) {
        switch (this.classId) {
            case 0: {
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // When the two low changed bits equal 2, nothing has changed, so a skipping
                // composer jumps to the end of the group and keeps the earlier output.
                if ((((Number) changed).intValue() & 3) == 2 && composerImpl.getSkipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    // The trailing 0 and 4 are the changed and default masks; 4 sets bit 2,
                    // marking the third argument, passed as null, as defaulted.
                    WebPageToolbarIconKt.ToolbarIcon(RefreshKt.getRefresh(Icons.Rounded.INSTANCE), AppTextsKt.tx("profile.webpage_reload", "بارگذاری مجدد"), null, ColorKt.getAppMuted(composerImpl), composerImpl, 0, 4);
                }
                return Unit.INSTANCE;
            }
            default: {
                ComposerImpl composerImpl2 = (ComposerImpl) composer;
                if ((((Number) changed).intValue() & 3) == 2 && composerImpl2.getSkipping()) {
                    composerImpl2.skipToGroupEnd();
                } else {
                    WebPageToolbarIconKt.ToolbarIcon(OpenInNewKt.getOpenInNew(Icons.Rounded.INSTANCE), AppTextsKt.tx("profile.webpage_open_browser", "باز کردن در مرورگر"), null, ColorKt.getAppMuted(composerImpl2), composerImpl2, 0, 4);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
