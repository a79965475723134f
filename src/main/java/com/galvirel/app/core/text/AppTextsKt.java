/*
 * Resolves user-facing copy by key. Each lookup uses a non-blank entry from AppTexts overrides and
 * otherwise falls back to a caller-supplied default. The chosen template then goes through
 * AppTexts.format. The two tx overloads differ only in the placeholder arguments passed. txPanel
 * adds a per-panel default between the override and the global default.
 */
package com.galvirel.app.core.text;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import kotlin.Pair;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class AppTextsKt {
    /**
     * Matches {name} tokens made of letters, digits and underscores, and captures the name in
     * group 1.
     */
    @NonNull
    public static final Regex PLACEHOLDER = new Regex("\\{([A-Za-z0-9_]+)\\}");

    /** A resolved copy entry: the [fallback] unless an override is present. */
    @NonNull
    public static String tx(@NonNull String key, @NonNull String fallback) {
        String override = AppTexts.INSTANCE.getOverrides().get(key);
        // Blank or whitespace-only overrides count as missing, so they cannot blank out the
        // default.
        if (override == null || StringsKt.isBlank(override)) override = null;
        if (override != null) fallback = override;
        return AppTexts.INSTANCE.format(fallback, NO_ARGS);
    }

    /** A resolved copy entry with `{token}` placeholders substituted from [args]. */
    @NonNull
    public static String tx(@NonNull String key, @NonNull String fallback, @NonNull Pair<String, ?>... args) {
        String override = AppTexts.INSTANCE.getOverrides().get(key);
        if (override == null || StringsKt.isBlank(override)) override = null;
        if (override != null) fallback = override;
        return AppTexts.INSTANCE.format(fallback, args);
    }

    /** Tx-panel lookup: global override → the panel's own [panelFallback] → global [fallback]. */
    @NonNull
    public static String txPanel(@NonNull String key, @NonNull String fallback, @Nullable String panelFallback) {
        String override = AppTexts.INSTANCE.getOverrides().get(key);
        if (override == null || StringsKt.isBlank(override)) override = null;
        String base = fallback;
        if (override != null) {
            base = override;
        } else {
            String panel = panelFallback;
            if (panel != null) {
                if (StringsKt.isBlank(panel)) panel = null;
                if (panel != null) base = panel;
            }
        }
        return AppTexts.INSTANCE.format(base, NO_ARGS);
    }

    /**
     * Shared empty argument array passed by the lookups that take no placeholder arguments.
     */
    @NonNull
    public static final Pair[] NO_ARGS = new Pair[0];
}
