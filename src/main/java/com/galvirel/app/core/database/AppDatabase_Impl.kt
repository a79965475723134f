/*
 * Builds the Room database that holds the downloads, download_folders, recently_played and
 * api_cache tables. createOpenHelper gives Room a delegate that creates or drops those tables and
 * passes lifecycle events on to registered callbacks. When the database opens, the delegate checks
 * each table's columns and indexes against the expected layout, and any mismatch fails with an
 * expected-versus-found message. Each DAO is built lazily on first request and reused afterwards.
 * clearAllTables deletes all rows in one transaction, then checkpoints and compacts the file.
 */
package com.galvirel.app.core.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

class AppDatabase_Impl : AppDatabase() {
  /**
   * Lazy, so a DAO and its prepared statements are built only on first access. Kotlin's default
   * synchronized lazy gives concurrent first callers the same instance.
   */
  private val _downloadedTrackDao: Lazy<DownloadedTrackDao_Impl> = lazy {
    DownloadedTrackDao_Impl(this)
  }

  private val _recentlyPlayedDao: Lazy<RecentlyPlayedDao_Impl> = lazy {
    RecentlyPlayedDao_Impl(this)
  }

  private val _apiCacheDao: Lazy<ApiCacheDao_Impl> = lazy {
    ApiCacheDao_Impl(this)
  }

