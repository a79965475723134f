/*
 * Stores the arguments of one of two composable calls so the call can be replayed when the
 * composer restarts its group, and the secondary constructor used fixes classId. Colors are kept
 * as their packed Long and rebuilt with Color(longArg) on each replay. invoke ignores its own Int
 * argument and derives the changed flags with updateChangedFlags before calling through
 * runComposable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.archive

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.galvirel.app.ui.components.runComposable
import com.galvirel.app.ui.components.HeaderBackButton

/**
 * 重组时重新调用可组合函数：
 * classId=0 → ArchiveTabLabels；classId=1 → HeaderBackButton。
 */
class ArchiveComposableThunk private constructor(
    private val classId: Int,
    private val firstArg: Any?,
    private val longArg: Long,
    private val modifier: Modifier,
    private val intArg: Int,
    private val thirdArg: Any?,
    private val extraFlags: Int,
) : (ComposerImpl, Int) -> Unit {

    /**
     * dollarChanged is not kept. i2 becomes intArg and is passed to ArchiveTabLabels as an
     * ordinary argument, while i4 is stored as extraFlags.
     */
    constructor(
        list: List<*>,
        long: Long,
        modifier: Modifier,
        i2: Int,
        function: Function1<*, *>,
        dollarChanged: Int,
        i4: Int,
    ) : this(0, list, long, modifier, i2, function, i4)

    constructor(
        function: () -> Unit,
        companion: Modifier.Companion,
        contentDescription: String,
        long: Long,
        intArg: Int,
        i1: Int,
    ) : this(1, function, long, companion, intArg, contentDescription, i1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(c: ComposerImpl, m: Int) {
        when (classId) {
            0 -> {
                val updateChangedFlags = updateChangedFlags(1)
                c.runComposable(updateChangedFlags) { ArchiveTabLabels(firstArg as List<BrowseArchiveTab>, Color(longArg), modifier, intArg, thirdArg as (Int) -> Unit) }
            }
            else -> {
                // Here intArg is ORed with 1 into the changed flags rather than passed as a call
                // argument, whereas branch 0 always uses plain 1.
                val updateChangedFlags = updateChangedFlags(intArg or 1)
                c.runComposable(updateChangedFlags) { HeaderBackButton(firstArg as () -> Unit, modifier as Modifier.Companion, thirdArg as String, Color(longArg)) }
            }
        }
    }
}
