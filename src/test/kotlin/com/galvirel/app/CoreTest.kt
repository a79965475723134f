/*
 * Exercises the app's core apart from its screens: the access policy, evaluated against the config
 * loaded from AppHarness.server; the Room migrations from a hand-built version 1 file, with the
 * DAO queries afterwards; OkHttp's fallback to a stored answer when the backend cannot be reached;
 * and an uncaught exception travelling from the crash queue file to an upload. All tests share the
 * server, the application and its component. Each test resets or restores the global state it
 * touches (the stored session, the backend address property) so that the others run unchanged.
 */
package com.galvirel.app

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.core.database.ApiCacheEntity
import com.galvirel.app.core.database.AppDatabase
import com.galvirel.app.core.database.AppDatabaseKt.Migration1To2
import com.galvirel.app.core.database.AppDatabaseKt.Migration2To3
import com.galvirel.app.core.database.AppDatabaseKt.Migration3To4
import com.galvirel.app.core.database.AppDatabaseKt.Migration4To5
import com.galvirel.app.core.database.DownloadFolderEntity
import com.galvirel.app.core.database.RecentlyPlayedEntity
import com.galvirel.app.core.errors.ErrorReporter
import com.galvirel.app.core.errors.ErrorReporterHandler
import com.galvirel.app.core.model.PlaybackSourceUrls
import com.galvirel.app.core.model.SubscriptionStatus
import com.galvirel.app.core.model.UserSession
import com.galvirel.app.core.network.LocalServerInterceptor
import com.galvirel.app.core.policy.AccessAction
import com.galvirel.app.core.policy.AccessResolution
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.core.policy.FreePlayClaim
import com.galvirel.app.core.policy.FreePlayWindow
import com.galvirel.app.core.policy.evaluateAccess
import com.galvirel.app.core.policy.toAccessSubject
import java.io.File
import java.io.IOException
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Core: the access rules, the database, the offline API cache and crash reports. */
@RunWith(AndroidJUnit4::class)
class CoreTest {
    private val server = AppHarness.server
    private val app = ApplicationProvider.getApplicationContext<MusicSaraApp>()
    /**
     * The application's generated component, cast to SingletonCImpl so its providers can be called
     * directly.
     */
    private val c = app.generatedComponent() as SingletonCImpl

