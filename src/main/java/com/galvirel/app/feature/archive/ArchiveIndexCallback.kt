/*
 * Binds one index to an Int callback so a parameterless click can replay it, and any classId ends
 * in the same call.
 */
package com.galvirel.app.feature.archive

/**
 * 以固定 index 调用回调；两个 classId 分支逻辑相同。
 */
class ArchiveIndexCallback(private val callback: (Int) -> Unit, private val index: Int, private val classId: Int) : () -> Any? {
    override fun invoke(): Any? = when (classId) {
        0 -> { callback(index); Unit }
        else -> { callback(index); Unit }
    }
}
