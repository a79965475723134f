/*
 * Runs the app's own repositories, taken from its generated component, against the stub backend
 * that AppHarness starts. Each test calls repository methods directly inside runBlocking and
 * asserts on the parsed results, with no screen involved. Tests that need a user go through
 * signIn, then undo in a finally block everything they changed, whether on the stub (a granted
 * subscription) or in the stored session and profile. Later tests therefore start logged out and
 * see the stub's original data.
 */
package com.galvirel.app

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.core.data.EditProfileParams
import com.galvirel.app.core.media.MediaAccessDeniedException
import com.galvirel.app.core.media.MediaPurpose
import com.galvirel.app.core.model.UserSession
import com.galvirel.app.feature.blog.BlogFilters
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith

/** The stub backend read through the app's own repositories, one test per repository area. */
@RunWith(AndroidJUnit4::class)
class BackendTest {
    /**
     * Reading this first starts the stub and points the app's hosts at it, so every repository
     * call below reaches it.
     */
    private val server = AppHarness.server
    private val app = ApplicationProvider.getApplicationContext<MusicSaraApp>()
    /**
     * Every repository below is fetched through this component's providers, so each is wired as
     * the running app wires it.
     */
    private val c = app.generatedComponent() as SingletonCImpl

    /** Signs [username] in as ProfileAuthViewModel does: login, then storeSession. */
    private suspend fun signIn(username: String, password: String): UserSession {
        val result = c.defaultAuthRepositoryProvider.get().login(username, password)
        // On a failed login the server's message becomes the assertion text.
        assertTrue(result.message, result.success)
        // A successful result is expected to carry a session; the !! turns a missing one into an
        // immediate failure.
        val session = result.session!!
        val preferences = c.appPreferencesProvider.get()
        preferences.storeSession(session)
        // Suspends until the stored session flow emits the new token, so calls made right after
        // signIn already carry it.
        preferences.session.first { it.userToken == session.userToken }
        return session
    }

    private suspend fun signOut() {
        val preferences = c.appPreferencesProvider.get()
        preferences.clearSession()
        // Waits for the logged-out state to be visible before the next test relies on it.
        preferences.session.first { !it.isLoggedIn }
    }

    @Test
    fun bootstrapParsesConfigAndUserInfo() = runBlocking {
        val bootstrap = c.defaultBootstrapRepositoryProvider.get()
        val config = bootstrap.loadAppConfig()
        assertTrue(config.tabBar.items.toString(), config.tabBar.items.size >= 3)
        assertTrue(config.drawerMenu.toString(), config.drawerMenu.any { it.id == "blog" && it.label == "Blog" })
        // These exact values are the stub's configuration: three free tracks and only "download"
        // behind the VIP lock.
        assertEquals(3, config.streamPolicy.freeTracksLimit)
        assertEquals(setOf("download"), config.vipLock)
        assertEquals(config, bootstrap.appConfig.value)

        val session = signIn("nima", "nima1234")
        try {
            // nima starts with no subscription; the grant of 10 days then makes it active.
            assertFalse(bootstrap.checkSubscription(session.userToken).status.isActive)
            server.grantSubscription("nima", 10)
            val check = bootstrap.checkSubscription(session.userToken)
            assertTrue(check.isSessionValid)
            assertTrue(check.status.isActive)
            // Accepts 9 as well as 10, since the remaining days may be rounded down once some time
            // has passed.
            assertTrue(check.status.remainingDays in 9..10)
        } finally {
            // Revoked even when an assertion fails, so other tests never see nima subscribed.
            server.revokeSubscription("nima")
            signOut()
        }
    }

    @Test
    fun musicReadsHomeSearchArchiveCollectionAndArtist() = runBlocking {
        val music = c.defaultMusicRepositoryProvider.get()
        val home = music.loadHomeFeed()
        assertTrue(home.featuredMusics.isNotEmpty())
        assertTrue(home.homeSections.any { it.items.isNotEmpty() })

        val found = music.search("tide").groups.flatMap { it.items }.map { it.title }
        assertTrue(found.toString(), "Morning Tide" in found)

        val first = music.loadArchivePage(mapOf("type" to "single"), 1, 4)
        // The second page is requested with the page number the first one reports, as the app
        // pages forward.
        val second = music.loadArchivePage(mapOf("type" to "single"), first.nextPage!!, 4)
        assertEquals(4, first.items.size)
        assertTrue(first.hasNextPage)
        assertEquals(2, second.currentPage)
        // Two pages of 4 singles must share no id.
        assertTrue(first.items.map { it.id }.intersect(second.items.map { it.id }.toSet()).isEmpty())
        val premium = music.loadArchivePage(mapOf("category" to "12"), 1, 20).items
        // Ids are compared as strings, so the filter value "12" matches whatever numeric type
        // categoryIds holds.
        assertTrue(premium.isNotEmpty() && premium.all { item -> item.categoryIds.any { it.toString() == "12" } })

        val album = music.loadCollection(201, null)
        assertEquals("Open Water", album.title)
        assertTrue(album.tracks.size >= 2)

        val artist = music.loadArtist(41, "")
        assertEquals("Aria Nova", artist.name)
        assertTrue(artist.sections.flatMap { it.items }.any { it.title == "Morning Tide" })
    }