    @Test
    fun accessRulesFollowTheStubConfig() = runBlocking {
        // The config's viewer follows the stored session, which DataStore keeps across tests.
        c.appPreferencesProvider.get().clearSession()
        // The access rules come from this config, so it must be loaded after the session is
        // cleared.
        val config = c.defaultBootstrapRepositoryProvider.get().loadAppConfig()
        // The first 20 singles are loaded. Items 101, 103 and 105 must be among them, or first
        // throws.
        val singles = c.defaultMusicRepositoryProvider.get().loadArchivePage(mapOf("type" to "single"), 1, 20).items
        val free = singles.first { it.id == 101L }.toAccessSubject() // no VIP mark
        val premium = singles.first { it.id == 103L }.toAccessSubject() // VIP, category 12 (demo)
        val locked = singles.first { it.id == 105L }.toAccessSubject() // VIP, category 11
        // A guest: null user id and blank token, built through the positional constructor.
        val guest = UserSession(null, "", "", "", "", false, "", false, 0, "", null)
        // The same session, with an id and a token added.
        val member = guest.copy(userId = 1, userToken = "tok")
        // used is how many daily free plays are already spent, and active sets the subscription
        // flag.
        fun state(session: UserSession, used: Int = 0, active: Boolean = false) =
            AccessState(config, session, SubscriptionStatus(isActive = active), true, used)
        // Passes no queue position (null), so the quota comes from state alone unless a claim is
        // given.
        fun decide(state: AccessState, subject: com.galvirel.app.core.policy.AccessSubject, action: AccessAction = AccessAction.Stream, claim: FreePlayClaim? = null) =
            evaluateAccess(state, subject, action, null, claim)

        assertEquals(AccessResolution.Allowed, decide(state(guest), free).resolution)
        val demo = decide(state(guest), premium)
        assertEquals(AccessResolution.Demo, demo.resolution)
        // A demo plays only a 30,000 ms preview, which is 30 seconds.
        assertEquals(30_000L, demo.previewLimitMs)
        assertEquals(AccessResolution.LoginRequired, decide(state(guest), locked).resolution)
        // vip_lock holds "download": even a free item needs a subscription to download.
        assertEquals(AccessResolution.LoginRequired, decide(state(guest), free, AccessAction.Download).resolution)
        // Once signed in, the same download asks for a subscription rather than a login.
        assertEquals(AccessResolution.SubscriptionRequired, decide(state(member), free, AccessAction.Download).resolution)
        // An active subscription opens even the locked category to download.
        assertEquals(AccessResolution.Allowed, decide(state(member, active = true), locked, AccessAction.Download).resolution)

        // The free-play branch: a signed-in user plays 3 locked items a day, then needs a subscription.
        val window = decide(state(member, used = 2), locked)
        // used = 2 is still under the limit of 3, so the play is allowed and counted against the
        // daily quota.
        assertEquals(AccessResolution.Allowed, window.resolution)
        assertTrue(window.countsAsDailyFreePlay)
        // At used = 3 the quota is spent, and the locked item needs a subscription.
        assertEquals(AccessResolution.SubscriptionRequired, decide(state(member, used = 3), locked).resolution)
        // The demo category keeps its preview even after the quota is spent.
        assertEquals(AccessResolution.Demo, decide(state(member, used = 3), premium).resolution)
        // A granted claim allows the play whatever the local count is. Its notice mentions the 2
        // plays it reports as left.
        val claimed = decide(state(member), locked, claim = FreePlayClaim(true, FreePlayWindow(1L, 1), 2))
        assertEquals(AccessResolution.Allowed, claimed.resolution)
        assertTrue(claimed.notice.orEmpty().contains("2"))
        // A refused claim blocks the play even though used is 0 locally.
        val refused = decide(state(member), locked, claim = FreePlayClaim(false, FreePlayWindow(1L, 3), 0))
        assertEquals(AccessResolution.SubscriptionRequired, refused.resolution)
        // A collection passes the track's position as the quota.
        assertEquals(AccessResolution.SubscriptionRequired, evaluateAccess(state(member), locked, AccessAction.Stream, 3, null).resolution)
    }

