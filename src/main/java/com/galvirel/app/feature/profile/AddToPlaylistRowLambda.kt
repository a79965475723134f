package com.galvirel.app.feature.profile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.galvirel.app.core.model.MyPlaylist

internal class AddToPlaylistRowLambda(
    private val playlist: MyPlaylist,
    private val isSelected: Boolean,
    private val isAdding: Boolean,
    private val trackId: Long,
    private val onClick: () -> Unit,
) : Function2<Composer, Int, Unit> {
    /**
     * Recomposes one AddToPlaylistRow from captured values; the changed argument goes unused, so
     * every run passes the same fixed flags.
     */
    override fun invoke(composer: Composer, changed: Int) {
        AddToPlaylistRow(
            playlist,
            isSelected,
            isAdding,
            trackId,
            onClick,
            composer,
            updateChangedFlags(1),
        )
    }
}
