/*
 * Downloads one audio track per WorkManager job as a foreground worker, and resumes from a partial
 * file with an HTTP Range request when one is on disk. doWork reads the job input and records the
 * folder and a queued row in the DAO. It then waits on the shared downloadSlot lock before it
 * resolves the source link through MediaUrlResolver and streams the body to disk. Each state
 * change (queued, downloading, completed, paused, failed) is written as a full
 * DownloadedTrackEntity keyed by remote URL. Progress also goes to WorkManager and the
 * notification at most every 500 ms, and finalizeDownload publishes the finished file to shared
 * Downloads or moves it into a folder directory.
 */
package com.galvirel.app.core.downloader

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.galvirel.app.R
import com.galvirel.app.core.database.DownloadFolderEntity
import com.galvirel.app.core.database.DownloadedTrackDao
import com.galvirel.app.core.database.DownloadedTrackEntity
import com.galvirel.app.core.media.MediaAccessDeniedException
import com.galvirel.app.core.media.MediaPurpose
import com.galvirel.app.core.media.MediaUrlResolver
import com.galvirel.app.core.media.MediaUrlResolverKt.REFUSED_LINK_CODES
import com.galvirel.app.core.notice.NoticeAction
import com.galvirel.app.core.notice.NoticeCenter
import com.galvirel.app.core.text.tx
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLDecoder
import kotlin.math.roundToInt
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Hilt injects the DAO, HTTP client, resolver and notice center, while WorkManager supplies the
 * context and parameters for each run through assisted injection.
 */
