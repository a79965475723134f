/*
 * Turns a single argument into a navigation step on the captured NavHostController, with kind
 * choosing how the argument is read and where it leads. Kinds 0, 2 and 3 configure a
 * NavOptionsBuilder that pops to the graph's start destination. The other kinds cast the argument
 * to a phone number, folder name, artist, query, archive seed, post id, user id or blog term, then
 * navigate or pop. Several kinds share identical bodies, and any kind outside 0 to 16 falls
 * through to the user-profile route.
 */
package com.galvirel.app.ui.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.FollowedArtist
import com.galvirel.app.feature.archive.ArchiveSeed
import com.galvirel.app.feature.blog.BlogTerm

/** Navigation callbacks that only capture the [NavHostController], selected by [kind]. */
class NavGraphActionLambda(
    private val navController: NavHostController,
    private val kind: Int,
) : Function1<Any?, Unit> {

    /**
     * Creates kind 16, the blog tag handoff; the scope argument is accepted but not stored.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(scope: AnimatedContentScope, navController: NavHostController) : this(navController, 16)

    @Suppress("CyclomaticComplexMethod", "LongMethod", "UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (kind) {
            // Top-level navigation options that restore the tab's saved state.
            0 -> {
                val builder = arg as NavOptionsBuilder
                // PopUpToOptionsLambda(6) configures the pop here. Kinds 2 and 3 pass 0 instead
                // and leave restoreState unset.
                builder.popUpTo(navController.graph.findStartDestination().id, PopUpToOptionsLambda(6))
                builder.launchSingleTop = true
                builder.restoreState = true
            }
            1 -> {
                val phone = arg as String
                // Navigates directly, unlike kind 8, which builds the same route through
                // navigatePushed with singleTop. Uri.encode keeps the phone number in one path
                // segment: "+1 555" becomes "%2B1%20555", and a slash becomes "%2F".
                navController.navigate("profile/mobile_verify/" + Uri.encode(phone))
            }
            2 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(navController.graph.findStartDestination().id, PopUpToOptionsLambda(0))
                builder.launchSingleTop = true
            }
            3 -> {
                val builder = arg as NavOptionsBuilder
                builder.popUpTo(
                    navController.graph.findStartDestination().id,
                    PopUpToOptionsLambda(0),
                )
                builder.launchSingleTop = true
            }
            4 -> {
                val folderName = arg as String
                navigatePushed(navController, "downloads/folder/" + Uri.encode(folderName), singleTop = true)
            }
            5 -> {
                val artist = arg as FollowedArtist
                navigatePushed(navController, Routes.artist(artist.id, artist.slug), singleTop = true)
            }
            6 -> {
                val initialQuery = arg as String
                navigatePushed(navController, "search/active?initialQuery=" + Uri.encode(initialQuery), singleTop = true)
            }
            // Kinds 7 and 9 are identical and both pass false to openArchive.
            7 -> navController.openArchive(arg as ArchiveSeed, false)
            8 -> {
                val phone = arg as String
                navigatePushed(navController, "profile/mobile_verify/" + Uri.encode(phone), singleTop = true)
            }
            9 -> navController.openArchive(arg as ArchiveSeed, false)
            // Opens the item's artist, or the item itself when it is an artist.
            10 -> {
                val item = arg as ContentSummary
                // Resolution example: artistId 42 gives 42. An artistId of 0 or null, with type
                // "artist" and id 7, gives 7. Any other case passes null to Routes.artist. item.id
                // itself is not range-checked.
                val artistId = item.artistId
                    ?.takeIf { it > 0L }
                    ?: item.id.takeIf { item.type == "artist" }
                navigatePushed(
                    navController,
                    Routes.artist(artistId, item.artistSlug),
                    singleTop = true,
                )
            }
            11 -> {
                // A null arg throws here because the cast is to a non-null Long, unlike the
                // nullable cast in kind 14.
                val postId = arg as Long
                navigatePushed(navController, "blog/$postId", singleTop = true)
            }
            12 -> {
                val item = arg as ContentSummary
                val artistId = item.artistId
                    ?.takeIf { it > 0L }
                    ?: item.id.takeIf { item.type == "artist" }
                navigatePushed(
                    navController,
                    Routes.artist(artistId, item.artistSlug),
                    singleTop = true,
                )
            }
            13 -> {
                val artist = arg as FollowedArtist
                navigatePushed(navController, Routes.artist(artist.id, artist.slug), singleTop = true)
            }
            // Kind 14 and the else branch both accept a null user id through the nullable cast.
            14 -> navigatePushed(navController, Routes.userProfile(arg as Long?), singleTop = true)
            15 -> {
                val postId = arg as Long
                // Differs from kind 11 only in passing singleTop = false.
                navigatePushed(navController, "blog/$postId", singleTop = false)
            }
            // Hands the tapped tag to the blog screen and returns to it.
            16 -> {
                val term = arg as BlogTerm
                // getBackStackEntry throws IllegalArgumentException when no "blog" entry is on the
                // back stack. runCatching turns that into null, and the tap is then ignored.
                val blogEntry = runCatching {
                    navController.getBackStackEntry("blog")
                }.getOrNull()
                // The filter is written before popping, so the blog entry's SavedStateHandle
                // already holds it when that screen becomes current again.
                blogEntry?.savedStateHandle?.set("blog_tag_filter", term.slug)
                if (blogEntry != null) {
                    // Passing inclusive = false keeps the blog entry and removes only the
                    // destinations above it.
                    navController.popBackStack("blog", false)
                }
            }
            else -> navigatePushed(navController, Routes.userProfile(arg as Long?), singleTop = true)
        }
    }
}
