/*
 * As a Thread.UncaughtExceptionHandler, this synchronously persists each crash through
 * recordCrash, then hands it to the previous handler, or kills the process if there is none.
 */
package com.galvirel.app.core.errors

import android.os.Process

class ErrorReporterHandler(
    private val reporter: ErrorReporter,
    private val previous: Thread.UncaughtExceptionHandler?,
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // runCatching ensures that a failure while recording cannot skip the handoff or the
        // process kill below.
        runCatching { reporter.recordCrash(thread, throwable) }
        previous?.uncaughtException(thread, throwable) ?: Process.killProcess(Process.myPid())
    }
}
