package com.galvirel.app.core.auth;

import kotlin.text.Regex;

/**
 * Holds the pattern for a one-time code in an SMS body: exactly six digits that are not
 * directly preceded or followed by a letter, digit, {@code +} or {@code /}, so a six-digit
 * run inside a longer token is rejected.
 */
public abstract class OtpSmsRetrieverKt {
    /**
     * Lookarounds consume nothing, so "Code: 123456." yields exactly "123456".
     */
    public static final Regex OtpCodePattern = new Regex("(?<![0-9A-Za-z+/])[0-9]{6}(?![0-9A-Za-z+/])");
}
