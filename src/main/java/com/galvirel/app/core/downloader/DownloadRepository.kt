/*
 * Works out where downloads live on disk and what they are called, and maps a stored download row
 * to its model. Folder names are cleaned and fall back to "mymusic" when empty. Two built-in
 * folders get translated display labels. The folder path is created under app-specific storage,
 * and an in-progress file is named from a hash of its remote URL.
 */
package com.galvirel.app.core.downloader

import android.content.Context
import android.os.Environment
import com.galvirel.app.core.database.DownloadedTrackEntity
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.text.tx
import java.io.File
import kotlinx.coroutines.sync.Mutex

internal val downloadSlot = Mutex()

fun normalizeFolderName(name: String): String {
    val clean = sanitizeFolderName(name)
    // A name that cleans down to blank, such as "  /:  ", falls back to "mymusic".
    return clean.ifBlank { "mymusic" }
}

fun displayFolderName(name: String): String {
    val folder = normalizeFolderName(name)
    // The match uses the cleaned name, so " my/music " also gets the translated label.
    return when (folder) {
        "mymusic" -> tx("downloads.9733cf", "آهنگ\u200cهای شما")
        "myvideos" -> tx("downloads.3a452d", "ویدیوهای شما")
        else -> normalizeFolderName(name)
    }
}

fun partialDownloadFile(
    context: Context,
    folderName: String,
    remoteUrl: String,
): File {
    val folder = resolveFolderDirectory(context, folderName)
    // The hex hash has no leading zeros, and a negative hash such as -1 gives "ffffffff".
    val token =
        Integer
            .toHexString(remoteUrl.hashCode())

    // The leading dot makes this a hidden file inside the same folder as finished downloads.
    return File(folder, ".download_$token.part")
}

internal fun resolveFolderDirectory(
    context: Context,
    folderName: String,
): File {
    // Fallback order: external Music files dir, then the external files root, then internal
    // storage.
    val base =
        context.getExternalFilesDir(Environment.DIRECTORY_MUSIC)
            ?: context.getExternalFilesDir(null)
            ?: context.filesDir

    val root = File(base, "GalviRel/downloads")
    val folder = File(root, normalizeFolderName(folderName))
    // This creates any missing parent folders, so callers can write into the result right away.
    folder.mkdirs()

    return folder
}

/**
 * Removes characters Windows forbids in names, folds whitespace runs to one space, and keeps 48
 * chars.
 */
private fun sanitizeFolderName(name: String): String =
    name
        .trim()
        .replace(Regex("[\\\\/:*?\"<>|]"), "")
        .replace(Regex("\\s+"), " ")
        .take(48)

/**
 * Keeps only ASCII letters and digits, the U+0600–U+06FF block, space, "_", "." and "-". For
 * example, "Song: One!" becomes "Song_One".
 */
internal fun sanitizeFileSegment(input: String): String {
    val clean =
        input
            .replace(Regex("[^a-zA-Z0-9\\u0600-\\u06FF _.-]"), "")
            .trim()
            .replace(Regex("\\s+"), "_")
            .take(72)

    return clean
}

// شمارهٔ نسخهٔ تکراری، اگه باشه، به شکلِ « (n)» قبل از پسوند میاد
internal fun buildFileName(
    baseName: String,
    extension: String,
    copyIndex: Int?,
): String {
    val suffix = copyIndex?.let { " ($it)" } ?: ""
    if (extension.isBlank()) {
        // With a blank extension there is no dot: ("a", "", 2) gives "a (2)".
        return baseName + suffix
    }
    return "$baseName$suffix.$extension"
}

/**
 * Arguments are positional, so this order must match the DownloadItem constructor.
 */
fun DownloadedTrackEntity.toModel(): DownloadItem =
    DownloadItem(
        remoteUrl,
        trackId,
        title,
        albumTitle,
        artistNames,
        artworkUrl,
        localPath,
        folderName,
        sourcePostId,
        sourceUrl,
        status,
        progress,
        bytesDownloaded,
        bytesTotal,
        speedBytesPerSec,
        workId,
        createdAt,
        updatedAt,
    )
