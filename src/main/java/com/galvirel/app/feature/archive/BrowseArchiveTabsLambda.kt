package com.galvirel.app.feature.archive

import androidx.navigation.NavHostController
import com.galvirel.app.core.player.PlayerController

/**
 * Page content of the playlist pages of the profile: [classId] 1 shows "my playlists" and 2 the
 * followed playlists (the matching bodies of [ArchiveTabsPageContent]). The back button shows
 * unless the page is one of [topLevelRoutes]; [onBack] leaves the page.
 *
 * The other captured values (access, alert, scope, selection and page states, snackbar) are kept
 * for the call site's shape; these pages do not use them.
 */
class BrowseArchiveTabsLambda(
    private val topLevelRoutes: Set<*>,
    private val onBack: () -> Unit,
    private val navController: NavHostController,
    private val playerController: PlayerController,
    private val accessPolicyViewModel: Any?,
    private val bottomSheetAlertState: Any?,
    private val scope: Any?,
    private val onSelect: Any?,
    private val pageStateTwo: Any?,
    private val pageState: Any?,
    private val snackbarHostState: Any?,
    private val classId: Int,
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    /** Called with the page's scope, its back stack entry, the composer and the changed flags. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        ArchiveTabsPageContent(
            classId, navController, null, null, topLevelRoutes as Set<String>, null, playerController, null, {}, null, onBack, null,
        ).invoke(p1!!, p2!!, p3!!, p4!!)
    }
}
