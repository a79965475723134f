/*
 * Produces the initial Data for a DataStore: it reads the stored value, runs each queued init task
 * against an api sharing a mutex, an initialized flag and the value holder, then sets the flag
 * under that mutex.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.galvirel.app.feature

import androidx.constraintlayout.solver.Cache
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal suspend fun <T> DataStoreImpl<T>.initData(cache: Cache): Data<T> {
    val updateLock = Mutex()
    val initialized = Ref.BooleanRef()
    val initData = Ref.ObjectRef<T>()

    initData.element = readDataOrHandleCorruption(true).value

    val api = `DataStoreImpl$InitDataStore$doRun$initData$1$api$1`(updateLock, initialized, initData, this)

    val messages = cache.solverVariablePool as List<*>?

    // Run every pending init task against the api before marking initialization complete.
    messages?.forEach { message ->
        (message as suspend (Any?) -> Any?).invoke(api)
    }

    // With the queue nulled, a later call finds no tasks to run.
    cache.solverVariablePool = null

    updateLock.withLock {
        initialized.element = true
    }

    val value = initData.element
    // A null value is stored with a hash of 0.
    return Data(
        value?.hashCode() ?: 0,
        coordinator.getVersion(),
        value
    )
}