    @Test
    fun authChecksThePasswordAndStoresTheSession() = runBlocking {
        val auth = c.defaultAuthRepositoryProvider.get()
        // A wrong password yields a result with success false and a non-blank message, not an
        // exception.
        val wrong = auth.login("sara", "wrong-password")
        assertFalse(wrong.success)
        assertTrue(wrong.message.isNotBlank())

        val session = signIn("sara", "sara1234")
        try {
            assertEquals(2L, session.userId)
            // The token returned by login is the one the preferences now hold.
            assertEquals(session.userToken, c.appPreferencesProvider.get().peekSession().userToken)
            // The stored token rides on later calls: userInfo knows the user.
            assertTrue(c.defaultBootstrapRepositoryProvider.get().checkSubscription(session.userToken).isSessionValid)
        } finally {
            signOut()
        }
    }

    @Test
    fun profileEditAndUserProfile() = runBlocking {
        val session = signIn("demo", "demo1234")
        val edit = c.defaultProfileEditRepositoryProvider.get()
        val profiles = c.defaultUserProfileRepositoryProvider.get()
        try {
            // The last argument, 3, is expected back as avatarDefaultId in the result.
            val params = EditProfileParams(session.userId.toString(), session.userToken, "demo@example.com", "Demo Renamed", "", null, 3)
            val done = edit.editProfile(params)
            assertTrue(done.message, done.success)
            assertEquals(3, done.avatarDefaultId)
            // The same request with a different currentEmail is refused.
            assertFalse(edit.editProfile(params.copy(currentEmail = "other@example.com")).success)
            assertEquals("Demo Renamed", profiles.loadProfile(username = "demo").profile.displayName)

            // sara's profile is public and lists one playlist; nima's is private and shows none.
            val sara = profiles.loadProfile(username = "sara")
            assertEquals(listOf("Focus"), sara.playlists.map { it.title })
            val nima = profiles.loadProfile(username = "nima")
            assertTrue(nima.profile.isPrivate)
            assertTrue(nima.playlists.isEmpty())
        } finally {
            // Puts back the display name "Demo User" and avatar 1, so a rerun starts from the
            // stub's own data.
            edit.editProfile(EditProfileParams(session.userId.toString(), session.userToken, "demo@example.com", "Demo User", "", null, 1))
            signOut()
        }
    }

    @Test
    fun blogListsFiltersAndOpensPosts() = runBlocking {
        val blog = c.blogRepositoryProvider.get()
        assertTrue(blog.categories().any { it.slug == "news" })
        // A page size of 50 is taken to hold every post, so the news filter must return a strict,
        // non-empty subset.
        val all = blog.posts(1, 50, BlogFilters())
        assertTrue(all.posts.size >= 4)
        val news = blog.posts(1, 50, BlogFilters(category = "news"))
        assertTrue(news.posts.isNotEmpty() && news.posts.size < all.posts.size)
        val paged = blog.posts(1, 2, BlogFilters())
        assertEquals(2, paged.posts.size)
        // With 2 per page out of at least 4 posts, the first page must report more.
        assertTrue(paged.pagination.hasMore)
        val detail = blog.post(all.posts.first().id)
        assertEquals(all.posts.first().title, detail.post.title)
    }

    @Test
    fun mediaResolveGrantsAStreamAndRefusesALockedPost() = runBlocking {
        val resolver = c.mediaUrlResolverProvider.get()
        // A gated address names its post in the query; resolve swaps it for a playable address.
        val gated = "https://media.example/music/wp-json/mobile/v1/media/resolve?post="
        val granted = resolver.resolve(gated + "101", MediaPurpose.Stream)
        assertTrue(granted.url, granted.url.isNotBlank())
        // The granted address must differ from the gated one it came from.
        assertNotEquals(gated + "101", granted.url)
        try {
            resolver.resolve(gated + "105", MediaPurpose.Stream)
            fail("a locked post resolved while logged out")
        } catch (denied: MediaAccessDeniedException) {
            // Post 105 is locked, and the refusal says a login is needed, because no session is
            // stored here.
            assertTrue(denied.requiresLogin)
            assertTrue(denied.message.isNotBlank())
        }
    }

    @Test
    fun analyticsSessionReachesTheStub() = runBlocking {
        c.analyticsRepositoryProvider.get().reportSession()
        val installId = c.appPreferencesProvider.get().installId()
        // The stub's event list is read under the stub's own lock; the event must carry this
        // install's id and a platform.
        assertTrue(server.sessionEvents.toString(), synchronized(server) {
            server.sessionEvents.any { it["install_uuid"] == JsonPrimitive(installId) && it["platform"] != null }
        })
    }
}
