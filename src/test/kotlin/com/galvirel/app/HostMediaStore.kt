package com.galvirel.app

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import org.robolectric.Shadows

/**
 * The host's MediaStore (a device has one; Robolectric has none): rows kept in memory, their bytes
 * in files under the app's external files dir. It answers what the app asks of it: insert a row,
 * find rows by `column = ?` selections, update and delete a row, its type, and open its file.
 */
class HostMediaStore : ContentProvider() {
    private class Row(val collection: Uri, val values: ContentValues, val file: File)

    private val rows = java.util.concurrent.ConcurrentHashMap<Long, Row>()
    private var nextId = 1L

    override fun onCreate() = true

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = nextId++
        val row = ContentValues(values).apply { normalize() }
        val dir = File(context!!.getExternalFilesDir(null), "media/${row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).orEmpty()}")
        dir.mkdirs()
        val file = File(dir, "$id-${row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)}")
        rows[id] = Row(uri, row, file)
        // Streams go straight to the file: a ParcelFileDescriptor can't be closed on this JVM
        // without --add-opens java.base/java.io.
        val item = ContentUris.withAppendedId(uri, id)
        val resolver = Shadows.shadowOf(context!!.contentResolver)
        resolver.registerOutputStreamSupplier(item) { FileOutputStream(file) }
        resolver.registerInputStreamSupplier(item) { FileInputStream(file) }
        return item
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val columns = selection.orEmpty().split(" AND ").filter { it.isNotBlank() }.map { it.substringBefore('=').trim() }
        val matches = rows.filter { (id, row) ->
            (row.collection == uri || ContentUris.withAppendedId(row.collection, id) == uri) &&
                columns.withIndex().all { (i, column) -> row.values.getAsString(column) == args?.get(i) }
        }
        val names = projection?.toList() ?: listOf(MediaStore.MediaColumns._ID)
        return MatrixCursor(names.toTypedArray()).apply {
            matches.forEach { (id, row) -> addRow(names.map { if (it == MediaStore.MediaColumns._ID) id else row.values.get(it) }) }
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        val row = rows[ContentUris.parseId(uri)] ?: return 0
        values?.let { row.values.putAll(ContentValues(it).apply { normalize() }) }
        return 1
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        val row = rows.remove(ContentUris.parseId(uri)) ?: return 0
        row.file.delete()
        return 1
    }

    override fun getType(uri: Uri): String? = rows[ContentUris.parseId(uri)]?.values?.getAsString(MediaStore.MediaColumns.MIME_TYPE)

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val row = rows[ContentUris.parseId(uri)] ?: throw java.io.FileNotFoundException(uri.toString())
        return ParcelFileDescriptor.open(row.file, ParcelFileDescriptor.parseMode(mode))
    }

    /** The file behind a content [uri], or null when there is no such row. */
    fun fileOf(uri: Uri): File? = rows[ContentUris.parseId(uri)]?.file

    /** The rows of a [collection], as their values. */
    fun rowsOf(collection: Uri): List<ContentValues> = rows.values.filter { it.collection == collection }.map { it.values }

    /** MediaStore keeps relative paths with a trailing slash. */
    private fun ContentValues.normalize() {
        getAsString(MediaStore.MediaColumns.RELATIVE_PATH)?.let { put(MediaStore.MediaColumns.RELATIVE_PATH, it.trimEnd('/') + "/") }
    }
}
