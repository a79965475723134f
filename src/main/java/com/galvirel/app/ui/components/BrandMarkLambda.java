/*
 * Packs two unrelated restart lambdas into one class: variant 0 replays BrandLogoImage and variant
 * 1 replays DownloadsEmptyState. Each constructor fixes the variant and fills the shared slots
 * image, text and extra with its own argument types, and invoke casts them back by variant. Both
 * variants store and replay the two flags words the same way, with changed given its low bit
 * through | 1.
 */
package com.galvirel.app.ui.components;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.ContentScale;

import com.galvirel.app.core.appearance.CachedLogo;
import com.galvirel.app.feature.downloads.DownloadsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BrandMarkLambda implements Function2 {
    /** Selects which composable this restart lambda re-invokes. */
    public final int variant;
    /**
     * CachedLogo for variant 0, ImageVector for variant 1.
     */
    public final Object image;
    public final String text;
    /**
     * ContentScale for variant 0, the message String for variant 1.
     */
    public final Object extra;
    public final Modifier modifier;
    public final int changed;
    public final int changed2;

    /**
     * Variant 0: extra holds the content scale, which invoke casts back to ContentScale before
     * calling BrandLogoImage.
     */
    public BrandMarkLambda(CachedLogo logo, Modifier modifier, String text, ContentScale scale, int changed, int changed2) {
        this.variant = 0;
        this.image = logo;
        this.modifier = modifier;
        this.text = text;
        this.extra = scale;
        this.changed = changed;
        this.changed2 = changed2;
    }

    /**
     * Variant 1 puts the title in text and the message in extra, which matches the casts in the
     * default branch.
     */
    public BrandMarkLambda(ImageVector icon, String title, String message, Modifier modifier, int changed, int changed2) {
        this.variant = 1;
        this.image = icon;
        this.text = title;
        this.extra = message;
        this.modifier = modifier;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0: {
                ComposerImpl composer = (ComposerImpl) p1;
                ((Integer) p2).intValue();
                BrandMarkKt.BrandLogoImage((CachedLogo) this.image, this.modifier, this.text, (ContentScale) this.extra, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
                return Unit.INSTANCE;
            }
            // Every variant other than 0 lands here, but the constructors set only 0 or 1, so this
            // branch always runs with variant 1.
            default: {
                ComposerImpl composer = (ComposerImpl) p1;
                ((Integer) p2).intValue();
                DownloadsScreenKt.DownloadsEmptyState((ImageVector) this.image, this.text, (String) this.extra, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed2);
                return Unit.INSTANCE;
            }
        }
    }
}
