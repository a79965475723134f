/*
 * Drives the blog screens the way a user does, opening them through deep links and tapping by
 * visible text. The helpers wait for text with AppHarness.waitForText and let the app settle after
 * each tap. They also read the filter button's badge and the stub's request log, so each filter is
 * checked both on screen and in the query sent. The first test builds up tag, search, order and
 * category filters one at a time and then checks dates and paging on the repository. The second
 * opens a post and checks its blocks, its link confirmation and a related post.
 */
package com.galvirel.app

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasScrollAction
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galvirel.app.AppHarness.settle
import com.galvirel.app.AppHarness.waitForText
import com.galvirel.app.feature.blog.BlogFilters
import com.galvirel.app.feature.blog.BlogOrder
import com.galvirel.app.feature.blog.BlogUiState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The blog: the list with its filters, and a post, from the app's start. */
@RunWith(AndroidJUnit4::class)
class BlogTest {
    /**
     * No content is set here; AppHarness.launch starts the activity, and the rule only finds and
     * drives its composition.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Getters, so each read goes to the current application and its component.
     */
    private val app get() = ApplicationProvider.getApplicationContext<MusicSaraApp>()
    private val component get() = app.generatedComponent() as SingletonCImpl

    /**
     * Counts substring matches in the unmerged tree, so a count of 0 means the text is gone from
     * every window.
     */
    private fun count(text: String) =
        compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().size

    private fun shows(text: String) = assertTrue("'$text' missing", compose.waitForText(text))

    /** Taps the last node showing [text]: the one in the window on top (a sheet or a dialog). */
    private fun tapLast(text: String) {
        // The result is ignored: when the text never shows, the lookup below fails on index -1
        // instead.
        compose.waitForText(text)
        // The match is on exact text, and the last match is taken because a sheet or dialog on top
        // is composed after the page.
        compose.onAllNodes(hasText(text), useUnmergedTree = true).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        compose.settle()
    }

    private fun filterSheet() {
        // Requiring a click action picks the button itself among nodes carrying this description.
        compose.onNode(hasContentDescription("جستجو و فیلتر وبلاگ") and hasClickAction()).performClick()
        shows("اعمال")
    }

    /** The filter button shows [count] on its badge. */
    private fun badge(count: String) = compose.waitUntil(10_000) {
        // The badge's count is merged into the button's node, so both matchers hold on one node.
        // waitUntil throws after 10 seconds without it.
        compose.onAllNodes(hasContentDescription("جستجو و فیلتر وبلاگ") and hasText(count)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Takes the newest logged GET of the posts list; last() throws when none was logged.
     */
    private fun lastPostsQuery() = AppHarness.server.log.last { it.startsWith("GET ") && it.contains("/blog/posts ") }

    @Test
    fun listFiltersByTagSearchOrderCategoryAndDateCountsThemAndPages() {
        // use closes the scenario when the test ends, even after a failure.
        AppHarness.launch("galvirel://app/blog").use {
            shows("Talking with Kian Vale")
            shows("Open Water is out")
            // A tag tapped in a post filters the list by that tag alone.
            tapLast("Talking with Kian Vale")
            shows("#behind the scenes")
            tapLast("#behind the scenes")
            shows("Behind Low Light")
            // The list counts as filtered only once the untagged post has left it.
            compose.waitUntil(10_000) { count("Open Water is out") == 0 }
            badge("1")
            // The sheet adds search text and an order to the tag, then a category; the badge counts each.
            filterSheet()
            // The last text field is the sheet's, on top of the page.
            compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("Low")
            tapLast("محبوب‌ترین")
            tapLast("اعمال")
            compose.waitUntil(10_000) { count("Talking with Kian Vale") == 0 }
            shows("Behind Low Light")
            // Tag, search text and order each add one to the badge: 1 + 2 = 3.
            badge("3")
            assertTrue(lastPostsQuery().let { "search=Low" in it && "orderby=views" in it && "tag=" in it })
            // Back from a post, the list comes back without the sheet: only a press opens it.
            tapLast("Behind Low Light")
            shows("The takes")
            it.onActivity { activity -> activity.onBackPressedDispatcher.onBackPressed() }
            compose.settle(1500)
            // After going back, none of the sheet's text is present, so it did not reopen on its
            // own.
            assertEquals(0, count("اعمال"))
            filterSheet()
            // The last "News" node is the sheet's category option, not a post's label.
            compose.onAllNodes(hasText("News", substring = true), useUnmergedTree = true).onLast().performClick()
            tapLast("اعمال")
            shows("یک عبارت دیگر را امتحان کنید.")
            // The category brings the count to 4, and the combined filters match nothing, so the
            // empty-result text shows.
            badge("4")
            assertTrue(lastPostsQuery().contains("category="))
            // Dates and pages, as the view model asks for them.
            val repository = component.blogRepositoryProvider.get()
            runBlocking {
                val summer = repository.posts(1, 12, BlogFilters(after = "2024-06-01", before = "2024-09-30"))
                // Only posts 801 and 803 fall between June and September 2024.
                assertEquals(setOf(801L, 803L), summer.posts.map { it.id }.toSet())
                val first = repository.posts(1, 3, BlogFilters())
                val second = repository.posts(2, 3, BlogFilters())
                assertTrue(first.pagination.hasMore && !second.pagination.hasMore)
                // Pages of 3 over the 4 posts: the first reports more, the second doesn't, and
                // together they hold 4 distinct ids.
                assertEquals(4, (first.posts + second.posts).map { it.id }.toSet().size)
            }
            // A date range counts as one filter, however many bounds it has, and the Latest order
            // counts as none.
            assertEquals(1, BlogUiState(filters = BlogFilters(after = "2024-06-01", before = "2024-09-30")).activeFilterCount)
            assertEquals(0, BlogUiState(filters = BlogFilters(orderBy = BlogOrder.Latest)).activeFilterCount)
        }
    }

    @Test
    fun postShowsItsBlocksAndRelatedPostsAndAsksBeforeLeaving() {
        // The deep link opens post 804 directly, without going through the list.
        AppHarness.launch("galvirel://app/blog/804").use {
            shows("Behind Low Light")
            shows("in one week") // paragraph
            shows("The takes") // heading
            shows("Hush") // list
            shows("take 1 ... take 14") // code
            assertTrue(compose.onAllNodes(hasContentDescription("The studio")).fetchSemanticsNodes().isNotEmpty()) // image
            shows("The studio in winter")
            shows("نوشته‌های مرتبط")
            shows("Talking with Kian Vale")
            // The link in the last paragraph asks first, then hands the address to the system.
            compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("the band's own page", substring = true))
            // The link's tap target is the one node that has a click action and is also invisible
            // to users; onNode fails if there are more.
            compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.OnClick) and SemanticsMatcher.keyIsDefined(SemanticsProperties.InvisibleToUser), useUnmergedTree = true)
                .performSemanticsAction(SemanticsActions.OnClick)
            // The confirmation shows the full address before anything opens.
            shows("https://band.example/low-light")
            tapLast("باز کردن در مرورگر")
            // Robolectric records the started intent instead of opening it, so its action and
            // address can be checked.
            val opened = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("https://band.example/low-light", opened.dataString)
            // A related post opens with its quote.
            tapLast("Talking with Kian Vale")
            shows("I write at night")
        }
    }
}