@HiltWorker
class AudioDownloadWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val dao: DownloadedTrackDao,
    private val okHttpClient: OkHttpClient,
    private val mediaUrlResolver: MediaUrlResolver,
    private val noticeCenter: NoticeCenter
) : CoroutineWorker(appContext, params) {
    /**
     * Returns success with the final location, failure for blank input, access denials and stops,
     * or retry for any other error. In the retry case the partial file stays so the next run can
     * resume it.
     */
    override suspend fun doWork(): Result {
        ensureChannel()
        // The remote URL is the row key, so a blank one fails at once and no row is written.
        val remoteUrl = inputData.getString("remote_url").orEmpty()
        if (remoteUrl.isBlank()) return Result.failure()
        // When no separate source URL was queued, the remote URL itself is resolved.
        val sourceUrl = inputData.getString("source_url").orEmpty().ifBlank { remoteUrl }
        val trackId = inputData.getString("track_id").orEmpty()
        val title = inputData.getString("title").orEmpty().ifBlank { "Track" }
        val albumTitle = inputData.getString("album_title").orEmpty()
        val artistNames = inputData.getString("artist_names").orEmpty()
        val artworkUrl = inputData.getString("artwork_url").orEmpty()
        val folderName = normalizeFolderName(inputData.getString("folder_name").orEmpty())
        val purpose = MediaPurpose.Download

        // Reading the existing row keeps the original creation time across retries and resumes, so
        // a row keeps its place in the list.
        val existing = dao.getByRemoteUrl(remoteUrl)
        // The post id stored when the download was queued stays with the row.
        val sourcePostId = existing?.sourcePostId
        val createdAt = existing?.createdAt ?: System.currentTimeMillis()
        val folder = dao.getFolder(folderName)
        // The folder row keeps its first createdAt and only refreshes updatedAt.
        dao.upsertFolder(
            DownloadFolderEntity(
                name = folderName,
                createdAt = folder?.createdAt ?: System.currentTimeMillis(),
                updatedAt = System.currentTimeMillis()
            )
        )

        val targetFile = partialDownloadFile(applicationContext, folderName, remoteUrl)
        // A leftover partial file from an earlier run sets the starting byte count. For example,
        // 2,000,000 bytes on disk leads to a request for "bytes=2000000-".
        val existingBytes = if (targetFile.exists()) targetFile.length() else 0L
        // The queued row is written before the lock is taken, so tracks waiting for the slot
        // already show up with their partial byte counts.
        dao.upsert(
            DownloadedTrackEntity(
                remoteUrl = remoteUrl,
                trackId = trackId,
                title = title,
                albumTitle = albumTitle,
                artistNames = artistNames,
                artworkUrl = artworkUrl,
                localPath = "",
                folderName = folderName,
                sourcePostId = sourcePostId,
                sourceUrl = sourceUrl,
                status = "queued",
                progress = 0f,
                bytesDownloaded = existingBytes,
                bytesTotal = 0L,
                speedBytesPerSec = 0L,
                workId = id.toString(),
                createdAt = createdAt,
                updatedAt = System.currentTimeMillis()
            )
        )

        // The worker is promoted to foreground with a 0% notification before it waits on the lock,
        // so queued work is already foreground.
        setForeground(createForegroundInfo(title, 0f))

        // Only one track downloads at a time; the rest wait for the slot.
        return downloadSlot.withLock {
            // Once the slot is held, the same row flips to downloading. Progress, bytes and speed
            // stay at their starting values until the first publish.
            dao.upsert(
                DownloadedTrackEntity(
                    remoteUrl = remoteUrl,
                    trackId = trackId,
                    title = title,
                    albumTitle = albumTitle,
                    artistNames = artistNames,
                    artworkUrl = artworkUrl,
                    localPath = "",
                    folderName = folderName,
                    sourcePostId = sourcePostId,
                    sourceUrl = sourceUrl,
                    status = "downloading",
                    progress = 0f,
                    bytesDownloaded = existingBytes,
                    bytesTotal = 0L,
                    speedBytesPerSec = 0L,
                    workId = id.toString(),
                    createdAt = createdAt,
                    updatedAt = System.currentTimeMillis()
                )
            )
            try {
                // The download link is resolved once the slot is held.
                var resolved = mediaUrlResolver.resolve(sourceUrl, purpose)
                var responseUrl = resolved.url
                var bytesAlready = existingBytes
                // Asks only for the missing bytes when a partial file exists.
                val requestFor: (String) -> Request = { url ->
                    val builder = Request.Builder().url(url)
                    if (bytesAlready > 0L) builder.header("Range", "bytes=$bytesAlready-")
                    builder.build()
                }
                // Only one retry follows a refused response. The second response is not checked
                // against the refused codes and goes straight to the success check.
                var response = okHttpClient.newCall(requestFor(responseUrl)).execute()
                if (response.code in REFUSED_LINK_CODES && mediaUrlResolver.isGated(sourceUrl)) {
                    // A refused gated link is dropped from the cache and resolved again.
                    response.close()
                    // Removing the cached entry under the resolver's own key means the next
                    // resolve cannot simply hand back the link that was just refused.
                    mediaUrlResolver.cache.remove(mediaUrlResolver.cacheKey(sourceUrl, purpose))
                    resolved = mediaUrlResolver.resolve(sourceUrl, purpose)
                    responseUrl = resolved.url
                    response = okHttpClient.newCall(requestFor(responseUrl)).execute()
                }
                response.use {
                    // Any non-2xx status, including a second refusal, throws into the catch block.
                    // If no stop was requested, that catch returns a retry.
                    if (!response.isSuccessful) {
                        throw IllegalStateException("Download failed with ${response.code}")
                    }
                    val body = response.body ?: throw IllegalStateException("Empty body")
                    // A resume needs both a requested offset and a 206 reply. A 200 reply means
                    // the server sent the whole file, so the old partial file is deleted and the
                    // count restarts at zero.
                    val canResumeFile = response.code == 206 && bytesAlready > 0L
                    if (!canResumeFile) {
                        bytesAlready = 0L
                        runCatching { targetFile.delete() }
                    }

                    val contentLength = body.contentLength()
                    // With a known length the total includes bytes already on disk: 2,000,000 kept
                    // plus a 4,000,000 content length gives 6,000,000. An unknown length (-1)
                    // leaves the total at 0 until the file is measured after the loop.
                    var totalBytes = if (contentLength >= 0L) bytesAlready + contentLength else 0L

                    // The output opens in append mode only when resuming, so a fresh download
                    // overwrites the file.
                    body.source().inputStream().use { input ->
                        FileOutputStream(targetFile, canResumeFile).use { output ->
                            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                            var downloaded = bytesAlready
                            var lastBytes = bytesAlready
                            var lastTs = System.currentTimeMillis()
                            // Starting at 0 makes the first chunk publish at once, because now
                            // minus 0 is far above 500.
                            var lastUiPublish = 0L
                            var read = input.read(buffer)
                            while (read >= 0) {
                                // A stopped worker pauses here; the partial file is kept for a Range resume.
                                if (stopReason != WorkInfo.STOP_REASON_NOT_STOPPED) throw IllegalStateException("stopped")
                                output.write(buffer, 0, read)
                                downloaded += read

                                val now = System.currentTimeMillis()
                                // Progress is published at most every 500 ms, so the database,
                                // WorkManager and the notification are not updated for every
                                // buffer.
                                if (now - lastUiPublish >= 500L) {
                                    val elapsedMs = (now - lastTs).coerceAtLeast(1L)
                                    val delta = downloaded - lastBytes
                                    // The speed is the bytes since the last publish scaled to one
                                    // second. For example, 262,144 bytes over 500 ms gives 524,288
                                    // bytes per second. The elapsed time is clamped to at least 1
                                    // ms, so the division never hits zero.
                                    val speed = (delta * 1000L) / elapsedMs
                                    // Progress is a fraction from 0 to 1. For example, 3,000,000
                                    // of 6,000,000 gives 0.5, and an unknown total shows 0.
                                    val progress = if (totalBytes > 0L) {
                                        downloaded.toFloat() / totalBytes.toFloat()
                                    } else {
                                        0f
                                    }
                                    setProgress(progressData(downloaded, totalBytes, progress))
                                    dao.upsert(
                                        DownloadedTrackEntity(
                                            remoteUrl = remoteUrl,
                                            trackId = trackId,
                                            title = title,
                                            albumTitle = albumTitle,
                                            artistNames = artistNames,
                                            artworkUrl = artworkUrl,
                                            localPath = "",
                                            folderName = folderName,
                                            sourcePostId = sourcePostId,
                                            sourceUrl = sourceUrl,
                                            status = "downloading",
                                            progress = progress,
                                            bytesDownloaded = downloaded,
                                            bytesTotal = totalBytes,
                                            speedBytesPerSec = speed,
                                            workId = id.toString(),
                                            createdAt = createdAt,
                                            updatedAt = System.currentTimeMillis()
                                        )
                                    )
                                    // The foreground notification is refreshed in the same 500 ms
                                    // window, so its percentage matches the stored row.
                                    setForeground(createForegroundInfo(title, if (totalBytes > 0L) progress else 0f))

                                    lastBytes = downloaded
                                    lastTs = now
                                    lastUiPublish = now
                                }
                                read = input.read(buffer)
                            }
                            output.flush()
                        }
                    }

                    // When the server gave no length, the finished file size becomes both the
                    // downloaded and the total byte count.
                    if (totalBytes <= 0L) totalBytes = targetFile.length()
                    // The file name comes from the resolved response URL, not the source URL, with
                    // the track title used only as a fallback.
                    val finalPath = finalizeDownload(targetFile, responseUrl, title, folderName)
                    dao.upsert(
                        DownloadedTrackEntity(
                            remoteUrl = remoteUrl,
                            trackId = trackId,
                            title = title,
                            albumTitle = albumTitle,
                            artistNames = artistNames,
                            artworkUrl = artworkUrl,
                            localPath = finalPath,
                            folderName = folderName,
                            sourcePostId = sourcePostId,
                            sourceUrl = sourceUrl,
                            status = "completed",
                            progress = 1f,
                            bytesDownloaded = totalBytes,
                            bytesTotal = totalBytes,
                            speedBytesPerSec = 0L,
                            workId = id.toString(),
                            createdAt = createdAt,
                            updatedAt = System.currentTimeMillis()
                        )
                    )
                    // The output carries the final location, which is either a content URI or an
                    // absolute file path.
                    Result.success(workDataOf("local_path" to finalPath))
                }
            } catch (t: Throwable) {
                // The catch rebuilds the row from the stored state, because the local progress
                // variables are out of scope here.
                val stored = dao.getByRemoteUrl(remoteUrl)
                // The partial file's length is used before the stored count, which can lag by up
                // to 500 ms of reads.
                val bytesDownloaded = if (targetFile.exists()) targetFile.length() else stored?.bytesDownloaded ?: 0L
                val bytesTotal = stored?.bytesTotal ?: 0L
                val progress = if (bytesTotal > 0L) {
                    (bytesDownloaded.toFloat() / bytesTotal.toFloat()).coerceIn(0f, 1f)
                } else {
                    // With no known total, the last stored fraction is kept instead of computing a
                    // new one.
                    stored?.progress ?: 0f
                }
                // A stop is a pause, not a failure: the partial file stays for a later resume.
                val paused = stopReason != WorkInfo.STOP_REASON_NOT_STOPPED
                dao.upsert(
                    DownloadedTrackEntity(
                        remoteUrl = remoteUrl,
                        trackId = trackId,
                        title = title,
                        albumTitle = albumTitle,
                        artistNames = artistNames,
                        artworkUrl = artworkUrl,
                        localPath = "",
                        folderName = folderName,
                        sourcePostId = sourcePostId,
                        sourceUrl = sourceUrl,
                        status = if (paused) "paused" else "failed",
                        progress = progress,
                        bytesDownloaded = bytesDownloaded,
                        bytesTotal = bytesTotal,
                        speedBytesPerSec = 0L,
                        workId = id.toString(),
                        createdAt = createdAt,
                        updatedAt = System.currentTimeMillis()
                    )
                )
                // The row is written before this branch, so a denied track stays recorded as
                // failed or paused while the notice is posted.
                if (t is MediaAccessDeniedException) {
                    // A gated track: tell the user to log in or subscribe, and don't retry.
                    val (title, label) = if (t.requiresLogin) {
                        tx("downloads.32a81e", "ورود") to NoticeAction.OpenAuth
                    } else {
                        tx("downloads.3f0824", "خرید اشتراک") to NoticeAction.OpenSubscription
                    }
                    // The notice carries the exception message, a localized label and the action
                    // that opens the login or subscription screen.
                    noticeCenter.post(t.message, title, label)
                    Result.failure()
                } else if (paused) {
                    // Stopped; the DB now holds the paused state.
                    Result.failure()
                } else {
                    // Any other error asks WorkManager to run the job again, and that run resumes
                    // from the kept partial file.
                    Result.retry()
                }
            }
        }
    }

    /**
     * Builds the progress payload that observers of this work read under these three keys.
     */
    private fun progressData(bytesDownloaded: Long, bytesTotal: Long, progress: Float): Data = workDataOf(
        "bytes_downloaded" to bytesDownloaded,
        "bytes_total" to bytesTotal,
        "progress" to progress
    )

    /**
     * Runs at the start of each doWork so the channel exists before the first foreground
     * notification uses its id. Registering the same channel id again does not create a second
     * channel.
     */
    private fun ensureChannel() {
        val soundUri = Settings.System.DEFAULT_NOTIFICATION_URI
        val audioAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT
        val manager = NotificationManagerCompat.from(applicationContext)
        val channel = NotificationChannel(
            "music_downloads",
            "Music downloads",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            setShowBadge(true)
            setSound(soundUri, audioAttributes)
        }
        manager.createNotificationChannel(channel)
    }

    /**
     * Turns the partial file into a finished download and returns where it landed. The name comes
     * from the last URL path segment, with the query and fragment removed and percent escapes
     * decoded, and the title is used when that is blank. The extension defaults to mp3. The first
     * target is the shared Downloads collection; the fallback is a plain file move.
     */
    @Throws(IOException::class)
    private fun finalizeDownload(
        cacheFile: File,
        remoteUrl: String,
        title: String,
        folderName: String
    ): String {
        // For example, ".../My%20Song.m4a?sig=1" becomes ".../My%20Song.m4a", which gives the
        // segment "My%20Song.m4a" and the decoded name "My Song.m4a".
        val remoteSegment = remoteUrl.substringBefore('?').substringBefore('#')
        val remoteName = remoteSegment.substringAfterLast('/', "")
        // A malformed escape makes decode throw, so the raw segment is used instead.
        val decodedName = runCatching { URLDecoder.decode(remoteName, "UTF-8") }.getOrDefault(remoteName)
        // The extension is capped at six characters after sanitizing. A name with no dot gives an
        // empty extension, which later becomes mp3.
        val ext = sanitizeFileSegment(decodedName.substringAfterLast('.', "")).take(6)
        val baseFromUrl = if (ext.isNotBlank() && decodedName.contains('.')) {
            decodedName.substringBeforeLast('.', decodedName)
        } else {
            decodedName
        }
        val safeBaseFromUrl = sanitizeFileSegment(baseFromUrl)
        val safeTitle = sanitizeFileSegment(title).ifBlank { "track" }
        // The fallback order is the URL base name, then the sanitized title, then the word
        // "track".
        val safeBase = safeBaseFromUrl.ifBlank { safeTitle }
        val fileExt = ext.ifBlank { "mp3" }
        var displayName = "$safeBase.$fileExt"
        // Unknown extensions are labelled audio/mpeg, the same as the mp3 default.
        val mime = when (fileExt.lowercase()) {
            "mp3" -> "audio/mpeg"
            "m4a", "aac" -> "audio/mp4"
            "ogg" -> "audio/ogg"
            "wav" -> "audio/x-wav"
            "flac" -> "audio/flac"
            "mp4", "m4v" -> "video/mp4"
            "webm" -> "video/webm"
            "ts" -> "video/mp2t"
            "mov" -> "video/quicktime"
            "mkv" -> "video/x-matroska"
            else -> "audio/mpeg"
        }

        // Android 10+ publishes into the shared Downloads collection; on failure the file is moved instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = applicationContext.contentResolver
            val relative = "${Environment.DIRECTORY_DOWNLOADS}/GalviRel/${normalizeFolderName(folderName)}/"
            val base = displayName.substringBeforeLast('.', displayName)
            val fileExtension = displayName.substringAfterLast('.', "")
            var dupIndex = 1
            // The loop queries for an entry with the same relative path and display name, and on a
            // match tries the next number. For example, "song.mp3" is taken, then "song (1).mp3"
            // is taken, and "song (2).mp3" is used.
            while (true) {
                val projection = arrayOf(MediaStore.Downloads._ID)
                val selection = "${MediaStore.Downloads.RELATIVE_PATH} = ? AND ${MediaStore.Downloads.DISPLAY_NAME} = ?"
                val selectionArgs = arrayOf(relative, displayName)
                val exists = resolver.query(
                    MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    null
                )?.use { it.moveToFirst() } == true
                if (!exists) break
                displayName = if (fileExtension.isBlank()) {
                    "$base ($dupIndex)"
                } else {
                    "$base ($dupIndex).$fileExtension"
                }
                dupIndex++
            }

            val values = ContentValues().apply {
                put(MediaStore.Downloads.DISPLAY_NAME, displayName)
                put(MediaStore.Downloads.MIME_TYPE, mime)
                put(MediaStore.Downloads.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}/GalviRel/${normalizeFolderName(folderName)}")
                // IS_PENDING set to 1 keeps the entry hidden from other apps until the copy
                // finishes and the flag is cleared.
                put(MediaStore.Downloads.IS_PENDING, 1)
            }

            val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            if (uri != null) {
                val wrote = runCatching {
                    // A null output stream counts as a failed write, just like an exception during
                    // the copy.
                    resolver.openOutputStream(uri)?.use { output ->
                        cacheFile.inputStream().use { input -> input.copyTo(output) }
                    } != null
                }.getOrDefault(false)

                // After a full copy the entry is made visible, the partial file is removed, and
                // the content URI string is returned as the local path.
                if (wrote) {
                    values.clear()
                    values.put(MediaStore.Downloads.IS_PENDING, 0)
                    resolver.update(uri, values, null, null)
                    cacheFile.delete()
                    return uri.toString()
                }

                // A failed write removes the half-made entry, and the code then falls through to
                // the file-move path below.
                runCatching { resolver.delete(uri, null, null) }
            }
        }

        // This path runs below Android 10 and whenever the MediaStore insert or copy failed.
        // Existing names are skipped by raising the copy index until a free file name is found.
        val targetDir = resolveFolderDirectory(applicationContext, folderName)
        var target = File(targetDir, buildFileName(safeBase, fileExt, copyIndex = null))
        var index = 1
        while (target.exists()) {
            target = File(targetDir, buildFileName(safeBase, fileExt, copyIndex = index))
            index++
        }
        // renameTo can fail, for example across filesystems, so the fallback copies over the
        // target and then deletes the source.
        val moved = cacheFile.renameTo(target)
        if (!moved) {
            cacheFile.copyTo(target, overwrite = true)
            cacheFile.delete()
        }
        return target.absolutePath
    }

    /**
     * Builds the ongoing, alert-once notification and rounds the clamped fraction to a whole
     * percent. For example, 0.456 shows "Downloading 46%", and values above 1 show 100%.
     */
    private fun createForegroundInfo(title: String, progress: Float): ForegroundInfo {
        val clamped = progress.coerceIn(0f, 1f)
        val percent = (clamped * 100).roundToInt()
        val notification = NotificationCompat.Builder(applicationContext, "music_downloads")
            // Status bar icons must be a monochrome glyph on a transparent background.
            .setSmallIcon(R.drawable.ic_stat_music_note)
            .setContentTitle(title)
            .setContentText("Downloading $percent%")
            .setOnlyAlertOnce(true)
            .setOngoing(true)
            .setProgress(100, percent, false)
            .build()
        // Each download worker posts under notification id 1002 and declares the data-sync
        // foreground service type.
        return ForegroundInfo(1002, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }

    companion object
}
