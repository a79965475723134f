@file:JvmName("AppTextsFormat")

package com.galvirel.app.core.text

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue

// `{name}` placeholders are substituted from the call's args.
private val PLACEHOLDER = Regex("""\{([A-Za-z_]\w*)\}""")

/**
 * The live CMS text-override store: a map of text key -> override string,
 * persisted by [AppTextStore].
 *
 * It is backed by snapshot state so Compose reads are tracked automatically:
 * when new texts arrive, readers recompose with the new wording without
 * restarting the app.
 */
object AppTexts {

    // neverEqualPolicy makes every write notify readers, even with an equal map, so writers
    // compare first.
    var overrides: Map<String, String> by mutableStateOf(emptyMap(), neverEqualPolicy())

    /**
     * Substitutes `{name}` placeholders from [args]. A missing value renders
     * its own name (template keys stay traceable in the UI instead of
     * silently dropping pieces); an arg with no matching `{name}` in the
     * template is simply ignored. Templates without any `{` are returned as is.
     */
    fun format(template: String, args: Array<out Pair<String, Any?>>): String {
        // Fast path that skips the regex when there can be no placeholder.
        if ('{' !in template) return template
        return PLACEHOLDER.replace(template) { match ->
            val name = match.groupValues[1]
            // If a key appears twice in args, the first pair wins. A null value also renders the
            // placeholder's own name.
            args
                .firstOrNull { (key, _) -> key == name }
                ?.second
                ?.toString()
                ?: name
        }
    }
}