  /**
   * Wraps the schema delegate in a RoomOpenHelper and creates the SQLite helper through the
   * configured factory under the configured name. The first hash passed below must match the one
   * that createAllTables writes into room_master_table.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(5) {
      // Creates all four app tables, their indexes and Room's master table. IF NOT EXISTS keeps
      // each statement harmless when the object already exists.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // remoteUrl is the primary key, so a remote file has at most one download row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `downloads` (`remoteUrl` TEXT NOT NULL, `trackId` TEXT NOT NULL, `title` TEXT NOT NULL, `albumTitle` TEXT NOT NULL, `artistNames` TEXT NOT NULL, `artworkUrl` TEXT NOT NULL, `localPath` TEXT NOT NULL, `folderName` TEXT NOT NULL, `sourcePostId` INTEGER, `sourceUrl` TEXT NOT NULL, `status` TEXT NOT NULL, `progress` REAL NOT NULL, `bytesDownloaded` INTEGER NOT NULL, `bytesTotal` INTEGER NOT NULL, `speedBytesPerSec` INTEGER NOT NULL, `workId` TEXT, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`remoteUrl`))")
        // Folders are keyed by name, so two folder rows can never share a name.
        db.execSQL("CREATE TABLE IF NOT EXISTS `download_folders` (`name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`name`))")
        // Keyed by trackId, so the table holds at most one row per track. sourcePostId is its only
        // nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `recently_played` (`trackId` TEXT NOT NULL, `title` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `artworkUrl` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `downloadUrl` TEXT NOT NULL, `playback_auto` TEXT NOT NULL, `playback_quality320` TEXT NOT NULL, `playback_quality128` TEXT NOT NULL, `requiresVip` INTEGER NOT NULL, `typeSlug` TEXT NOT NULL, `sourcePostId` INTEGER, `playedAt` INTEGER NOT NULL, PRIMARY KEY(`trackId`))")
        // Backs queries that order recent plays by playedAt.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_recently_played_playedAt` ON `recently_played` (`playedAt`)")
        // Keyed by cacheKey. The two indexes after it serve deletion by tokenHash and filtering or
        // ordering by storedAt in the cache DAO.
        db.execSQL("CREATE TABLE IF NOT EXISTS `api_cache` (`cacheKey` TEXT NOT NULL, `url` TEXT NOT NULL, `tokenHash` TEXT NOT NULL, `contentType` TEXT NOT NULL, `body` TEXT NOT NULL, `storedAt` INTEGER NOT NULL, PRIMARY KEY(`cacheKey`))")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_api_cache_tokenHash` ON `api_cache` (`tokenHash`)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_api_cache_storedAt` ON `api_cache` (`storedAt`)")
        // Room's bookkeeping table. Its fixed row holds the identity hash that Room compares with
        // the one given to RoomOpenHelper when the database opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '417e82e7e7e9f9e3e33911b62f87d824')")
      }

      // Drops the four app tables but leaves room_master_table, then tells every registered
      // callback that a destructive migration happened. mCallbacks may be null when no callbacks
      // were registered.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `downloads`")
        db.execSQL("DROP TABLE IF EXISTS `download_folders`")
        db.execSQL("DROP TABLE IF EXISTS `recently_played`")
        db.execSQL("DROP TABLE IF EXISTS `api_cache`")
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // Passes creation on to each registered callback. A null callback list is skipped.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // Stores the opened connection and starts invalidation tracking before any user callback
      // runs, so a callback that queries or observes tables finds both in place.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // Removes Room's FTS content-sync triggers before a migration runs. None of the four tables
      // here is an FTS table.
      public override fun onPreMigrate(db: SupportSQLiteDatabase): Unit {
        dropFtsSyncTriggers(db)
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase): Unit {
      }

      // Checks the tables in a fixed order: downloads, download_folders, recently_played,
      // api_cache. For each, it builds the expected TableInfo and compares it with the one read
      // from the live database. The first mismatch returns a failing result naming the table and
      // its entity class, and the tables after it are not checked.
      public override fun onValidateSchema(db: SupportSQLiteDatabase):
          RoomOpenHelper.ValidationResult {
        val _columnsDownloads: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(18)
        // In each Column, the third argument marks NOT NULL and the fourth is the position in the
        // primary key: 1 for remoteUrl and 0 for every other column.
        _columnsDownloads.put("remoteUrl", TableInfo.Column("remoteUrl", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("trackId", TableInfo.Column("trackId", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("albumTitle", TableInfo.Column("albumTitle", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("artistNames", TableInfo.Column("artistNames", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("artworkUrl", TableInfo.Column("artworkUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("localPath", TableInfo.Column("localPath", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("folderName", TableInfo.Column("folderName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // sourcePostId and workId are the only columns of downloads expected to allow null,
        // matching the CREATE statement.
        _columnsDownloads.put("sourcePostId", TableInfo.Column("sourcePostId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("sourceUrl", TableInfo.Column("sourceUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("progress", TableInfo.Column("progress", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("bytesDownloaded", TableInfo.Column("bytesDownloaded", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("bytesTotal", TableInfo.Column("bytesTotal", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("speedBytesPerSec", TableInfo.Column("speedBytesPerSec", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("workId", TableInfo.Column("workId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloads.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDownloads: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        // downloads is expected to have no foreign keys and no indexes.
        val _indicesDownloads: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDownloads: TableInfo = TableInfo("downloads", _columnsDownloads,
            _foreignKeysDownloads, _indicesDownloads)
        val _existingDownloads: TableInfo = read(db, "downloads")
        // TableInfo equality covers the table name, the columns and their properties, the foreign
        // keys and the indexes. The failure text prints the expected description, then the found
        // one.
        if (!_infoDownloads.equals(_existingDownloads)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |downloads(com.galvirel.app.core.database.DownloadedTrackEntity).
               | Expected:
              |""".trimMargin() + _infoDownloads + """
              |
               | Found:
              |""".trimMargin() + _existingDownloads)
        }
        // download_folders expects three NOT NULL columns, with name as its only primary-key
        // column.
        val _columnsDownloadFolders: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsDownloadFolders.put("name", TableInfo.Column("name", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadFolders.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDownloadFolders.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDownloadFolders: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDownloadFolders: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDownloadFolders: TableInfo = TableInfo("download_folders", _columnsDownloadFolders,
            _foreignKeysDownloadFolders, _indicesDownloadFolders)
        val _existingDownloadFolders: TableInfo = read(db, "download_folders")
        if (!_infoDownloadFolders.equals(_existingDownloadFolders)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |download_folders(com.galvirel.app.core.database.DownloadFolderEntity).
               | Expected:
              |""".trimMargin() + _infoDownloadFolders + """
              |
               | Found:
              |""".trimMargin() + _existingDownloadFolders)
        }
        // recently_played expects thirteen columns, with trackId at primary-key position 1 and
        // sourcePostId as the only nullable column.
        val _columnsRecentlyPlayed: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(13)
        _columnsRecentlyPlayed.put("trackId", TableInfo.Column("trackId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("subtitle", TableInfo.Column("subtitle", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("artworkUrl", TableInfo.Column("artworkUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("streamUrl", TableInfo.Column("streamUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("downloadUrl", TableInfo.Column("downloadUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("playback_auto", TableInfo.Column("playback_auto", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("playback_quality320", TableInfo.Column("playback_quality320", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("playback_quality128", TableInfo.Column("playback_quality128", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("requiresVip", TableInfo.Column("requiresVip", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("typeSlug", TableInfo.Column("typeSlug", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("sourcePostId", TableInfo.Column("sourcePostId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentlyPlayed.put("playedAt", TableInfo.Column("playedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecentlyPlayed: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        // The single expected index mirrors index_recently_played_playedAt from createAllTables:
        // non-unique, on playedAt, ascending.
        val _indicesRecentlyPlayed: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(1)
        _indicesRecentlyPlayed.add(TableInfo.Index("index_recently_played_playedAt", false,
            listOf("playedAt"), listOf("ASC")))
        val _infoRecentlyPlayed: TableInfo = TableInfo("recently_played", _columnsRecentlyPlayed,
            _foreignKeysRecentlyPlayed, _indicesRecentlyPlayed)
        val _existingRecentlyPlayed: TableInfo = read(db, "recently_played")
        if (!_infoRecentlyPlayed.equals(_existingRecentlyPlayed)) {
          return RoomOpenHelper.ValidationResult(false,
              """
              |recently_played(com.galvirel.app.core.database.RecentlyPlayedEntity).
               | Expected:
              |""".trimMargin() + _infoRecentlyPlayed + """
              |
               | Found:
              |""".trimMargin() + _existingRecentlyPlayed)
        }
        // api_cache expects six NOT NULL columns, with cacheKey at primary-key position 1.
        val _columnsApiCache: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(6)
        _columnsApiCache.put("cacheKey", TableInfo.Column("cacheKey", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsApiCache.put("url", TableInfo.Column("url", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsApiCache.put("tokenHash", TableInfo.Column("tokenHash", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsApiCache.put("contentType", TableInfo.Column("contentType", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsApiCache.put("body", TableInfo.Column("body", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsApiCache.put("storedAt", TableInfo.Column("storedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysApiCache: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        // Two expected indexes, both non-unique and ascending, matching the two CREATE INDEX
        // statements for api_cache.
        val _indicesApiCache: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(2)
        _indicesApiCache.add(TableInfo.Index("index_api_cache_tokenHash", false,
            listOf("tokenHash"), listOf("ASC")))
        _indicesApiCache.add(TableInfo.Index("index_api_cache_storedAt", false, listOf("storedAt"),
            listOf("ASC")))
        val _infoApiCache: TableInfo = TableInfo("api_cache", _columnsApiCache, _foreignKeysApiCache,
            _indicesApiCache)
        val _existingApiCache: TableInfo = read(db, "api_cache")
        if (!_infoApiCache.equals(_existingApiCache)) {
          return RoomOpenHelper.ValidationResult(false, """
              |api_cache(com.galvirel.app.core.database.ApiCacheEntity).
               | Expected:
              |""".trimMargin() + _infoApiCache + """
              |
               | Found:
              |""".trimMargin() + _existingApiCache)
        }
        // Reached only when all four tables matched their expected layout.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "417e82e7e7e9f9e3e33911b62f87d824", "f6787da1fbcce71e3f9090e3f1e30bbb")
    // The SQLite configuration takes its context and file name from Room's configuration and uses
    // the RoomOpenHelper built above as its callback.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Registers all four tables, so observers of any of them are notified after writes. There are no
   * shadow tables or views to map.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "downloads",
        "download_folders", "recently_played", "api_cache")
  }

  /**
   * Empties every app table; room_master_table is not in the list, so the identity hash survives.
   */
  public override fun clearAllTables() {
    performClear("downloads", "download_folders", "recently_played", "api_cache")
  }

