/*
 * Recomposes either the active search screen or the payment result screen from six captured slots,
 * with the Composer passed as the first invoke argument and the second ignored. The two
 * constructors fix classId and fill the slots differently, so slot1 is the dismiss callback for
 * search and the action callback for payment, while slot2 and slot3 hold search callbacks or two
 * extra strings. classId 0 builds SearchActiveScreen and any other value builds
 * PaymentResultScreen. invoke always returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.search

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel

import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.feature.profile.PaymentResultScreen
import com.galvirel.app.feature.profile.PaymentResultViewModel
import com.galvirel.app.ui.components.runComposable

/** Shared lambda class; classId selects which screen is recomposed. The changed argument is not used. */
class SearchScreenLambda21 : Function2<Any?, Any?, Any?> {
    @JvmField val classId: Int
    @JvmField val slot0: String
    @JvmField val slot2: Any?
    @JvmField val slot3: Any?
    @JvmField val slot1: Function0<*>
    @JvmField val slot4: Modifier
    @JvmField val slot5: ViewModel

    /**
     * Sets classId 1; the second and third strings go into the untyped slot2 and slot3, which the
     * payment branch casts back to String.
     */
    constructor(text: String, secondText: String, thirdText: String, action: Function0<*>, modifier: Modifier, viewModel: PaymentResultViewModel, changed: Int) {
        this.classId = 1
        this.slot0 = text
        this.slot2 = secondText
        this.slot3 = thirdText
        this.slot1 = action
        this.slot4 = modifier
        this.slot5 = viewModel
    }

    /**
     * Sets classId 0; the callbacks are stored untyped and cast back to their function types in
     * the search branch.
     */
    constructor(activeQuery: String, onDismiss: Function0<*>, onSearch: Function2<*, *, *>, onSuggestionSelected: Function1<*, *>, modifier: Modifier, viewModel: SearchViewModel, changed: Int) {
        this.classId = 0
        this.slot0 = activeQuery
        this.slot1 = onDismiss
        this.slot2 = onSearch
        this.slot3 = onSuggestionSelected
        this.slot4 = modifier
        this.slot5 = viewModel
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val composer = obj as Composer
        when (classId) {
            0 -> composer.runComposable(updateChangedFlags(1)) { SearchActiveScreen(slot0, slot1 as () -> Unit, slot2 as (ContentSummary, PlaybackQueueContext) -> Unit, slot3 as (String) -> Unit, slot4, slot5 as SearchViewModel) }
            else -> composer.runComposable(updateChangedFlags(1)) { PaymentResultScreen(slot0, slot2 as String, slot3 as String, slot1 as () -> Unit, slot4, slot5 as PaymentResultViewModel) }
        }
        return Unit
    }
}
