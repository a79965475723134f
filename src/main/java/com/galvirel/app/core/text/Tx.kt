package com.galvirel.app.core.text

// Kotlin entry points for the CMS text lookup. The lookup itself lives once, in the Java
// AppTextsKt class, which Java callers and `AppTextsKt.tx(...)` callers reach directly.

fun tx(key: String, fallback: String): String = AppTextsKt.tx(key, fallback)

fun tx(key: String, fallback: String, vararg args: Pair<String, Any?>): String =
    AppTextsKt.tx(key, fallback, *args)

fun txPanel(key: String, fa: String, configuredLabel: String?): String =
    AppTextsKt.txPanel(key, fa, configuredLabel)
