/*
 * Persists a playback session as two JSON files, one for the queue and one for the position, each
 * written through AtomicFile. Writes go through conflated channels that two coroutines drain on
 * the IO dispatcher, so rapid updates collapse to the newest snapshot and each file has one
 * writer. Sending null deletes that file. load needs a valid queue and falls back to a default
 * position when the position file is missing or unreadable.
 */
package com.galvirel.app.core.player

import android.content.Context
import android.util.AtomicFile
import java.io.File
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/** Reads/writes the saved playback session (queue and current position). */
class PlaybackSessionStore(context: Context) {
    val queueFile = AtomicFile(File(context.filesDir, "playback_session_queue.json"))
    val positionFile = AtomicFile(File(context.filesDir, "playback_session_position.json"))
    val json = Json {
        ignoreUnknownKeys = true
        classDiscriminator = "kind"
    }

    // Conflated: only the newest pending snapshot is kept. Each channel has a
    // single consumer that writes it to disk on the IO dispatcher.
    val queueWrites = Channel<SavedPlaybackQueue?>(Channel.CONFLATED)
    val positionWrites = Channel<SavedPlaybackPosition?>(Channel.CONFLATED)

    init {
        // One consumer per file, both in the same scope.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        scope.launch {
            for (queue in queueWrites) {
                writeFile(queueFile, queue?.let { json.encodeToString(SavedPlaybackQueue.serializer(), it) })
            }
        }
        scope.launch {
            for (position in positionWrites) {
                writeFile(positionFile, position?.let { json.encodeToString(SavedPlaybackPosition.serializer(), it) })
            }
        }
    }

    /**
     * Any read error yields null, the same as a missing file, so callers cannot tell the two
     * apart.
     */
    private fun readFile(file: AtomicFile): String? = runCatching {
        if (file.baseFile.exists()) String(file.readFully(), Charsets.UTF_8) else null
    }.getOrNull()

    /**
     * If startWrite fails, the write is silently skipped. If writing fails, failWrite discards the
     * partial output and the previous file content stays in place.
     */
    private fun writeFile(file: AtomicFile, json: String?) {
        if (json == null) {
            file.delete()
            return
        }
        runCatching { file.startWrite() }.getOrNull()?.let { out ->
            try {
                out.write(json.toByteArray(Charsets.UTF_8))
                file.finishWrite(out)
            } catch (_: Exception) {
                file.failWrite(out)
            }
        }
    }

    suspend fun load(): SavedPlaybackSession? = withContext(Dispatchers.IO) {
        val queueText = readFile(queueFile) ?: return@withContext null
        val queue = runCatching {
            json.decodeFromString(SavedPlaybackQueue.serializer(), queueText)
        }.getOrNull() ?: return@withContext null
        // A queue whose version is not 1, or that has no entries, counts as no session, so the
        // position file is then ignored too.
        if (queue.version != 1 || queue.entries.isEmpty()) return@withContext null

        val position = readFile(positionFile)?.let { text ->
            runCatching { json.decodeFromString(SavedPlaybackPosition.serializer(), text) }.getOrNull()
        }

        SavedPlaybackSession(
            queue = queue,
            position = position ?: SavedPlaybackPosition()
        )
    }
}
