/*
 * Drives the download features end to end under Robolectric, reaching into the app's generated
 * singleton component for the download DAO, the player controller and the repositories. Downloads
 * start either from the UI or through the repository's enqueue. Tests then poll the DAO's first
 * emission inside compose.until until rows reach the wanted status. Queues handed to the player
 * are captured by a Player listener added on the idle main thread. The harness's in-memory
 * MediaStore is read to check where files land. Each test launches the activity through
 * AppHarness.launch inside use, so the activity closes when the test body ends.
 */
package com.galvirel.app

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.AccountSteps.tap
import com.galvirel.app.AccountSteps.tapIcon
import com.galvirel.app.AppHarness.screenText
import com.galvirel.app.AppHarness.settle
import com.galvirel.app.AppHarness.until
import com.galvirel.app.AppHarness.waitForText
import com.galvirel.app.core.database.AppDatabase
import com.galvirel.app.core.database.DownloadedTrackEntity
import com.galvirel.app.core.model.CollectionTrack
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Downloads: download a track, the downloads manager, folders, shuffle downloads, recently played. */
@OptIn(ExperimentalTestApi::class, DelicateCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class DownloadsTest {
    /** Effects run on the main thread, as on a device (the test default resumes them on any thread). */
    @get:Rule
    val compose = createEmptyComposeRule(Dispatchers.Main)

    /**
     * Each of these is a getter, so every use resolves anew from the application context instead
     * of holding an instance taken at construction.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MusicSaraApp>()
    /**
     * The cast to the generated singleton component exposes the provider fields that the getters
     * below call get() on.
     */
    private val component get() = app.generatedComponent() as SingletonCImpl
    /**
     * The DAO comes from the app's own database, so rows upserted here are the rows the app's
     * screens observe.
     */
    private val dao get() = (component.provideDatabaseProvider.get() as AppDatabase).downloadedTrackDao()
    private val player get() = component.providePlayerControllerProvider.get()

    /**
     * Takes only the flow's first emission, a snapshot at call time; runBlocking lets the polling
     * lambdas of compose.until call it.
     */
    private fun downloads() = runBlocking { dao.observeDownloads().first() }
    /**
     * Matches on the exact title and returns null when no row has it, which the tests use to
     * confirm a deletion. If two rows share a title, the first in the DAO's order wins.
     */
    private fun download(title: String): DownloadedTrackEntity? = downloads().firstOrNull { it.title == title }

    /**
     * The same one-shot snapshot, for the recently played repository, reduced to titles in the
     * repository's order.
     */
    private fun recentTitles() =
        runBlocking { component.defaultRecentlyPlayedRepositoryProvider.get().observeRecentlyPlayed().first() }.map { it.title }


    /** Downloading is for subscribers (the stub's config locks it behind VIP). */
    private fun signInAsSubscriber() {
        // The grant is made on the test server before signing in, so the account already holds the
        // subscription when the app signs in.
        AppHarness.server.grantSubscription("demo")
        AccountSteps.signIn("demo", "demo1234")
    }

    /**
     * The resolve URL serves as both stream and download URL; only the post id varies, so post 111
     * gives a URL ending in "post=111".
     */
    private fun resolveUrl(post: Long) = "https://media.example/music/wp-json/mobile/v1/media/resolve?post=$post"

    /** Downloads posts through the app's own repository (as a download button does) and waits for them. */
    private fun downloadThroughTheApp(vararg posts: Pair<Long, String>, type: String = "single") {
        // One repository instance takes every enqueue in this call.
        val repository = component.defaultDownloadRepositoryProvider.get()
        // Enqueues one track at a time, in argument order; the wait for completion starts only
        // after all of them are enqueued.
        posts.forEach { (post, title) ->
            runBlocking {
                repository.enqueue(
                    CollectionTrack(id = "$post", title = title, artistNames = "Aria Nova", artworkUrl = "", streamUrl = resolveUrl(post),
                        downloadUrl = resolveUrl(post), typeSlug = type, sourcePostId = post),
                    "Open Water",
                )
            }
        }
        // Passes only once every given title has a row with status "completed"; on timeout the
        // message is the DAO's full list, showing which rows stalled. Rows are found by title, so
        // the titles given must be unique.
        assertTrue(downloads().toString(), compose.until { posts.all { download(it.second)?.status == "completed" } })
    }

    /**
     * Records each queue the app hands the player, as its items' URIs. (The host can't open a
     * content:// file for ExoPlayer, so the app's own recovery swaps them for streams right after.)
     */
    private fun recordQueues(): List<List<String>> {
        // Synchronized because the listener appends on the main thread while the test thread reads
        // the list in its polls.
        val queues = java.util.Collections.synchronizedList(mutableListOf<List<String>>())
        // Added inside runOnIdle, so the player is touched on the main thread while the UI is
        // idle.
        compose.runOnIdle {
            player.player.addListener(object : Player.Listener {
                override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                    // Only playlist changes count; a change for another reason, or an empty
                    // timeline, records nothing.
                    if (reason != Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED || timeline.isEmpty) return
                    // Each change records the whole queue, item by item, as URI strings; an item
                    // with no local configuration records "null".
                    queues += (0 until player.player.mediaItemCount).map { player.player.getMediaItemAt(it).localConfiguration?.uri.toString() }
                }
            })
        }
        // The live list is returned; entries appear as later queues are set, so callers poll it.
        return queues
    }

    /** Opens the download folders from the Downloads tab's folder button. */
    private fun openFolders() {
        compose.tap("Downloads")
        // The folder button is taken as the first clickable node beside the Downloads header text.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("دانلودها")))[0].performSemanticsAction(SemanticsActions.OnClick)
        assertTrue(compose.waitForText("پوشه‌های دانلود"))
    }

    @Test
    fun trackSheetDownloadRunsTheWorkerAndShowsInItsFolder() {
        signInAsSubscriber()
        // The deep link opens the collection screen for post 201, whose tracks include "Salt and
        // Stone".
        AppHarness.launch(link = "galvirel://app/music/201").use {
            assertTrue(compose.waitForText("Salt and Stone"))
            // Of the matching option buttons, the second is tapped, not the first.
            compose.onAllNodes(hasContentDescription("گزینه‌های آهنگ"))[1].performClick()
            // The unmerged tree is searched so that text inside merged rows matches; the last
            // match is the sheet's download entry.
            compose.onAllNodes(hasText("دانلود"), useUnmergedTree = true).onLast().performClick()
            assertTrue(downloads().toString(), compose.until { download("Salt and Stone")?.status == "completed" })
            val row = download("Salt and Stone")!!
            // The server log must show a resolve request for post 112 tagged as a download, so the
            // worker fetched through the resolve endpoint.
            assertTrue(AppHarness.server.log.any { "media/resolve" in it && "post=112" in it && "purpose=download" in it })
            // The file is in MediaStore's Download/GalviRel/mymusic/, whole.
            val stored = AppHarness.mediaStore.rowsOf(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI).single()
            assertEquals("Download/GalviRel/mymusic/", stored.getAsString("relative_path"))
            // The row's local path is a content URI; reading it through the content resolver
            // returns the stored bytes.
            val bytes = app.contentResolver.openInputStream(Uri.parse(row.localPath))!!.use { it.readBytes() }
            assertTrue(bytes.isNotEmpty())
            // The byte count must equal the row's bytesTotal, which shows the file is whole.
            assertEquals(row.bytesTotal, bytes.size.toLong())
            openFolders()
            compose.tap("آهنگ‌های شما")
            assertTrue(compose.screenText(), compose.waitForText("Salt and Stone"))
        }
    }

    @Test
    fun managerPausesResumesDeletesAndWorksOnASelection() {
        signInAsSubscriber()
        val now = System.currentTimeMillis()
        // Builds a row as if a third of the way through: 1000 of 3000 bytes, progress 0.3, no
        // local path, no work id, in the "mymusic" folder.
        fun inFlight(post: Long, title: String, status: String) = DownloadedTrackEntity(
            remoteUrl = resolveUrl(post), trackId = "$post", title = title, albumTitle = "", artistNames = "Aria Nova", artworkUrl = "",
            localPath = "", folderName = "mymusic", sourcePostId = post, sourceUrl = resolveUrl(post), status = status, progress = 0.3f,
            bytesDownloaded = 1000, bytesTotal = 3000, speedBytesPerSec = 0, workId = "", createdAt = now, updatedAt = now,
        )
        // Seeded before launch, so the manager lists both rows as soon as it opens.
        runBlocking {
            dao.upsert(inFlight(113, "Lighthouse", "downloading"))
            dao.upsert(inFlight(111, "Open Water", "failed"))
        }
        AppHarness.launch().use {
            compose.tap("Downloads")
            assertTrue(compose.waitForText("Lighthouse"))
            compose.tapIcon("توقف دانلود")
            assertTrue(compose.until { download("Lighthouse")?.status == "paused" })
            // Resuming carries the row to "completed", so the app restarts the download from the
            // row's own URLs.
            compose.tapIcon("ادامه دانلود")
            assertTrue(downloads().toString(), compose.until { download("Lighthouse")?.status == "completed" })
            // This delete removes the failed "Open Water" row; "Lighthouse" is left, as the final
            // check confirms.
            compose.tapIcon("حذف از دانلودها")
            assertTrue(compose.until { download("Open Water") == null })

            // Inserted while the app runs; the manager picks them up because it observes the DAO.
            runBlocking {
                dao.upsert(inFlight(102, "Glass Harbor", "downloading"))
                dao.upsert(inFlight(101, "Morning Tide", "queued"))
            }
            assertTrue(compose.waitForText("Morning Tide"))
            selectBoth()
            // With both rows selected, one pause tap must move both to "paused".
            compose.tapIcon("توقف دانلود")
            assertTrue(compose.until { download("Glass Harbor")?.status == "paused" && download("Morning Tide")?.status == "paused" })
            selectBoth()
            compose.tapIcon("حذف انتخاب\u200cشده\u200cها")
            assertTrue(compose.until { download("Glass Harbor") == null && download("Morning Tide") == null })
            // Only "Lighthouse" remains, so neither bulk action touched a row outside the
            // selection.
            assertEquals(listOf("Lighthouse"), downloads().map { it.title })
        }
    }

    /** A long press starts a selection with one row; a tap adds the other. */
    private fun selectBoth() {
        // The long press starts selection mode with this row; substring matching allows rows whose
        // text holds more than the title.
        compose.onAllNodes(hasText("Glass Harbor", substring = true))[0].performSemanticsAction(SemanticsActions.OnLongClick)
        // Settling between the two steps lets selection mode take hold before the tap, so the tap
        // adds a row to the selection.
        compose.settle()
        compose.onAllNodes(hasText("Morning Tide", substring = true))[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.settle()
        // The selection counter must show two, in Persian digits.
        assertTrue(compose.screenText(), compose.waitForText("۲ انتخاب شده"))
    }

    @Test
    fun folderPlaysItsLocalFilesAndMovesATrack() {
        signInAsSubscriber()
        AppHarness.launch().use {
            // Two singles go to the music folder; the video, enqueued with type "video", goes in a
            // separate call.
            downloadThroughTheApp(111L to "Open Water", 112L to "Salt and Stone")
            downloadThroughTheApp(401L to "Morning Tide (Live)", type = "video")
            openFolders()
            assertTrue(compose.waitForText("ویدیوهای شما"))
            compose.tap("آهنگ‌های شما")
            assertTrue(compose.waitForText("Salt and Stone"))
            // Play all: the queue is the folder's files.
            val files = downloads().filter { it.folderName == "mymusic" && it.status == "completed" }.map { it.localPath }
            assertTrue(files.size >= 2 && files.all { it.startsWith("content://media/") })
            // The listener is added before the play tap, so the first queue is recorded.
            val queues = recordQueues()
            // The play-all button is the first clickable beside the folder title other than the
            // back button.
            compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("آهنگ‌های شما")) and !hasContentDescription("بازگشت"))[0]
                .performSemanticsAction(SemanticsActions.OnClick)
            assertTrue(compose.until { queues.isNotEmpty() })
            // The first recorded queue must equal the folder's files, order included.
            assertEquals(files, queues.first())
            // Stopped, so the player's recovery (it can't open content:// files on this host) ends.
            compose.runOnIdle { player.player.stop() }
            // Two seconds let any swaps still pending after the stop finish before the move.
            compose.settle(2000)
            // Move one track to the videos folder.
            compose.onAllNodes(hasClickAction() and hasParent(hasText("Open Water")))[0]
                .performSemanticsAction(SemanticsActions.OnClick)
            compose.tap("جابه‌جایی به پوشهٔ دیگر")
            compose.tap("ویدیوهای شما")
            // The move is complete once the row's folder name becomes "myvideos".
            assertTrue(compose.until { download("Open Water")?.folderName == "myvideos" })
            // The MediaStore row whose display name starts with "open-water" must now carry the
            // videos folder's relative path.
            assertTrue(AppHarness.mediaStore.rowsOf(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI)
                .filter { it.getAsString("_display_name").startsWith("open-water") }.any { it.getAsString("relative_path") == "Download/GalviRel/myvideos/" })
        }
    }

    /**
     * The shortcut with nothing downloaded goes to the folders with the message. With downloads, the
     * shortcut's own call (PlayerController.shuffleDownloads, on the main thread as the shell's
     * effect makes it) plays them shuffled: under the compose test rule that effect's Room query
     * doesn't leave the main thread, so the call is made here directly.
     */
    @Test
    fun shuffleDownloadsSaysNothingIsDownloadedOrPlaysThemShuffled() {
        signInAsSubscriber()
        // The shortcut intent is launched before anything is downloaded.
        AppHarness.launch(action = "com.galvirel.app.shortcut.SHUFFLE_DOWNLOADS").use {
            assertTrue(compose.screenText(), compose.waitForText("هنوز آهنگی دانلود نکرده‌اید."))
            assertTrue(compose.waitForText("پوشه‌های دانلود"))

            downloadThroughTheApp(111L to "Open Water", 112L to "Salt and Stone", 113L to "Lighthouse")
            downloadThroughTheApp(401L to "Morning Tide (Live)", type = "video")
            // Compared as a set, since the shuffled order is not known in advance.
            val audio = downloads().filter { it.folderName == "mymusic" }.map { it.localPath }.toSet()
            val queues = recordQueues()
            // Stays null until the coroutine's call returns.
            var started: Boolean? = null
            // Launched on Main so that shuffleDownloads runs on the main thread, as it does when
            // the shell calls it.
            GlobalScope.launch(Dispatchers.Main) { started = player.shuffleDownloads() }
            assertTrue(compose.until { queues.isNotEmpty() })
            // Checked after a queue appears, by which time the call has returned true.
            assertEquals(true, started)
            // The audio files, not the video, in a shuffled order (playCollection shuffles the list itself).
            assertEquals(audio, queues.first().toSet())
        }
    }

    @Test
    fun recentlyPlayedListsPlaysRemovesOneAndClearsAll() {
        AppHarness.launch().use {
            // No sign-in is needed: tapping a title plays it, and each settle gives the play time
            // to be recorded.
            compose.tap("Glass Harbor")
            compose.settle(1000)
            compose.tap("Morning Tide")
            compose.settle(1000)
            // Stopped, so that the player's queue moves on no further while the list is checked.
            compose.runOnIdle { player.player.stop() }
            compose.tap("Profile")
            compose.tap("اخیراً پخش شده")
            assertTrue(compose.screenText(), compose.waitForText("اخیراً پخش‌شده"))
            assertTrue(compose.waitForText("Glass Harbor"))
            assertTrue(compose.waitForText("Morning Tide"))
            // The remove button is the one inside the "Morning Tide" row.
            compose.onAllNodes(hasContentDescription("حذف از فهرست") and hasParent(hasText("Morning Tide", substring = true)))[0]
                .performSemanticsAction(SemanticsActions.OnClick)
            // The removal must reach the repository while "Glass Harbor" stays listed.
            assertTrue(compose.until { "Morning Tide" !in recentTitles() })
            assertTrue("Glass Harbor" in recentTitles())
            // Opens the options menu, picks clear all, then confirms in the dialog.
            compose.tapIcon("گزینه\u200cها")
            compose.tap("پاک کردن همه")
            compose.tap("پاک کردن")
            assertTrue(compose.screenText(), compose.waitForText("هنوز آهنگی پخش نکرده‌اید"))
            // Both the screen's empty message and the repository's empty list confirm that
            // everything was cleared.
            assertEquals(emptyList<String>(), recentTitles())
        }
    }
}
