package com.galvirel.app.core.model;

import kotlin.UIntArray$Iterator;
import kotlin.enums.EnumEntriesList;

@SuppressWarnings("unchecked")
public final class AppThemeMode$Companion {

    /**
     * Decode a string value back to {@link AppThemeMode}. Unknown values fall back to
     * System.
     */
    public static AppThemeMode fromValue(String value) {
        AppThemeMode match;
        EnumEntriesList entries = AppThemeMode.$ENTRIES;
        // Scans entries in declaration order; the first entry whose value matches wins.
        UIntArray$Iterator it = new UIntArray$Iterator(6, entries);
        while (true) {
            if (!it.hasNext()) {
                match = null;
                break;
            }
            Object next = it.next();
            // Exact, case-sensitive match; a null or empty input matches nothing.
            if (((AppThemeMode) next).value.equals(value)) {
                match = (AppThemeMode) next;
                break;
            }
        }
        AppThemeMode mode = match;
        // Any unmatched input yields System, so this never returns null.
        return mode == null ? AppThemeMode.System : mode;
    }
}
