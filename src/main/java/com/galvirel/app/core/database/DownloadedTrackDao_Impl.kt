/*
 * Stores download records and named download folders in two SQLite tables, `downloads` and
 * `download_folders`, through Room, and reads them back as entity objects. Each write hands a
 * Callable to CoroutinesRoom.execute with the transaction flag set, so callers suspend while the
 * work runs in a transaction. Inserts use one of two insertion adapters whose SQL replaces a row
 * that conflicts on a key. Targeted updates and deletes reuse five compiled statements that each
 * call acquires and releases. Reads bind their arguments into a RoomSQLiteQuery, map each cursor
 * row by column name into an entity, then close the cursor. The two observe methods return Flows
 * that run their query again whenever Room reports a change to the table they watch.
 */
package com.galvirel.app.core.database

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Holds no rows of its own: every method goes straight to the RoomDatabase given to the
 * constructor, so two calls never share cached results, and each read sees whatever the last
 * committed write left.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
public class DownloadedTrackDao_Impl(
  __db: RoomDatabase,
) : DownloadedTrackDao {
  /**
   * The one database handle behind every transaction, query and prepared statement here. It is
   * assigned first in init because the adapters and statements built after it are bound to this
   * same database.
   */
  @JvmField internal val __db: RoomDatabase

  /**
   * Insert helper for `downloads`. Its bind method must fill the 18 placeholders in exactly the
   * order its column list names them; a mismatch would write values into the wrong columns without
   * any error.
   */
  @JvmField internal val __insertionAdapterOfDownloadedTrackEntity:
      EntityInsertionAdapter<DownloadedTrackEntity>

  /**
   * Insert helper for `download_folders`, which has only the three columns name, createdAt and
   * updatedAt.
   */
  @JvmField internal val __insertionAdapterOfDownloadFolderEntity: EntityInsertionAdapter<DownloadFolderEntity>

  /**
   * Compiled once and reused. Every use must pair acquire with release, or later calls cannot get
   * the cached statement back.
   */
  private val __preparedStmtOfMarkMissing: SharedSQLiteStatement

  /**
   * Rewrites folderName, localPath and updatedAt of one download, found by remoteUrl.
   */
  private val __preparedStmtOfUpdateLocation: SharedSQLiteStatement

  /**
   * Deletes the one download row whose remoteUrl matches.
   */
  private val __preparedStmtOfDelete: SharedSQLiteStatement

  /**
   * Deletes every row in `downloads` and takes no arguments; only clearDownloads uses it.
   */
  private val __preparedStmtOfDelete_1: SharedSQLiteStatement

  /**
   * Deletes one folder row by name. It touches only `download_folders` and leaves alone any
   * download whose folderName matches.
   */
  private val __preparedStmtOfDeleteFolder: SharedSQLiteStatement

  /**
   * Builds the adapters and statements once per DAO instance. Only their SQL is fixed here; values
   * are bound at call time in each method.
   */
  init {
    this.__db = __db
    this.__insertionAdapterOfDownloadedTrackEntity = object :
        EntityInsertionAdapter<DownloadedTrackEntity>(__db) {
      // OR REPLACE makes this an upsert. When a new row conflicts with an existing one on a
      // uniqueness constraint, SQLite deletes the old row and inserts the new one whole. Every
      // column, createdAt included, then takes the value from the entity passed in rather than
      // keeping the stored one.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `downloads` (`remoteUrl`,`trackId`,`title`,`albumTitle`,`artistNames`,`artworkUrl`,`localPath`,`folderName`,`sourcePostId`,`sourceUrl`,`status`,`progress`,`bytesDownloaded`,`bytesTotal`,`speedBytesPerSec`,`workId`,`createdAt`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list in createQuery. For example, index 9
      // is sourcePostId and index 16 is workId, the two nullable fields.
      protected override fun bind(statement: SupportSQLiteStatement, entity: DownloadedTrackEntity) {
        statement.bindString(1, entity.remoteUrl)
        statement.bindString(2, entity.trackId)
        statement.bindString(3, entity.title)
        statement.bindString(4, entity.albumTitle)
        statement.bindString(5, entity.artistNames)
        statement.bindString(6, entity.artworkUrl)
        statement.bindString(7, entity.localPath)
        statement.bindString(8, entity.folderName)
        // sourcePostId is a nullable Long. A null has to be bound with bindNull, because bindLong
        // only accepts a real number; otherwise the column gets a value.
        val _tmpSourcePostId: Long? = entity.sourcePostId
        if (_tmpSourcePostId == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpSourcePostId)
        }
        statement.bindString(10, entity.sourceUrl)
        statement.bindString(11, entity.status)
        // The Float progress is widened to Double for binding, and the readers narrow it back with
        // getFloat. A value such as 0.5f goes through as 0.5 and comes back as exactly 0.5f.
        statement.bindDouble(12, entity.progress.toDouble())
        statement.bindLong(13, entity.bytesDownloaded)
        statement.bindLong(14, entity.bytesTotal)
        statement.bindLong(15, entity.speedBytesPerSec)
        // workId is the other nullable field. A null becomes SQL NULL, which is also the state
        // that markMissing writes.
        val _tmpWorkId: String? = entity.workId
        if (_tmpWorkId == null) {
          statement.bindNull(16)
        } else {
          statement.bindString(16, _tmpWorkId)
        }
        statement.bindLong(17, entity.createdAt)
        statement.bindLong(18, entity.updatedAt)
      }
    }
    // Same upsert approach for folders: saving a folder whose name conflicts with an existing row
    // replaces that row, createdAt and updatedAt both.
    this.__insertionAdapterOfDownloadFolderEntity = object :
        EntityInsertionAdapter<DownloadFolderEntity>(__db) {
      // Three placeholders in the order name, createdAt, updatedAt, matching indices 1 to 3 in
      // bind.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `download_folders` (`name`,`createdAt`,`updatedAt`) VALUES (?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: DownloadFolderEntity) {
        statement.bindString(1, entity.name)
        statement.bindLong(2, entity.createdAt)
        statement.bindLong(3, entity.updatedAt)
      }
    }
    // Only the timestamp and the key are bound at call time; every other new value is a literal in
    // the SQL.
    this.__preparedStmtOfMarkMissing = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        // Sets status to 'missing' and resets progress and all three byte counters to zero. It
        // also nulls workId, so the row no longer points at any background job. Placeholder 1 is
        // updatedAt and placeholder 2 is remoteUrl. If no row matches, nothing changes and no
        // error is raised.
        val _query: String = "UPDATE downloads SET status = 'missing', progress = 0.0, bytesDownloaded = 0, bytesTotal = 0, speedBytesPerSec = 0, updatedAt = ?, workId = NULL WHERE remoteUrl = ?"
        return _query
      }
    }
    this.__preparedStmtOfUpdateLocation = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        // Four placeholders in the order folderName, localPath, updatedAt, remoteUrl. This differs
        // from the parameter order of updateLocation, so the bind indices there must follow this
        // SQL, not the method signature.
        val _query: String = "UPDATE downloads SET folderName = ?, localPath = ?, updatedAt = ? WHERE remoteUrl = ?"
        return _query
      }
    }
    this.__preparedStmtOfDelete = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        // Matches on remoteUrl only. Deleting a remoteUrl that is not stored affects zero rows and
        // succeeds.
        val _query: String = "DELETE FROM downloads WHERE remoteUrl = ?"
        return _query
      }
    }
    this.__preparedStmtOfDelete_1 = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        // Has no WHERE clause, so every download row goes; the `download_folders` table is not
        // touched.
        val _query: String = "DELETE FROM downloads"
        return _query
      }
    }
    this.__preparedStmtOfDeleteFolder = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String {
        // Removes the folder row only. Downloads still naming this folder keep their folderName
        // value as far as this statement goes.
        val _query: String = "DELETE FROM download_folders WHERE name = ?"
        return _query
      }
    }
  }

  /**
   * The `true` argument asks CoroutinesRoom to run the Callable as a transactional write off the
   * caller's thread. Inside it, the insert is wrapped in an explicit begin/end pair, so a failed
   * insert leaves no partial change.
   */
  public override suspend fun upsert(download: DownloadedTrackEntity): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call(): Unit {
      __db.beginTransaction()
      try {
        // Runs the INSERT OR REPLACE from the adapter, binding all 18 fields of the entity given.
        __insertionAdapterOfDownloadedTrackEntity.insert(download)
        // Reached only if the insert did not throw. Without this mark, endTransaction would roll
        // the insert back.
        __db.setTransactionSuccessful()
      } finally {
        // Always runs. It commits if the transaction was marked successful and rolls back
        // otherwise, then lets any exception from the insert carry on to the caller.
        __db.endTransaction()
      }
    }
  })

  /**
   * Works like upsert but for a folder row: one replacing insert committed in its own transaction.
   */
  public override suspend fun upsertFolder(folder: DownloadFolderEntity): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call(): Unit {
      __db.beginTransaction()
      try {
        __insertionAdapterOfDownloadFolderEntity.insert(folder)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  /**
   * Binds the arguments before opening the transaction. Binding only fills the statement and does
   * not touch the database.
   */
  public override suspend fun markMissing(remoteUrl: String, updatedAt: Long): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call(): Unit {
      // Takes the shared compiled statement, which must go back through release in the outer
      // finally below.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfMarkMissing.acquire()
      var _argIndex: Int = 1
      // Index 1 is the `updatedAt = ?` in the SET clause.
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 2
      // Index 2 is the `remoteUrl = ?` in the WHERE clause.
      _stmt.bindString(_argIndex, remoteUrl)
      try {
        __db.beginTransaction()
        try {
          // Returns the number of rows changed, which is ignored here, so callers cannot tell a
          // match from no match.
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        // Sits outside the transaction's finally, so the statement is returned even when
        // beginTransaction or the update throws.
        __preparedStmtOfMarkMissing.release(_stmt)
      }
    }
  })

  /**
   * Moves one download to a new folder and file path and stamps updatedAt. Rows with other
   * remoteUrls are untouched, and the folder table is not checked for a row with that name.
   */
  public override suspend fun updateLocation(
    remoteUrl: String,
    folderName: String,
    localPath: String,
    updatedAt: Long,
  ): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call(): Unit {
      // One acquire, four binds, one update, then release in the outer finally, the same order as
      // markMissing.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateLocation.acquire()
      var _argIndex: Int = 1
      // folderName is the second parameter but the first placeholder in the SQL.
      _stmt.bindString(_argIndex, folderName)
      _argIndex = 2
      _stmt.bindString(_argIndex, localPath)
      _argIndex = 3
      _stmt.bindLong(_argIndex, updatedAt)
      _argIndex = 4
      // remoteUrl is the first parameter but binds last, to the WHERE placeholder.
      _stmt.bindString(_argIndex, remoteUrl)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfUpdateLocation.release(_stmt)
      }
    }
  })

  /**
   * Removes one download row by key inside a transaction. The statement is acquired before and
   * released after, even on failure.
   */
  public override suspend fun delete(remoteUrl: String): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call(): Unit {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDelete.acquire()
      var _argIndex: Int = 1
      // The only argument, bound to the single placeholder of the DELETE.
      _stmt.bindString(_argIndex, remoteUrl)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDelete.release(_stmt)
      }
    }
  })

  /**
   * Empties the `downloads` table in one statement and one transaction. Because `downloads`
   * changes, collectors of observeDownloads then receive an empty list.
   */
  public override suspend fun clearDownloads(): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call(): Unit {
      // This statement has no placeholders, so nothing is bound between acquire and execute.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDelete_1.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDelete_1.release(_stmt)
      }
    }
  })

  /**
   * Removes one folder row by exact name. A name with no row is a no-op and not an error.
   */
  public override suspend fun deleteFolder(name: String): Unit = CoroutinesRoom.execute(__db, true, object : Callable<Unit> {
    public override fun call(): Unit {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteFolder.acquire()
      var _argIndex: Int = 1
      // Matches the folder name exactly, so a name that differs only in case or spacing would not
      // match.
      _stmt.bindString(_argIndex, name)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteFolder.release(_stmt)
      }
    }
  })

  /**
   * The query object is acquired once here and reused by every run of the Callable, so the Flow
   * can run it again after each change. That is why call does not release it, unlike the one-shot
   * reads below.
   */
  public override fun observeDownloads(): Flow<List<DownloadedTrackEntity>> {
    // Most recently updated rows come first, so a download whose progress was just written moves
    // to the top of the next emission.
    val _sql: String = "SELECT * FROM downloads ORDER BY updatedAt DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // `false` means no wrapping transaction for the read. The table list `downloads` is what Room
    // watches: any committed write to that table triggers a new query and a new list, while writes
    // to `download_folders` do not.
    return CoroutinesRoom.createFlow(__db, false, arrayOf("downloads"), object : Callable<List<DownloadedTrackEntity>> {
      public override fun call(): List<DownloadedTrackEntity> {
        // Passes no cancellation signal and asks for no cursor copy; the rows are read directly
        // from the returned cursor.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Looks up column positions by name once per query rather than once per row. SELECT *
          // gives no guaranteed column order, and a missing column throws instead of returning
          // wrong data.
          val _columnIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_cursor, "remoteUrl")
          val _columnIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "trackId")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _columnIndexOfAlbumTitle: Int = getColumnIndexOrThrow(_cursor, "albumTitle")
          val _columnIndexOfArtistNames: Int = getColumnIndexOrThrow(_cursor, "artistNames")
          val _columnIndexOfArtworkUrl: Int = getColumnIndexOrThrow(_cursor, "artworkUrl")
          val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
          val _columnIndexOfFolderName: Int = getColumnIndexOrThrow(_cursor, "folderName")
          val _columnIndexOfSourcePostId: Int = getColumnIndexOrThrow(_cursor, "sourcePostId")
          val _columnIndexOfSourceUrl: Int = getColumnIndexOrThrow(_cursor, "sourceUrl")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_cursor, "progress")
          val _columnIndexOfBytesDownloaded: Int = getColumnIndexOrThrow(_cursor, "bytesDownloaded")
          val _columnIndexOfBytesTotal: Int = getColumnIndexOrThrow(_cursor, "bytesTotal")
          val _columnIndexOfSpeedBytesPerSec: Int = getColumnIndexOrThrow(_cursor, "speedBytesPerSec")
          val _columnIndexOfWorkId: Int = getColumnIndexOrThrow(_cursor, "workId")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_cursor, "updatedAt")
          // Sizing the list from getCount avoids regrowing it as rows are added. An empty table
          // gives an empty list, never null.
          val _result: MutableList<DownloadedTrackEntity> = ArrayList<DownloadedTrackEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DownloadedTrackEntity
            val _tmpRemoteUrl: String
            _tmpRemoteUrl = _cursor.getString(_columnIndexOfRemoteUrl)
            val _tmpTrackId: String
            _tmpTrackId = _cursor.getString(_columnIndexOfTrackId)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_columnIndexOfTitle)
            val _tmpAlbumTitle: String
            _tmpAlbumTitle = _cursor.getString(_columnIndexOfAlbumTitle)
            val _tmpArtistNames: String
            _tmpArtistNames = _cursor.getString(_columnIndexOfArtistNames)
            val _tmpArtworkUrl: String
            _tmpArtworkUrl = _cursor.getString(_columnIndexOfArtworkUrl)
            val _tmpLocalPath: String
            _tmpLocalPath = _cursor.getString(_columnIndexOfLocalPath)
            val _tmpFolderName: String
            _tmpFolderName = _cursor.getString(_columnIndexOfFolderName)
            // The isNull check comes first because getLong returns a plain number and has no way
            // to report that a value is absent.
            val _tmpSourcePostId: Long?
            if (_cursor.isNull(_columnIndexOfSourcePostId)) {
              _tmpSourcePostId = null
            } else {
              _tmpSourcePostId = _cursor.getLong(_columnIndexOfSourcePostId)
            }
            val _tmpSourceUrl: String
            _tmpSourceUrl = _cursor.getString(_columnIndexOfSourceUrl)
            val _tmpStatus: String
            _tmpStatus = _cursor.getString(_columnIndexOfStatus)
            val _tmpProgress: Float
            // The REAL column comes back as Float, the same precision the entity stores.
            _tmpProgress = _cursor.getFloat(_columnIndexOfProgress)
            val _tmpBytesDownloaded: Long
            _tmpBytesDownloaded = _cursor.getLong(_columnIndexOfBytesDownloaded)
            val _tmpBytesTotal: Long
            _tmpBytesTotal = _cursor.getLong(_columnIndexOfBytesTotal)
            val _tmpSpeedBytesPerSec: Long
            _tmpSpeedBytesPerSec = _cursor.getLong(_columnIndexOfSpeedBytesPerSec)
            // Same null handling as sourcePostId: a NULL workId, as written by markMissing,
            // becomes a Kotlin null.
            val _tmpWorkId: String?
            if (_cursor.isNull(_columnIndexOfWorkId)) {
              _tmpWorkId = null
            } else {
              _tmpWorkId = _cursor.getString(_columnIndexOfWorkId)
            }
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _cursor.getLong(_columnIndexOfCreatedAt)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = _cursor.getLong(_columnIndexOfUpdatedAt)
            // Arguments are positional, so their order must match the parameter order of the
            // DownloadedTrackEntity constructor.
            _item = DownloadedTrackEntity(_tmpRemoteUrl,_tmpTrackId,_tmpTitle,_tmpAlbumTitle,_tmpArtistNames,_tmpArtworkUrl,_tmpLocalPath,_tmpFolderName,_tmpSourcePostId,_tmpSourceUrl,_tmpStatus,_tmpProgress,_tmpBytesDownloaded,_tmpBytesTotal,_tmpSpeedBytesPerSec,_tmpWorkId,_tmpCreatedAt,_tmpUpdatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          // Each run closes its own cursor. The shared query object outlives the cursor, as noted
          // below.
          _cursor.close()
        }
      }

      // The query is re-run on every emission, so it is only released once the callable is collected.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Emits every folder sorted by name ascending and runs again only when `download_folders`
   * changes. Reuse and release of the query follow observeDownloads.
   */
  public override fun observeFolders(): Flow<List<DownloadFolderEntity>> {
    // The ORDER BY uses SQLite's default comparison, so "Zed" sorts before "alpha" when the
    // uppercase letter has the lower code.
    val _sql: String = "SELECT * FROM download_folders ORDER BY name"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return CoroutinesRoom.createFlow(__db, false, arrayOf("download_folders"), object : Callable<List<DownloadFolderEntity>> {
      public override fun call(): List<DownloadFolderEntity> {
        // A fresh cursor is opened on every emission, and all of its rows are mapped before it is
        // closed.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_cursor, "updatedAt")
          // No folders gives an empty list rather than null.
          val _result: MutableList<DownloadFolderEntity> = ArrayList<DownloadFolderEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DownloadFolderEntity
            val _tmpName: String
            _tmpName = _cursor.getString(_columnIndexOfName)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _cursor.getLong(_columnIndexOfCreatedAt)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = _cursor.getLong(_columnIndexOfUpdatedAt)
            // Positional constructor call: name, createdAt, updatedAt.
            _item = DownloadFolderEntity(_tmpName,_tmpCreatedAt,_tmpUpdatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The query is re-run on every emission, so it is only released once the callable is collected.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * A one-shot lookup of one download by key. It returns null when no row matches, and LIMIT 1
   * caps the result at one row.
   */
  public override suspend fun getByRemoteUrl(remoteUrl: String): DownloadedTrackEntity? {
    val _sql: String = "SELECT * FROM downloads WHERE remoteUrl = ? LIMIT 1"
    // The second argument, 1, is the number of bind arguments this query will carry.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, remoteUrl)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    // Reads run without a transaction (`false`). The signal is handed to execute, while the query
    // call inside passes null.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<DownloadedTrackEntity?> {
      public override fun call(): DownloadedTrackEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _columnIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_cursor, "remoteUrl")
          val _columnIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "trackId")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _columnIndexOfAlbumTitle: Int = getColumnIndexOrThrow(_cursor, "albumTitle")
          val _columnIndexOfArtistNames: Int = getColumnIndexOrThrow(_cursor, "artistNames")
          val _columnIndexOfArtworkUrl: Int = getColumnIndexOrThrow(_cursor, "artworkUrl")
          val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
          val _columnIndexOfFolderName: Int = getColumnIndexOrThrow(_cursor, "folderName")
          val _columnIndexOfSourcePostId: Int = getColumnIndexOrThrow(_cursor, "sourcePostId")
          val _columnIndexOfSourceUrl: Int = getColumnIndexOrThrow(_cursor, "sourceUrl")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_cursor, "progress")
          val _columnIndexOfBytesDownloaded: Int = getColumnIndexOrThrow(_cursor, "bytesDownloaded")
          val _columnIndexOfBytesTotal: Int = getColumnIndexOrThrow(_cursor, "bytesTotal")
          val _columnIndexOfSpeedBytesPerSec: Int = getColumnIndexOrThrow(_cursor, "speedBytesPerSec")
          val _columnIndexOfWorkId: Int = getColumnIndexOrThrow(_cursor, "workId")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_cursor, "updatedAt")
          val _result: DownloadedTrackEntity?
          if (_cursor.moveToFirst()) {
            val _tmpRemoteUrl: String
            _tmpRemoteUrl = _cursor.getString(_columnIndexOfRemoteUrl)
            val _tmpTrackId: String
            _tmpTrackId = _cursor.getString(_columnIndexOfTrackId)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_columnIndexOfTitle)
            val _tmpAlbumTitle: String
            _tmpAlbumTitle = _cursor.getString(_columnIndexOfAlbumTitle)
            val _tmpArtistNames: String
            _tmpArtistNames = _cursor.getString(_columnIndexOfArtistNames)
            val _tmpArtworkUrl: String
            _tmpArtworkUrl = _cursor.getString(_columnIndexOfArtworkUrl)
            val _tmpLocalPath: String
            _tmpLocalPath = _cursor.getString(_columnIndexOfLocalPath)
            val _tmpFolderName: String
            _tmpFolderName = _cursor.getString(_columnIndexOfFolderName)
            val _tmpSourcePostId: Long?
            if (_cursor.isNull(_columnIndexOfSourcePostId)) {
              _tmpSourcePostId = null
            } else {
              _tmpSourcePostId = _cursor.getLong(_columnIndexOfSourcePostId)
            }
            val _tmpSourceUrl: String
            _tmpSourceUrl = _cursor.getString(_columnIndexOfSourceUrl)
            val _tmpStatus: String
            _tmpStatus = _cursor.getString(_columnIndexOfStatus)
            val _tmpProgress: Float
            _tmpProgress = _cursor.getFloat(_columnIndexOfProgress)
            val _tmpBytesDownloaded: Long
            _tmpBytesDownloaded = _cursor.getLong(_columnIndexOfBytesDownloaded)
            val _tmpBytesTotal: Long
            _tmpBytesTotal = _cursor.getLong(_columnIndexOfBytesTotal)
            val _tmpSpeedBytesPerSec: Long
            _tmpSpeedBytesPerSec = _cursor.getLong(_columnIndexOfSpeedBytesPerSec)
            val _tmpWorkId: String?
            if (_cursor.isNull(_columnIndexOfWorkId)) {
              _tmpWorkId = null
            } else {
              _tmpWorkId = _cursor.getString(_columnIndexOfWorkId)
            }
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _cursor.getLong(_columnIndexOfCreatedAt)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = _cursor.getLong(_columnIndexOfUpdatedAt)
            // Built only when a row exists, with the same column mapping as the list queries.
            _result = DownloadedTrackEntity(_tmpRemoteUrl,_tmpTrackId,_tmpTitle,_tmpAlbumTitle,_tmpArtistNames,_tmpArtworkUrl,_tmpLocalPath,_tmpFolderName,_tmpSourcePostId,_tmpSourceUrl,_tmpStatus,_tmpProgress,_tmpBytesDownloaded,_tmpBytesTotal,_tmpSpeedBytesPerSec,_tmpWorkId,_tmpCreatedAt,_tmpUpdatedAt)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          // Released after the cursor is closed. The query was acquired just for this call, so it
          // must not be used again after this point.
          _statement.release()
        }
      }
    })
  }

  /**
   * Loads the downloads whose status is one of three in-progress values. Any other status,
   * including 'missing' as set by markMissing, is excluded.
   */
  public override suspend fun getActive(): List<DownloadedTrackEntity> {
    // Oldest first by createdAt. For example, rows created at 100 and 200 come back as 100 then
    // 200, whatever their updatedAt.
    val _sql: String = "SELECT * FROM downloads WHERE status IN ('queued','downloading','retrying') ORDER BY createdAt ASC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<DownloadedTrackEntity>> {
      public override fun call(): List<DownloadedTrackEntity> {
        // One cursor per call. Both the cursor and the query are disposed of in the finally below.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _columnIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_cursor, "remoteUrl")
          val _columnIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "trackId")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _columnIndexOfAlbumTitle: Int = getColumnIndexOrThrow(_cursor, "albumTitle")
          val _columnIndexOfArtistNames: Int = getColumnIndexOrThrow(_cursor, "artistNames")
          val _columnIndexOfArtworkUrl: Int = getColumnIndexOrThrow(_cursor, "artworkUrl")
          val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
          val _columnIndexOfFolderName: Int = getColumnIndexOrThrow(_cursor, "folderName")
          val _columnIndexOfSourcePostId: Int = getColumnIndexOrThrow(_cursor, "sourcePostId")
          val _columnIndexOfSourceUrl: Int = getColumnIndexOrThrow(_cursor, "sourceUrl")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_cursor, "progress")
          val _columnIndexOfBytesDownloaded: Int = getColumnIndexOrThrow(_cursor, "bytesDownloaded")
          val _columnIndexOfBytesTotal: Int = getColumnIndexOrThrow(_cursor, "bytesTotal")
          val _columnIndexOfSpeedBytesPerSec: Int = getColumnIndexOrThrow(_cursor, "speedBytesPerSec")
          val _columnIndexOfWorkId: Int = getColumnIndexOrThrow(_cursor, "workId")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_cursor, "updatedAt")
          // If no download is in one of the three statuses, the list is simply empty.
          val _result: MutableList<DownloadedTrackEntity> = ArrayList<DownloadedTrackEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DownloadedTrackEntity
            val _tmpRemoteUrl: String
            _tmpRemoteUrl = _cursor.getString(_columnIndexOfRemoteUrl)
            val _tmpTrackId: String
            _tmpTrackId = _cursor.getString(_columnIndexOfTrackId)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_columnIndexOfTitle)
            val _tmpAlbumTitle: String
            _tmpAlbumTitle = _cursor.getString(_columnIndexOfAlbumTitle)
            val _tmpArtistNames: String
            _tmpArtistNames = _cursor.getString(_columnIndexOfArtistNames)
            val _tmpArtworkUrl: String
            _tmpArtworkUrl = _cursor.getString(_columnIndexOfArtworkUrl)
            val _tmpLocalPath: String
            _tmpLocalPath = _cursor.getString(_columnIndexOfLocalPath)
            val _tmpFolderName: String
            _tmpFolderName = _cursor.getString(_columnIndexOfFolderName)
            val _tmpSourcePostId: Long?
            if (_cursor.isNull(_columnIndexOfSourcePostId)) {
              _tmpSourcePostId = null
            } else {
              _tmpSourcePostId = _cursor.getLong(_columnIndexOfSourcePostId)
            }
            val _tmpSourceUrl: String
            _tmpSourceUrl = _cursor.getString(_columnIndexOfSourceUrl)
            val _tmpStatus: String
            _tmpStatus = _cursor.getString(_columnIndexOfStatus)
            val _tmpProgress: Float
            _tmpProgress = _cursor.getFloat(_columnIndexOfProgress)
            val _tmpBytesDownloaded: Long
            _tmpBytesDownloaded = _cursor.getLong(_columnIndexOfBytesDownloaded)
            val _tmpBytesTotal: Long
            _tmpBytesTotal = _cursor.getLong(_columnIndexOfBytesTotal)
            val _tmpSpeedBytesPerSec: Long
            _tmpSpeedBytesPerSec = _cursor.getLong(_columnIndexOfSpeedBytesPerSec)
            val _tmpWorkId: String?
            if (_cursor.isNull(_columnIndexOfWorkId)) {
              _tmpWorkId = null
            } else {
              _tmpWorkId = _cursor.getString(_columnIndexOfWorkId)
            }
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _cursor.getLong(_columnIndexOfCreatedAt)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = _cursor.getLong(_columnIndexOfUpdatedAt)
            // Each row becomes its own entity, and the list keeps the SQL order.
            _item = DownloadedTrackEntity(_tmpRemoteUrl,_tmpTrackId,_tmpTitle,_tmpAlbumTitle,_tmpArtistNames,_tmpArtworkUrl,_tmpLocalPath,_tmpFolderName,_tmpSourcePostId,_tmpSourceUrl,_tmpStatus,_tmpProgress,_tmpBytesDownloaded,_tmpBytesTotal,_tmpSpeedBytesPerSec,_tmpWorkId,_tmpCreatedAt,_tmpUpdatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // Released in the finally so the query object goes back even if mapping a row throws.
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns completed downloads that also have a non-empty localPath, newest update first.
   */
  public override suspend fun getCompleted(): List<DownloadedTrackEntity> {
    // `localPath <> ''` drops completed rows that have an empty path. A completed row with
    // localPath '' appears in getCompletedForCleanup but not here.
    val _sql: String = "SELECT * FROM downloads WHERE status = 'completed' AND localPath <> '' ORDER BY updatedAt DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<DownloadedTrackEntity>> {
      public override fun call(): List<DownloadedTrackEntity> {
        // The query takes no arguments, so the statement acquired above goes straight to the
        // cursor.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _columnIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_cursor, "remoteUrl")
          val _columnIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "trackId")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _columnIndexOfAlbumTitle: Int = getColumnIndexOrThrow(_cursor, "albumTitle")
          val _columnIndexOfArtistNames: Int = getColumnIndexOrThrow(_cursor, "artistNames")
          val _columnIndexOfArtworkUrl: Int = getColumnIndexOrThrow(_cursor, "artworkUrl")
          val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
          val _columnIndexOfFolderName: Int = getColumnIndexOrThrow(_cursor, "folderName")
          val _columnIndexOfSourcePostId: Int = getColumnIndexOrThrow(_cursor, "sourcePostId")
          val _columnIndexOfSourceUrl: Int = getColumnIndexOrThrow(_cursor, "sourceUrl")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_cursor, "progress")
          val _columnIndexOfBytesDownloaded: Int = getColumnIndexOrThrow(_cursor, "bytesDownloaded")
          val _columnIndexOfBytesTotal: Int = getColumnIndexOrThrow(_cursor, "bytesTotal")
          val _columnIndexOfSpeedBytesPerSec: Int = getColumnIndexOrThrow(_cursor, "speedBytesPerSec")
          val _columnIndexOfWorkId: Int = getColumnIndexOrThrow(_cursor, "workId")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_cursor, "updatedAt")
          // An empty list means no completed row with a path exists.
          val _result: MutableList<DownloadedTrackEntity> = ArrayList<DownloadedTrackEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DownloadedTrackEntity
            val _tmpRemoteUrl: String
            _tmpRemoteUrl = _cursor.getString(_columnIndexOfRemoteUrl)
            val _tmpTrackId: String
            _tmpTrackId = _cursor.getString(_columnIndexOfTrackId)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_columnIndexOfTitle)
            val _tmpAlbumTitle: String
            _tmpAlbumTitle = _cursor.getString(_columnIndexOfAlbumTitle)
            val _tmpArtistNames: String
            _tmpArtistNames = _cursor.getString(_columnIndexOfArtistNames)
            val _tmpArtworkUrl: String
            _tmpArtworkUrl = _cursor.getString(_columnIndexOfArtworkUrl)
            val _tmpLocalPath: String
            _tmpLocalPath = _cursor.getString(_columnIndexOfLocalPath)
            val _tmpFolderName: String
            _tmpFolderName = _cursor.getString(_columnIndexOfFolderName)
            val _tmpSourcePostId: Long?
            if (_cursor.isNull(_columnIndexOfSourcePostId)) {
              _tmpSourcePostId = null
            } else {
              _tmpSourcePostId = _cursor.getLong(_columnIndexOfSourcePostId)
            }
            val _tmpSourceUrl: String
            _tmpSourceUrl = _cursor.getString(_columnIndexOfSourceUrl)
            val _tmpStatus: String
            _tmpStatus = _cursor.getString(_columnIndexOfStatus)
            val _tmpProgress: Float
            _tmpProgress = _cursor.getFloat(_columnIndexOfProgress)
            val _tmpBytesDownloaded: Long
            _tmpBytesDownloaded = _cursor.getLong(_columnIndexOfBytesDownloaded)
            val _tmpBytesTotal: Long
            _tmpBytesTotal = _cursor.getLong(_columnIndexOfBytesTotal)
            val _tmpSpeedBytesPerSec: Long
            _tmpSpeedBytesPerSec = _cursor.getLong(_columnIndexOfSpeedBytesPerSec)
            val _tmpWorkId: String?
            if (_cursor.isNull(_columnIndexOfWorkId)) {
              _tmpWorkId = null
            } else {
              _tmpWorkId = _cursor.getString(_columnIndexOfWorkId)
            }
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _cursor.getLong(_columnIndexOfCreatedAt)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = _cursor.getLong(_columnIndexOfUpdatedAt)
            // Same mapping as the other readers, so a change to the entity's constructor must be
            // repeated in every reader.
            _item = DownloadedTrackEntity(_tmpRemoteUrl,_tmpTrackId,_tmpTitle,_tmpAlbumTitle,_tmpArtistNames,_tmpArtworkUrl,_tmpLocalPath,_tmpFolderName,_tmpSourcePostId,_tmpSourceUrl,_tmpStatus,_tmpProgress,_tmpBytesDownloaded,_tmpBytesTotal,_tmpSpeedBytesPerSec,_tmpWorkId,_tmpCreatedAt,_tmpUpdatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // The per-call query is returned here, after the cursor is closed.
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns every completed download, empty localPath included, newest update first; this is a
   * wider set than getCompleted.
   */
  public override suspend fun getCompletedForCleanup(): List<DownloadedTrackEntity> {
    // The only filter is status. For example, a completed row with localPath '' is kept, where
    // getCompleted would drop it.
    val _sql: String = "SELECT * FROM downloads WHERE status = 'completed' ORDER BY updatedAt DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<DownloadedTrackEntity>> {
      public override fun call(): List<DownloadedTrackEntity> {
        // Runs without a transaction, like the other reads, so a write committed just before this
        // call is visible.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _columnIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_cursor, "remoteUrl")
          val _columnIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "trackId")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _columnIndexOfAlbumTitle: Int = getColumnIndexOrThrow(_cursor, "albumTitle")
          val _columnIndexOfArtistNames: Int = getColumnIndexOrThrow(_cursor, "artistNames")
          val _columnIndexOfArtworkUrl: Int = getColumnIndexOrThrow(_cursor, "artworkUrl")
          val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
          val _columnIndexOfFolderName: Int = getColumnIndexOrThrow(_cursor, "folderName")
          val _columnIndexOfSourcePostId: Int = getColumnIndexOrThrow(_cursor, "sourcePostId")
          val _columnIndexOfSourceUrl: Int = getColumnIndexOrThrow(_cursor, "sourceUrl")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_cursor, "progress")
          val _columnIndexOfBytesDownloaded: Int = getColumnIndexOrThrow(_cursor, "bytesDownloaded")
          val _columnIndexOfBytesTotal: Int = getColumnIndexOrThrow(_cursor, "bytesTotal")
          val _columnIndexOfSpeedBytesPerSec: Int = getColumnIndexOrThrow(_cursor, "speedBytesPerSec")
          val _columnIndexOfWorkId: Int = getColumnIndexOrThrow(_cursor, "workId")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_cursor, "updatedAt")
          // With no completed rows at all, the list is empty.
          val _result: MutableList<DownloadedTrackEntity> = ArrayList<DownloadedTrackEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DownloadedTrackEntity
            val _tmpRemoteUrl: String
            _tmpRemoteUrl = _cursor.getString(_columnIndexOfRemoteUrl)
            val _tmpTrackId: String
            _tmpTrackId = _cursor.getString(_columnIndexOfTrackId)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_columnIndexOfTitle)
            val _tmpAlbumTitle: String
            _tmpAlbumTitle = _cursor.getString(_columnIndexOfAlbumTitle)
            val _tmpArtistNames: String
            _tmpArtistNames = _cursor.getString(_columnIndexOfArtistNames)
            val _tmpArtworkUrl: String
            _tmpArtworkUrl = _cursor.getString(_columnIndexOfArtworkUrl)
            val _tmpLocalPath: String
            _tmpLocalPath = _cursor.getString(_columnIndexOfLocalPath)
            val _tmpFolderName: String
            _tmpFolderName = _cursor.getString(_columnIndexOfFolderName)
            val _tmpSourcePostId: Long?
            if (_cursor.isNull(_columnIndexOfSourcePostId)) {
              _tmpSourcePostId = null
            } else {
              _tmpSourcePostId = _cursor.getLong(_columnIndexOfSourcePostId)
            }
            val _tmpSourceUrl: String
            _tmpSourceUrl = _cursor.getString(_columnIndexOfSourceUrl)
            val _tmpStatus: String
            _tmpStatus = _cursor.getString(_columnIndexOfStatus)
            val _tmpProgress: Float
            _tmpProgress = _cursor.getFloat(_columnIndexOfProgress)
            val _tmpBytesDownloaded: Long
            _tmpBytesDownloaded = _cursor.getLong(_columnIndexOfBytesDownloaded)
            val _tmpBytesTotal: Long
            _tmpBytesTotal = _cursor.getLong(_columnIndexOfBytesTotal)
            val _tmpSpeedBytesPerSec: Long
            _tmpSpeedBytesPerSec = _cursor.getLong(_columnIndexOfSpeedBytesPerSec)
            val _tmpWorkId: String?
            if (_cursor.isNull(_columnIndexOfWorkId)) {
              _tmpWorkId = null
            } else {
              _tmpWorkId = _cursor.getString(_columnIndexOfWorkId)
            }
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _cursor.getLong(_columnIndexOfCreatedAt)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = _cursor.getLong(_columnIndexOfUpdatedAt)
            // Rows keep the updatedAt DESC order set by the SQL.
            _item = DownloadedTrackEntity(_tmpRemoteUrl,_tmpTrackId,_tmpTitle,_tmpAlbumTitle,_tmpArtistNames,_tmpArtworkUrl,_tmpLocalPath,_tmpFolderName,_tmpSourcePostId,_tmpSourceUrl,_tmpStatus,_tmpProgress,_tmpBytesDownloaded,_tmpBytesTotal,_tmpSpeedBytesPerSec,_tmpWorkId,_tmpCreatedAt,_tmpUpdatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // Released after close so the query object is not held once the call returns.
          _statement.release()
        }
      }
    })
  }

  /**
   * Combines getCompleted's filter with an exact match on folderName.
   */
  public override suspend fun getCompletedByFolder(folderName: String): List<DownloadedTrackEntity> {
    val _sql: String = "SELECT * FROM downloads WHERE status = 'completed' AND localPath <> '' AND folderName = ? ORDER BY updatedAt DESC"
    // One bind argument, for the folderName placeholder.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // The folder name is compared exactly, so a download saved under another spelling does not
    // appear.
    _statement.bindString(_argIndex, folderName)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<DownloadedTrackEntity>> {
      public override fun call(): List<DownloadedTrackEntity> {
        // The query is already fully bound before execute runs this Callable.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _columnIndexOfRemoteUrl: Int = getColumnIndexOrThrow(_cursor, "remoteUrl")
          val _columnIndexOfTrackId: Int = getColumnIndexOrThrow(_cursor, "trackId")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_cursor, "title")
          val _columnIndexOfAlbumTitle: Int = getColumnIndexOrThrow(_cursor, "albumTitle")
          val _columnIndexOfArtistNames: Int = getColumnIndexOrThrow(_cursor, "artistNames")
          val _columnIndexOfArtworkUrl: Int = getColumnIndexOrThrow(_cursor, "artworkUrl")
          val _columnIndexOfLocalPath: Int = getColumnIndexOrThrow(_cursor, "localPath")
          val _columnIndexOfFolderName: Int = getColumnIndexOrThrow(_cursor, "folderName")
          val _columnIndexOfSourcePostId: Int = getColumnIndexOrThrow(_cursor, "sourcePostId")
          val _columnIndexOfSourceUrl: Int = getColumnIndexOrThrow(_cursor, "sourceUrl")
          val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_cursor, "status")
          val _columnIndexOfProgress: Int = getColumnIndexOrThrow(_cursor, "progress")
          val _columnIndexOfBytesDownloaded: Int = getColumnIndexOrThrow(_cursor, "bytesDownloaded")
          val _columnIndexOfBytesTotal: Int = getColumnIndexOrThrow(_cursor, "bytesTotal")
          val _columnIndexOfSpeedBytesPerSec: Int = getColumnIndexOrThrow(_cursor, "speedBytesPerSec")
          val _columnIndexOfWorkId: Int = getColumnIndexOrThrow(_cursor, "workId")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_cursor, "updatedAt")
          // An unknown folder, or one whose downloads are not yet completed, gives an empty list.
          val _result: MutableList<DownloadedTrackEntity> = ArrayList<DownloadedTrackEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: DownloadedTrackEntity
            val _tmpRemoteUrl: String
            _tmpRemoteUrl = _cursor.getString(_columnIndexOfRemoteUrl)
            val _tmpTrackId: String
            _tmpTrackId = _cursor.getString(_columnIndexOfTrackId)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_columnIndexOfTitle)
            val _tmpAlbumTitle: String
            _tmpAlbumTitle = _cursor.getString(_columnIndexOfAlbumTitle)
            val _tmpArtistNames: String
            _tmpArtistNames = _cursor.getString(_columnIndexOfArtistNames)
            val _tmpArtworkUrl: String
            _tmpArtworkUrl = _cursor.getString(_columnIndexOfArtworkUrl)
            val _tmpLocalPath: String
            _tmpLocalPath = _cursor.getString(_columnIndexOfLocalPath)
            val _tmpFolderName: String
            _tmpFolderName = _cursor.getString(_columnIndexOfFolderName)
            val _tmpSourcePostId: Long?
            if (_cursor.isNull(_columnIndexOfSourcePostId)) {
              _tmpSourcePostId = null
            } else {
              _tmpSourcePostId = _cursor.getLong(_columnIndexOfSourcePostId)
            }
            val _tmpSourceUrl: String
            _tmpSourceUrl = _cursor.getString(_columnIndexOfSourceUrl)
            val _tmpStatus: String
            _tmpStatus = _cursor.getString(_columnIndexOfStatus)
            val _tmpProgress: Float
            _tmpProgress = _cursor.getFloat(_columnIndexOfProgress)
            val _tmpBytesDownloaded: Long
            _tmpBytesDownloaded = _cursor.getLong(_columnIndexOfBytesDownloaded)
            val _tmpBytesTotal: Long
            _tmpBytesTotal = _cursor.getLong(_columnIndexOfBytesTotal)
            val _tmpSpeedBytesPerSec: Long
            _tmpSpeedBytesPerSec = _cursor.getLong(_columnIndexOfSpeedBytesPerSec)
            val _tmpWorkId: String?
            if (_cursor.isNull(_columnIndexOfWorkId)) {
              _tmpWorkId = null
            } else {
              _tmpWorkId = _cursor.getString(_columnIndexOfWorkId)
            }
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _cursor.getLong(_columnIndexOfCreatedAt)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = _cursor.getLong(_columnIndexOfUpdatedAt)
            // Each matching row becomes one entity in updatedAt DESC order.
            _item = DownloadedTrackEntity(_tmpRemoteUrl,_tmpTrackId,_tmpTitle,_tmpAlbumTitle,_tmpArtistNames,_tmpArtworkUrl,_tmpLocalPath,_tmpFolderName,_tmpSourcePostId,_tmpSourceUrl,_tmpStatus,_tmpProgress,_tmpBytesDownloaded,_tmpBytesTotal,_tmpSpeedBytesPerSec,_tmpWorkId,_tmpCreatedAt,_tmpUpdatedAt)
            _result.add(_item)
          }
          return _result
        } finally {
          _cursor.close()
          // Released in finally, like the other one-shot reads.
          _statement.release()
        }
      }
    })
  }

  /**
   * Fetches one folder by exact name, or null when none matches. LIMIT 1 keeps the result to a
   * single row.
   */
  public override suspend fun getFolder(name: String): DownloadFolderEntity? {
    val _sql: String = "SELECT * FROM download_folders WHERE name = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    // The name is bound to the only placeholder before execute runs the read.
    _statement.bindString(_argIndex, name)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<DownloadFolderEntity?> {
      public override fun call(): DownloadFolderEntity? {
        // Opens the cursor without a transaction or cancellation signal, like the other readers.
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
          val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_cursor, "createdAt")
          val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_cursor, "updatedAt")
          val _result: DownloadFolderEntity?
          if (_cursor.moveToFirst()) {
            val _tmpName: String
            _tmpName = _cursor.getString(_columnIndexOfName)
            val _tmpCreatedAt: Long
            _tmpCreatedAt = _cursor.getLong(_columnIndexOfCreatedAt)
            val _tmpUpdatedAt: Long
            _tmpUpdatedAt = _cursor.getLong(_columnIndexOfUpdatedAt)
            // Positional constructor call: name, createdAt, updatedAt.
            _result = DownloadFolderEntity(_tmpName,_tmpCreatedAt,_tmpUpdatedAt)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
          // The query was acquired for this call alone and is released once the cursor is closed.
          _statement.release()
        }
      }
    })
  }

  /**
   * Exposes a static helper without needing a DAO instance.
   */
  public companion object {
    /**
     * Returns an empty list: every field here is stored through a built-in String, Long or Float
     * binding, so no type converter class is listed.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
