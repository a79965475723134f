/*
 * Implements the api_cache data-access object on Room. Its constructor builds one insertion
 * adapter and four shared delete statements against the given database, and every later call
 * reuses them. Each suspend write goes through CoroutinesRoom.execute with the transaction flag
 * set and opens an explicit transaction around its single statement. Each shared statement is
 * acquired, bound, executed and then released in finally, so the next call can reuse it. The only
 * read, get, blocks the caller and maps at most one cursor row to an ApiCacheEntity, or returns
 * null.
 */
package com.galvirel.app.core.database

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

class ApiCacheDao_Impl(
  __db: RoomDatabase,
) : ApiCacheDao {
  /**
   * Every adapter, statement, transaction and query in this class runs against this database.
   */
  @JvmField internal val __db: RoomDatabase

  /**
   * Writes with INSERT OR REPLACE, so upserting an entity whose cacheKey already exists replaces
   * that whole row instead of failing on the primary key.
   */
  private val __insertionAdapterOfApiCacheEntity: EntityInsertionAdapter<ApiCacheEntity>

  private val __preparedStmtOfDeleteOlderThan: SharedSQLiteStatement

  private val __preparedStmtOfTrimTo: SharedSQLiteStatement

  /**
   * Removes every row whose tokenHash equals the bound value, which is the lookup the tokenHash
   * index serves.
   */
  @JvmField internal val __preparedStmtOfDeleteForToken: SharedSQLiteStatement

  private val __preparedStmtOfClear: SharedSQLiteStatement
  init {
    this.__db = __db
    // The adapter's SQL and bind order must stay in step: position n in bind fills the nth column
    // named in the INSERT.
    this.__insertionAdapterOfApiCacheEntity = object : EntityInsertionAdapter<ApiCacheEntity>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `api_cache` (`cacheKey`,`url`,`tokenHash`,`contentType`,`body`,`storedAt`) VALUES (?,?,?,?,?,?)"

      // Binds every field as non-null, matching the NOT NULL columns. If positions 1 to 6 were
      // reordered without changing createQuery, values would land in the wrong columns.
      protected override fun bind(statement: SupportSQLiteStatement, entity: ApiCacheEntity) {
        statement.bindString(1, entity.cacheKey)
        statement.bindString(2, entity.url)
        statement.bindString(3, entity.tokenHash)
        statement.bindString(4, entity.contentType)
        statement.bindString(5, entity.body)
        statement.bindLong(6, entity.storedAt)
      }
    }
    this.__preparedStmtOfDeleteOlderThan = object : SharedSQLiteStatement(__db) {
      // The comparison is strict, so a row whose storedAt equals the cutoff is kept.
      public override fun createQuery(): String = "DELETE FROM api_cache WHERE storedAt < ?"
    }
    this.__preparedStmtOfTrimTo = object : SharedSQLiteStatement(__db) {
      // Keeps the keep newest rows by storedAt and deletes the rest. For example, rows stored at
      // 10, 20 and 30 with keep = 2 lose only the row at 10. A keep of 0 empties the table, and in
      // SQLite a negative LIMIT means no limit, so nothing is deleted.
      public override fun createQuery(): String =
          "DELETE FROM api_cache WHERE cacheKey NOT IN (SELECT cacheKey FROM api_cache ORDER BY storedAt DESC LIMIT ?)"
    }
    this.__preparedStmtOfDeleteForToken = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM api_cache WHERE tokenHash = ?"
    }
    this.__preparedStmtOfClear = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM api_cache"
    }
  }

  /**
   * The true flag makes Room run this as a transactional write. If insert throws, endTransaction
   * runs without setTransactionSuccessful and the insert is rolled back.
   */
  public override suspend fun upsert(entry: ApiCacheEntity): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfApiCacheEntity.insert(entry)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  public override suspend fun deleteOlderThan(cutoff: Long): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      // The statement is acquired and bound before the try, so the release in finally only ever
      // returns a statement that was really taken.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteOlderThan.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, cutoff)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteOlderThan.release(_stmt)
      }
    }
  })

  public override suspend fun trimTo(keep: Int): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfTrimTo.acquire()
      var _argIndex: Int = 1
      // The Int is widened because SQLite integer parameters are bound as 64-bit longs.
      _stmt.bindLong(_argIndex, keep.toLong())
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfTrimTo.release(_stmt)
      }
    }
  })

  /**
   * Together with the tokenHash index, this clears one token's cached responses without scanning
   * the whole table.
   */
  public override suspend fun deleteForToken(tokenHash: String): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteForToken.acquire()
      var _argIndex: Int = 1
      _stmt.bindString(_argIndex, tokenHash)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteForToken.release(_stmt)
      }
    }
  })

  public override suspend fun clear(): Unit = CoroutinesRoom.execute(__db, true, object :
      Callable<Unit> {
    public override fun call() {
      // The statement has no parameters, so nothing is bound before it executes.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfClear.acquire()
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfClear.release(_stmt)
      }
    }
  })

  /**
   * Blocking lookup by primary key. assertNotSuspendingTransaction throws if called while a
   * suspending Room transaction is in progress. Returns null when no row has this cacheKey.
   */
  public override fun get(cacheKey: String): ApiCacheEntity? {
    val _sql: String = "SELECT * FROM api_cache WHERE cacheKey = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, cacheKey)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Columns are found by name, so the order of SELECT * does not matter. A column missing from
      // the table throws here, before any row is read.
      val _cursorIndexOfCacheKey: Int = getColumnIndexOrThrow(_cursor, "cacheKey")
      val _cursorIndexOfUrl: Int = getColumnIndexOrThrow(_cursor, "url")
      val _cursorIndexOfTokenHash: Int = getColumnIndexOrThrow(_cursor, "tokenHash")
      val _cursorIndexOfContentType: Int = getColumnIndexOrThrow(_cursor, "contentType")
      val _cursorIndexOfBody: Int = getColumnIndexOrThrow(_cursor, "body")
      val _cursorIndexOfStoredAt: Int = getColumnIndexOrThrow(_cursor, "storedAt")
      val _result: ApiCacheEntity?
      if (_cursor.moveToFirst()) {
        val _tmpCacheKey: String
        _tmpCacheKey = _cursor.getString(_cursorIndexOfCacheKey)
        val _tmpUrl: String
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl)
        val _tmpTokenHash: String
        _tmpTokenHash = _cursor.getString(_cursorIndexOfTokenHash)
        val _tmpContentType: String
        _tmpContentType = _cursor.getString(_cursorIndexOfContentType)
        val _tmpBody: String
        _tmpBody = _cursor.getString(_cursorIndexOfBody)
        val _tmpStoredAt: Long
        _tmpStoredAt = _cursor.getLong(_cursorIndexOfStoredAt)
        // Arguments follow the entity's constructor order: cacheKey, url, tokenHash, contentType,
        // body, storedAt.
        _result = ApiCacheEntity(_tmpCacheKey, _tmpUrl, _tmpTokenHash, _tmpContentType, _tmpBody,
            _tmpStoredAt)
      } else {
        _result = null
      }
      return _result
    } finally {
      // Runs even when a column lookup throws, so the cursor is closed and the pooled query is
      // returned on every path.
      _cursor.close()
      _statement.release()
    }
  }

  public companion object {
    /**
     * Empty because every column maps directly to a String or Long.
     */
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
