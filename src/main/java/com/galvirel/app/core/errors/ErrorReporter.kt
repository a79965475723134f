package com.galvirel.app.core.errors

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.util.Log
import com.galvirel.app.core.network.MusicSaraApi
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import retrofit2.HttpException

/**
 * Monitoring light : le catch-all global des erreurs (error_reports). Best-effort et silencieux —
 * JAMAIS d'erreur réseau/reporting remontée à l'utilisateur, contexte technique générique uniquement.
 *
 * Un crash ne peut pas attendre : il est PERSISTÉ (fichier, synchrone) puis envoyé plus tard.
 *
 * Composition :
 *  - [ErrorReporterHandler] capture le crash, le persiste puis passe la main au handler précédent ;
 *  - [ErrorReporter] appende dans la file JSONL — le SEUL producteur de l'upload.
 */
@Singleton
class ErrorReporter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: Lazy<MusicSaraApi>,
) {
    // IO en arrière-plan ; l'échec d'un job n'annule pas les autres.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // null = flag inconnue (avant le premier config) : on capture, mais on n'envoie pas.
    @Volatile
    private var enabled: Boolean? = null

    /**
     * Guards both the pending map and the queue file; every read-modify-write of either happens
     * under it.
     */
    private val fileLock = Any()
    private val uploadMutex = Mutex()
    private val queueFile: File by lazy { File(context.filesDir, "crash_queue.jsonl") }
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    private var uploadJob: Job? = null

    /** Applique la feature-flag reçue de la config ; flag off → rapports en attente et file effacés. */
    fun onConfig(errorsEnabled: Boolean) {
        enabled = errorsEnabled
        if (!errorsEnabled) {
            scope.launch {
                synchronized(fileLock) {
                    pending.clear()
                    runCatching { queueFile.delete() }
                }
            }
        } else {
            scheduleUpload(60_000)
        }
    }

    /**
     * Appelé par le [Thread.UncaughtExceptionHandler]. PERSISTE de manière synchrone (le processus va mourir)
     * avant tout, avec les rapports encore en attente. Nom de classe + message et pile bornés.
     */
    fun recordCrash(thread: Thread, throwable: Throwable) {
        val type = throwable.javaClass.name
        val message = throwable.message.orEmpty().take(500)

        // Caps the trace at 10,000 characters so one crash cannot bloat the queue file.
        val stack = Log.getStackTraceString(throwable).take(10_000)
        val entryContext = baseContext()
            .plus("thread" to thread.name)

        val crash = PendingReport("fatal", type, message, stack, entryContext, System.currentTimeMillis())
        synchronized(fileLock) {
            // Pending reports go ahead of the crash, so the fatal entry is the last line written.
            appendLocked(pending.values.toList() + crash)
            pending.clear()
        }
    }

    /** Rapports en attente d'écriture, dédupliqués par clé. */
    private val pending = LinkedHashMap<String, PendingReport>()
    private var persistJob: Job? = null

    private class PendingReport(
        val level: String,
        val type: String,
        val message: String,
        val stack: String,
        val context: Map<String, String>,
        val occurredAt: Long,
    ) {
        var count: Int = 1
        /**
         * The id is fixed when the report is created, so a batch kept for retry resends the same
         * ids.
         */
        val id: String = UUID.randomUUID().toString()

        fun toJson(): JsonObject = buildJsonObject {
            put("id", JsonPrimitive(id))
            put("level", JsonPrimitive(level))
            put("type", JsonPrimitive(type))
            put("message", JsonPrimitive(message))
            put("stack", JsonPrimitive(stack))
            put("count", count)
            put("occurred_at", occurredAt)
            put("app_version", JsonPrimitive("1.1.0"))
            put("app_version_code", 111)
            put("os_version", JsonPrimitive(Build.VERSION.SDK_INT.toString()))
            put("context", JsonObject(context.mapValues { JsonPrimitive(it.value) }))
        }
    }

    /**
     * Reporting best-effort et SILENCIEUX des erreurs attendues (contexte technique générique, valeurs
     * bornées à 200 caractères). Dédupliqué : une même erreur répétée incrémente `count` au lieu de spammer.
     * Les rapports sont sauvés sur disque 5s après leur arrivée ; l'upload est différé d'une minute.
     */
    fun report(
        throwable: Throwable?,
        type: String = throwable?.javaClass?.name.orEmpty(),
        message: String = throwable?.message.orEmpty(),
        level: String = "error",
        context: Map<String, String> = emptyMap(),
    ) {
        if (enabled == false) return // flag off → pas de capture
        runCatching {
            val stack = throwable?.let { Log.getStackTraceString(it).take(10_000) }.orEmpty()
            // The second line of the trace is the top frame (the first is "type: message"), so
            // equal errors thrown from the same spot share a key even when their stacks diverge
            // further down.
            val key = "$level|$type|${stack.lineSequence().drop(1).firstOrNull().orEmpty()}|${message.take(80)}"
            synchronized(fileLock) {
                val found = pending[key]
                if (found != null) {
                    found.count++
                } else if (acceptedThisProcess < 100 && pending.size < 30) {
                    acceptedThisProcess++
                    pending[key] = PendingReport(level, type.take(191), message.take(500), stack, baseContext().plus(context.mapValues { it.value.take(200) }), System.currentTimeMillis())
                }
            }
            // Only one delayed flush runs at a time, so every report arriving within those 5 s is
            // written together.
            if (persistJob?.isActive != true) {
                persistJob = scope.launch { delay(5_000); persistPending() }
            }
            // While the flag is still null, reports are captured and queued but no upload is
            // scheduled.
            if (enabled == true) scheduleUpload(60_000)
        }
    }

    private var acceptedThisProcess = 0

    private fun persistPending() {
        synchronized(fileLock) {
            if (pending.isNotEmpty()) {
                appendLocked(pending.values.toList())
                pending.clear()
            }
        }
    }

    private fun scheduleUpload(delayMs: Long) {
        if (uploadJob?.isActive == true) return
        uploadJob = scope.launch {
            delay(delayMs)
            upload()
        }
    }

    private suspend fun upload() {
        uploadMutex.withLock {
            // The flag is checked again here because it may have turned off during the delay.
            if (enabled != true) return
            // Flushes pending reports first so they can join this batch.
            persistPending()
            val lines = synchronized(fileLock) { readLinesLocked() }
            if (lines.isEmpty()) return
            val batch = lines.take(15)
            val body = buildJsonObject {
                put("device", buildJsonObject {
                    put("manufacturer", JsonPrimitive(Build.MANUFACTURER ?: ""))
                    put("model", JsonPrimitive(Build.MODEL ?: ""))
                    put("os_version", JsonPrimitive(Build.VERSION.SDK_INT.toString()))
                })
                // Lines that fail to parse are left out of the body but are still removed with the
                // batch once it is consumed.
                put("reports", JsonArray(batch.mapNotNull { line ->
                    runCatching { json.parseToJsonElement(line).jsonObject }.getOrNull()
                }))
            }
            // 4xx = lot rejeté → on le jette ; 5xx/réseau → on le garde pour un prochain essai ;
            // succès → on le retire de la file.
            val outcome = runCatching { api.get().trackErrors(body) }
            val code = (outcome.exceptionOrNull() as? HttpException)?.code()
            // Only a success or a 4xx removes the batch; a 5xx or network failure leaves the file
            // untouched.
            val consumed = outcome.isSuccess || (code != null && code in 400..499)
            if (consumed) {
                synchronized(fileLock) {
                    val current = readLinesLocked()
                    // Fast path when the file still starts with the batch; otherwise the cap may
                    // have trimmed the head meanwhile, so the sent lines are removed by content.
                    val remaining = if (current.take(batch.size) == batch) current.drop(batch.size)
                    else {
                        val toDrop = batch.toSet()
                        if (toDrop.isEmpty()) current.toList() else current.filter { it !in toDrop }
                    }
                    writeLinesLocked(remaining)
                }
                // For example, 20 queued lines go out as 15, then 5 more right away.
                if (lines.size > batch.size) uploadJob = scope.launch { upload() }
            }
        }
    }

    // --- File de secours atomique (JSONL : une PendingReport sérialisée par ligne) ------------

    private fun baseContext(): Map<String, String> = buildMap {
        currentScreen.takeIf { it.isNotBlank() }?.let { put("screen", it) }
        // For example, 125,000 ms since start gives "125s".
        put("uptime", "${(SystemClock.elapsedRealtime() - processStart) / 1000}s")
        val rt = Runtime.getRuntime()
        // Used over max heap in whole MB, for example "50/256 MB".
        put("memory", "${(rt.totalMemory() - rt.freeMemory()) / (1024 * 1024)}/${rt.maxMemory() / (1024 * 1024)} MB")
    }

    private fun readLinesLocked(): List<String> = runCatching {
        if (queueFile.exists()) queueFile.readLines().filter { it.isNotBlank() } else emptyList()
    }.getOrDefault(emptyList())

    private fun appendLocked(items: List<PendingReport>) {
        if (items.isEmpty()) return
        runCatching {
            val existing = readLinesLocked()
            val appended = items.map { it.toJson().toString() }
            // For example, 38 existing lines plus 5 new ones keep the newest 40, dropping the 3
            // oldest.
            writeLinesLocked((existing + appended).takeLast(QUEUE_CAP)) // bornée FIFO (un crash-loop ne croît pas)
        }
    }

    // écriture atomique : fichier temporaire + renommage, copie en secours si le renommage échoue
    private fun writeLinesLocked(lines: List<String>) {
        runCatching {
            if (lines.isEmpty()) {
                // An empty queue deletes the file rather than leaving an empty one.
                queueFile.delete()
                return@runCatching
            }
            queueFile.parentFile?.mkdirs()
            val tmp = File(queueFile.parentFile, queueFile.name + ".tmp")
            // The trailing newline keeps each report on its own line for later appends.
            tmp.writeText(lines.joinToString(separator = "\n", postfix = "\n"))
            // If the rename fails, the content is copied over instead and the temp file removed.
            if (!tmp.renameTo(queueFile)) queueFile.writeText(tmp.readText()).also { tmp.delete() }
        }
    }

    companion object {
        private const val QUEUE_CAP = 40

        /** Instant de démarrage du processus, sert à l'uptime du contexte. */
        val processStart = android.os.SystemClock.elapsedRealtime()

        /** Écran courant, ajouté au contexte des rapports quand il est renseigné. */
        @Volatile
        var currentScreen: String = ""
    }
}
