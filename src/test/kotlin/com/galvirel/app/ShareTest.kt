/*
 * Drives the app to an artist page through a deep link, opens the first track's quick sheet, picks
 * a share option and reads back the chooser intent that Robolectric's shadow application recorded.
 * shareFromSheet does that path for both tests: the link test checks the text payload, and the
 * image test checks that the stream URI comes from the app's file provider and names a non-empty
 * file in the cache's share folder.
 */
package com.galvirel.app

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.AppHarness.screenText
import com.galvirel.app.AppHarness.settle
import com.galvirel.app.AppHarness.waitForText
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Sharing from a content sheet (the artist page's quick sheet) hands the system an ACTION_SEND. */
@RunWith(AndroidJUnit4::class)
class ShareTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<MusicSaraApp>()

    /** Opens the quick sheet of the first track on the artist page and clicks [option]; returns the shared intent. */
    private fun shareFromSheet(option: String): Intent {
        AppHarness.launch(link = "galvirel://app/artist/41")
        compose.settle(3000)
        val shown = compose.waitForText("Morning Tide")
        assertTrue(compose.screenText(), shown)
        // Index 0 is the first matching options button; the unmerged tree is searched so nodes
        // merged into a clickable row still match.
        compose.onAllNodes(hasContentDescription("گزینه\u200cها"), useUnmergedTree = true)[0].performClick()
        val offered = compose.waitForText(option)
        assertTrue(compose.screenText(), offered)
        compose.onAllNodes(hasText(option), useUnmergedTree = true)[0].performClick()
        // The chooser may start only after coroutines run, so the shadow's started-activity queue
        // is polled, settling 200 ms a round, for up to 20 s of wall time.
        val deadline = System.currentTimeMillis() + 20_000
        var started: Intent? = null
        while (started == null && System.currentTimeMillis() < deadline) {
            compose.settle(200)
            started = shadowOf(app).nextStartedActivity
        }
        // A chooser wraps the real intent in EXTRA_INTENT, so the ACTION_SEND is unwrapped from
        // it.
        assertEquals(Intent.ACTION_CHOOSER, started?.action)
        @Suppress("DEPRECATION")
        val send = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        return send
    }

    @Test
    fun shareLinkSendsTheText() {
        val send = shareFromSheet("اشتراک\u200cگذاری")
        assertEquals("text/plain", send.type)
        val text = send.getStringExtra(Intent.EXTRA_TEXT).orEmpty()
        // At least two lines with the last an http link, e.g. a title line followed by the URL.
        assertTrue(text, text.lines().size >= 2 && text.lines().last().startsWith("http"))
    }

    @Test
    fun shareStoryCardSendsAnImageThroughTheFileProvider() {
        val send = shareFromSheet("اشتراک\u200cگذاری تصویر (استوری)")
        assertTrue(send.type.orEmpty(), send.type.orEmpty().startsWith("image/"))
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        assertNotNull(uri)
        assertEquals("${app.packageName}.fileprovider", uri!!.authority)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Rebuilds the file from the URI's last segment under cacheDir/share, so the provider path
        // must end in the file's own name.
        val card = File(File(app.cacheDir, "share"), uri.lastPathSegment!!)
        assertTrue(card.path, card.isFile && card.length() > 0)
    }
}