  /**
   * Maps each DAO interface to the converter classes that its implementation reports as required.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(DownloadedTrackDao::class.java,
        DownloadedTrackDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RecentlyPlayedDao::class.java,
        RecentlyPlayedDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ApiCacheDao::class.java, ApiCacheDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are declared, so this set is empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * No auto-migrations are defined, so Room receives an empty list whatever specs are passed in.
   */
  public override
      fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each call returns the single instance built by the lazy on first use.
   */
  public override fun downloadedTrackDao(): DownloadedTrackDao = _downloadedTrackDao.value

  /**
   * Declared as the implementation class rather than the interface, unlike downloadedTrackDao.
   */
  public override fun recentlyPlayedDao(): RecentlyPlayedDao_Impl = _recentlyPlayedDao.value

  /**
   * Declared as ApiCacheDao_Impl and backed by the same lazy instance on every call.
   */
  public override fun apiCacheDao(): ApiCacheDao_Impl = _apiCacheDao.value

  /**
   * Deletes every row of [tableNames] in one transaction, then checkpoints the WAL and vacuums
   * when no outer transaction is open.
   */
  private fun performClear(vararg tableNames: String) {
    // Throws on the main thread unless main-thread queries were allowed, because the deletes below
    // block.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      super.beginTransaction()
      for (_tableName: String in tableNames) {
        // Table names come only from the fixed list passed by clearAllTables and are quoted with
        // backticks.
        _db.execSQL("DELETE FROM `" + _tableName + "`")
      }
      super.setTransactionSuccessful()
    } finally {
      // Without setTransactionSuccessful, endTransaction rolls back the deletes. The checkpoint
      // and VACUUM after it run on success and on failure.
      super.endTransaction()
      // A full WAL checkpoint copies the log into the main database file. The returned cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        // SQLite cannot VACUUM inside a transaction, so this step is skipped while an outer
        // transaction is still open.
        _db.execSQL("VACUUM")
      }
    }
  }
}
