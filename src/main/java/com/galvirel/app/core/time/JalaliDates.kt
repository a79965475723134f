package com.galvirel.app.core.time

import android.icu.util.Calendar
import android.icu.util.TimeZone
import android.icu.util.ULocale

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Locale

/**
 * Jalali (Persian/Solar Hijri) date rendering in the Tehran zone, e.g.
 * "1404/12/05" or "1404/12/05 - 14:30" in Persian digits.
 * Android ships ICU persian calendar data since API 24 — no extra dependency.
 */
val TehranZone: ZoneId = ZoneId.of("Asia/Tehran")

/**
 * Parses a server-sent timestamp into an absolute [Instant].
 *
 * Handled shapes, in order:
 *   1. ISO with offset / `Z` (+ fractional seconds) — unambiguous;
 *   2. `"2024-01-15 14:30:00"` and other bare datetimes — wall clock in
 *      [bareZone];
 *   3. a bare epoch-seconds number.
 * Returns null for blank or unparseable input.
 */
fun parseServerInstant(raw: String, bareZone: ZoneId): Instant? {
    val value = raw.trim()
    if (value.isEmpty()) return null

    // Each parser returns on success, and a failure falls through to the next. An offset or `Z`
    // timestamp never reaches the bare-datetime branch.
    runCatching { return OffsetDateTime.parse(value).toInstant() }
    runCatching { return Instant.parse(value) }
    runCatching {
        // A space separator becomes ISO `T`, so "2024-01-15 14:30:00" parses as
        // "2024-01-15T14:30:00".
        return LocalDateTime.parse(value.replace(' ', 'T'))
            .atZone(bareZone)
            .toInstant()
    }
    // Seconds, not millis: a millisecond value would land far in the future.
    return value.toLongOrNull()?.let(Instant::ofEpochSecond)
}

fun formatJalali(instant: Instant, withTime: Boolean): String {
    val calendar = Calendar.getInstance(
        TimeZone.getTimeZone(TehranZone.id),
        ULocale.forLanguageTag("fa-IR-u-ca-persian"),
    ).apply { timeInMillis = instant.toEpochMilli() }
    // Locale.US keeps ASCII digits here, so only toPersianDigits converts them. ICU MONTH is
    // zero-based, hence +1.
    val date = String.format(
        Locale.US,
        "%04d/%02d/%02d",
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH) + 1,
        calendar.get(Calendar.DAY_OF_MONTH),
    )
    val stamp = if (withTime) {
        String.format(
            Locale.US,
            "$date - %02d:%02d",
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
        )
    } else {
        date
    }
    return stamp.toPersianDigits()
}

// Shifts ASCII digits onto the Extended Arabic-Indic (Persian) digits.
fun String.toPersianDigits(): String =
    map { c -> if (c in '0'..'9') c + ('۰' - '0') else c }.joinToString("")
