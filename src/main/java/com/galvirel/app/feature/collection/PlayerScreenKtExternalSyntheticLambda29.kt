/*
 * Captures every argument of QueueSheetContent and, when invoked with a composer, renders that
 * sheet with them and returns Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.collection

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.invokeComposable
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import com.galvirel.app.core.model.PlayerSnapshot

class PlayerScreenKtExternalSyntheticLambda29(
    modifier: Modifier,
    snapshot: PlayerSnapshot,
    listState: LazyListState,
    onReorder: Function2<*, *, *>,
    onItemClick: Function1<*, *>,
    onItemRemove: Function1<*, *>,
    onFirstAction: Function0<*>,
    onSecondAction: Function0<*>,
    onThirdAction: Function0<*>,
    onFourthAction: Function0<*>,
    firstFlag: Boolean,
    secondFlag: Boolean,
    changed: Int
) : Function2<Any?, Any?, Any?> {
    @JvmField
    val modifier: Modifier = modifier

    @JvmField
    val snapshot: PlayerSnapshot = snapshot

    @JvmField
    val listState: LazyListState = listState

    /**
     * Stored with star projections; invoke casts it to (Int, Int) -> Unit and the two item
     * callbacks to (Int) -> Unit.
     */
    @JvmField
    val onReorder: Function2<*, *, *> = onReorder

    @JvmField
    val onItemClick: Function1<*, *> = onItemClick

    @JvmField
    val onItemRemove: Function1<*, *> = onItemRemove

    /**
     * The four actions and the two flags below are passed by position and share one type per
     * group. Swapping any two of them here would compile and silently swap their roles in the
     * sheet.
     */
    @JvmField
    val onFirstAction: Function0<*> = onFirstAction

    @JvmField
    val onSecondAction: Function0<*> = onSecondAction

    @JvmField
    val onThirdAction: Function0<*> = onThirdAction

    @JvmField
    val onFourthAction: Function0<*> = onFourthAction

    @JvmField
    val firstFlag: Boolean = firstFlag

    @JvmField
    val secondFlag: Boolean = secondFlag

    override fun invoke(composer: Any?, changedFlags: Any?): Any? {
        // A composer that is not a ComposerImpl makes this cast throw before the sheet is built.
        val composerImpl = composer as ComposerImpl
        val flags = updateChangedFlags(7)
        // These casts check only that each callback is a function of the right arity; a wrong
        // parameter type is caught only when the sheet calls it.
        invokeComposable(composerImpl, @Composable { QueueSheetContent(modifier, snapshot, listState, onReorder as (Int, Int) -> Unit, onItemClick as (Int) -> Unit, onItemRemove as (Int) -> Unit, onFirstAction as () -> Unit, onSecondAction as () -> Unit,
                onThirdAction as () -> Unit, onFourthAction as () -> Unit, firstFlag, secondFlag) })
        return Unit
    }
}