    @Test
    fun migrationsFromVersion1AndDaoQueries() = runBlocking {
        val name = "core-migration.db"
        // Removes any file left by an earlier run, so the migrations always start from version 1.
        app.deleteDatabase(name)
        // Version 1: the downloads table as it stood before the migrations add to it.
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name).apply { parentFile?.mkdirs() }, null).use { v1 ->
            v1.execSQL("CREATE TABLE downloads (remoteUrl TEXT NOT NULL PRIMARY KEY, title TEXT NOT NULL, albumTitle TEXT NOT NULL, artistNames TEXT NOT NULL, artworkUrl TEXT NOT NULL, localPath TEXT NOT NULL, status TEXT NOT NULL, progress REAL NOT NULL, bytesDownloaded INTEGER NOT NULL, bytesTotal INTEGER NOT NULL, workId TEXT, createdAt INTEGER NOT NULL, updatedAt INTEGER NOT NULL)")
            // A single completed row, which the migrations must carry through with its data kept.
            v1.execSQL("INSERT INTO downloads VALUES ('https://x/1.mp3', 'Old', 'Album', 'Artist', '', '/music/1.mp3', 'completed', 1.0, 10, 10, NULL, 1, 2)")
            // Setting user_version to 1 makes Room run all four migrations, from 1 to 5, when it
            // opens the file.
            v1.version = 1
        }
        // Opened as SwitchingProvider id 1 opens the app's database.
        val db = Room.databaseBuilder(app, AppDatabase::class.java, name)
            .addMigrations(Migration1To2, Migration2To3, Migration3To4, Migration4To5)
            .build()
        try {
            // Raw queries are moved to Dispatchers.IO, because Room by default rejects queries on
            // the main thread.
            val tables = withContext(Dispatchers.IO) {
                db.openHelper.writableDatabase.query("SELECT name FROM sqlite_master WHERE type = 'table'").use { cursor ->
                    generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toSet()
                }
            }
            assertTrue(tables.toString(), tables.containsAll(listOf("downloads", "download_folders", "recently_played", "api_cache")))
            // Version 5 shows that the full migration chain ran.
            assertEquals(5, withContext(Dispatchers.IO) { db.openHelper.writableDatabase.version })

            val downloads = db.downloadedTrackDao()
            val old = downloads.getByRemoteUrl("https://x/1.mp3")!!
            // The migrated row is assigned the folder mymusic, and a folder row with that name now
            // exists.
            assertEquals("mymusic", old.folderName)
            assertEquals("mymusic", downloads.getFolder("mymusic")?.name)
            assertEquals(listOf(old), downloads.getCompletedByFolder("mymusic"))
            // A queued copy under a new URL. getActive returns only this one, because the migrated
            // row is completed.
            downloads.upsert(old.copy(remoteUrl = "https://x/2.mp3", status = "queued", localPath = "", createdAt = 5))
            assertEquals(listOf("https://x/2.mp3"), downloads.getActive().map { it.remoteUrl })
            downloads.upsertFolder(DownloadFolderEntity("road", 3, 3))
            // Moves the completed row into the new road folder and gives it a new local path.
            downloads.updateLocation("https://x/1.mp3", "road", "/music/road/1.mp3", 9)
            assertEquals("/music/road/1.mp3", downloads.getCompletedByFolder("road").single().localPath)
            downloads.markMissing("https://x/1.mp3", 10)
            // A row marked missing no longer counts as completed.
            assertTrue(downloads.getCompleted().isEmpty())
            assertEquals(listOf("mymusic", "road"), downloads.observeFolders().first().map { it.name })

            val recent = db.recentlyPlayedDao()
            // Timestamps a=1, b=3, c=2. The later upsert of a with time 4 replaces that row under
            // the same id.
            listOf("a" to 1L, "b" to 3L, "c" to 2L).forEach { (id, at) ->
                recent.upsert(RecentlyPlayedEntity(id, id, "", "", "", "", PlaybackSourceUrls(auto = "u-$id"), false, "single", null, at))
            }
            recent.upsert(RecentlyPlayedEntity("a", "a", "", "", "", "", PlaybackSourceUrls(), false, "single", null, 4))
            // Most recent first: a(4), then b(3). The limit of 2 leaves out c(2).
            assertEquals(listOf("a", "b"), recent.recentTrackIds(2))
            // c is last of the three, and its URL is unchanged; only a's row was replaced, with
            // empty URLs.
            assertEquals("u-c", recent.observeRecent(3).first().last().playbackUrls.auto)

            val cache = db.apiCacheDao()
            (1..3).forEach { cache.upsert(ApiCacheEntity("k$it", "u$it", if (it == 3) "t3" else "t", "application/json", "{}", it * 10L)) }
            // Trimming to 2 drops k1, which has the oldest time.
            cache.trimTo(2)
            assertNull(withContext(Dispatchers.IO) { cache.get("k1") })
            // Deleting by token removes k3, so k2 is the only entry left.
            cache.deleteForToken("t3")
            assertNull(withContext(Dispatchers.IO) { cache.get("k3") })
            assertEquals("u2", withContext(Dispatchers.IO) { cache.get("k2") }?.url)
        } finally {
            // Closed in finally, so a failed assertion does not leave the file open.
            db.close()
        }
    }

    @Test
    fun offlineCacheServesAStoredAnswerWhenTheStubIsDown() = runBlocking(Dispatchers.IO) {
        val client = c.provideOkHttpClientProvider.get() as OkHttpClient
        // Every request goes to the same host and API prefix; only the path after it changes.
        fun get(path: String) = client.newCall(Request.Builder().url("https://backend.example/music/wp-json/mobile/v1/$path").build()).execute()
        val music = c.defaultMusicRepositoryProvider.get()
        // This first online fetch stores the answer that is later served as stale.
        val online = get("artists/page?artist_id=41").use { it.body!!.string() }
        assertTrue(online.contains("Aria Nova"))
        // Also loads the artist through the repository, so the later repository read has a stored
        // answer to use.
        music.loadArtist(41, "")

        // Binds a free port and closes it at once, so nothing listens on the port that
        // LocalServerInterceptor.SETTING is then pointed at.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty(LocalServerInterceptor.SETTING, "http://127.0.0.1:$closedPort")
        try {
            get("artists/page?artist_id=41").use { stale ->
                assertEquals(200, stale.code)
                // The served answer is marked stale by this header, but its status and body match
                // the online one.
                assertEquals("stale", stale.header("X-Example-Cache"))
                assertEquals(online, stale.body!!.string())
            }
            // An answer never stored is not made up.
            assertTrue(runCatching { get("artists/page?artist_id=42").close() }.exceptionOrNull() is IOException)
            // The app's repositories read the stored answer the same way.
            assertEquals("Aria Nova", music.loadArtist(41, "").name)
        } finally {
            // The server's address is restored even when an assertion fails, so later tests reach
            // the backend again.
            System.setProperty(LocalServerInterceptor.SETTING, server.baseUrl)
        }
    }

    @Test
    fun crashReportReachesTheStub() = runBlocking {
        val reporter = c.errorReporterProvider.get() as ErrorReporter
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // The uncaught-exception handler must be the app's own, or the crash below would not reach
        // the queue file.
        assertTrue("$handler", handler is ErrorReporterHandler)
        // A thread dies: the installed handler persists the crash before anything else.
        Thread({ throw IllegalStateException("core-crash-probe") }, "probe").apply { start(); join() }
        val queue = File(app.filesDir, "crash_queue.jsonl")
        assertTrue(queue.exists() && queue.readText().contains("core-crash-probe"))

        c.defaultBootstrapRepositoryProvider.get().loadAppConfig() // config.error_reports.enabled turns uploads on
        // The config schedules the upload of the queued crash a minute later; the test runs that upload at once.
        val uploadJob = ErrorReporter::class.java.getDeclaredField("uploadJob").apply { isAccessible = true }
        // The config has already scheduled a delayed upload. That job is cancelled and replaced by
        // one with zero delay.
        assertTrue((uploadJob.get(reporter) as Job).isActive)
        (uploadJob.get(reporter) as Job).cancel()
        ErrorReporter::class.java.getDeclaredMethod("scheduleUpload", Long::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(reporter, 0L)
        // One 10-second deadline covers both waits below: for the report to arrive, then for the
        // queue file to be removed.
        val deadline = System.currentTimeMillis() + 10_000
        fun sent() = synchronized(server) {
            // Each upload holds a reports array. The arrays are flattened and the probe's message
            // is looked up among them.
            server.errorReports.flatMap { (it["reports"] as? JsonArray).orEmpty() }.map { it as JsonObject }
                .firstOrNull { it["message"] == JsonPrimitive("core-crash-probe") }
        }
        while (sent() == null && System.currentTimeMillis() < deadline) Thread.sleep(50)
        val report = sent()
        assertEquals(JsonPrimitive("fatal"), report?.get("level"))
        // The report names the thread that died, which was given the name probe when it was
        // created.
        assertEquals(JsonPrimitive("probe"), (report?.get("context") as JsonObject)["thread"])
        while (queue.exists() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // The queue file is gone after a successful upload, so the crash is not sent twice.
        assertFalse(queue.exists())
    }
}
