package com.galvirel.app.feature.blog

import com.galvirel.app.ui.components.ComposableSlot
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavHostController
import com.galvirel.app.feature.search.SearchScreen
import com.galvirel.app.ui.navigation.NavGraphActionLambda
import com.galvirel.app.ui.navigation.navigatePushed

/**
 * Content of a root page that the navigation builds, under the compiled name it uses. [classId]
 * 15 is the search root: the genre browser, whose search bar opens the active search and whose
 * genres open their archive. There [first] is the NavHostController and [second] the top-bar
 * scroll progress by route, which this page writes under "search".
 */
class `BlogScreenKt$NativeBlogBlock$2`(
    private val first: Any?,
    private val classId: Int,
    private val second: Any?,
) : ComposableSlot() {
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun Content() {
        val navController = first as NavHostController
        val progressByRoute = second as SnapshotStateMap<String, Float>
        SearchScreen(
            onOpenSearch = remember(navController) { NavGraphActionLambda(navController, 6) },
            onOpenArchive = remember(navController) { { route: String -> navigatePushed(navController, route, true) } },
            onScrolled = remember(progressByRoute) { { progress: Float -> progressByRoute["search"] = progress } },
        )
    }
}
