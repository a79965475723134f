package com.galvirel.app.ui.components

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * Reads theme attributes for [getColor]: the Material Components helper of that name, which this
 * app does not ship, so its two lookups stand here over the platform theme.
 */
internal object MaterialAttributes {
    /** The attribute's value in the context's theme, or null when the theme lacks it. */
    fun resolve(context: Context, @AttrRes attributeResId: Int): TypedValue? {
        val typedValue = TypedValue()
        return if (context.theme.resolveAttribute(attributeResId, typedValue, true)) typedValue else null
    }

    /** Like [resolve], but a missing attribute throws, naming [errorMessageComponent] and the attribute. */
    fun resolveTypedValueOrThrow(context: Context, @AttrRes attributeResId: Int, errorMessageComponent: String?): TypedValue =
        resolve(context, attributeResId) ?: throw IllegalArgumentException(
            "$errorMessageComponent requires a value for the ${context.resources.getResourceName(attributeResId)} attribute to be set in your app theme.",
        )
}
