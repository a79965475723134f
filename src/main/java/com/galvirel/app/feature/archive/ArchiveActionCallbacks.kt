/*
 * Packs three play-button click handlers into one parameterless function object, and the secondary
 * constructor used decides which of the three it is. Each constructor stores its own classId and
 * maps its arguments onto the shared target, callback, list and extra fields. invoke then casts
 * those fields back per branch, so a field's type depends on the branch. flag carries the
 * is-playing state in every variant, and every branch returns Unit regardless of what the callback
 * returns.
 */
package com.galvirel.app.feature.archive

import com.galvirel.app.core.downloader.displayFolderName
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.PlaybackQueueContext
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.feature.downloads.DownloadedFolderViewModel
import com.galvirel.app.feature.downloads.toCollectionTrack

/**
 * 播放按钮回调：
 * classId=0: 正在播放则切换播放状态，否则以列表首项和队列上下文回调 onTrackSelected。
 * classId=1: 正在播放则切换播放状态，否则以合集详情、曲目列表、0、false 回调 onCollectionSelected。
 * classId=2: 若 flag 为真且有 onPreviewTrack，则预览首个状态不为 "missing" 的下载项；
 *            否则以文件夹显示名、转换后的曲目列表和 0 回调。
 */
class ArchiveActionCallbacks private constructor(
    private val classId: Int,
    private val flag: Boolean,
    private val target: Any?,
    private val callback: Any?,
    private val list: List<Any?>,
    private val extra: Any?,
) : () -> Any? {
    /**
     * Variant 0: target is the player controller and extra is the content string, which invoke
     * pairs with trackEntries to build the PlaybackQueueContext.
     */
    constructor(
        isPlaying: Boolean,
        playerController: PlayerController,
        onTrackSelected: (Any?, Any?) -> Any?,
        trackEntries: List<Any?>,
        content: String?,
    ) : this(0, isPlaying, playerController, onTrackSelected, trackEntries, content)

    /**
     * Variant 1: extra holds the collection detail, which is handed back as the first callback
     * argument.
     */
    constructor(
        isPlaying: Boolean,
        playerController: PlayerController,
        onCollectionSelected: (Any?, Any?, Any?, Any?) -> Any?,
        content: CollectionDetail,
        trackEntries: List<Any?>,
    ) : this(1, isPlaying, playerController, onCollectionSelected, trackEntries, content)

    /**
     * Variant 2: target holds the optional preview callback instead of a controller, and extra
     * holds the folder view model that supplies the folder name.
     */
    constructor(
        isPlaying: Boolean,
        onPreviewTrack: ((Any?) -> Unit)?,
        trackEntries: List<Any?>,
        onTrackSelected: (Any?, Any?, Any?) -> Any?,
        content: DownloadedFolderViewModel,
    ) : this(2, isPlaying, onPreviewTrack, onTrackSelected, trackEntries, content)

    override fun invoke(): Any? = when (classId) {
        0 -> {
            // When not playing, list.first() needs at least one entry, and an empty list throws
            // NoSuchElementException.
            if (flag) {
                (target as PlayerController).togglePlayback()
            } else {
                (callback as (Any?, Any?) -> Any?).invoke(list.first(), PlaybackQueueContext(extra as String, list as List<ContentSummary>))
            }
            Unit
        }
        1 -> {
            if (flag) (target as PlayerController).togglePlayback()
            else (callback as (Any?, Any?, Any?, Any?) -> Any?).invoke(extra as CollectionDetail, list, 0, false)
            Unit
        }
        else -> {
            val onPreviewTrack = target as ((Any?) -> Unit)?
            if (flag && onPreviewTrack != null) {
                // Items with status missing are skipped. If the list is empty or every item is
                // missing, nothing happens and the selection callback is not reached either.
                list.firstOrNull { (it as DownloadItem).status != "missing" }?.let { onPreviewTrack(it) }
            } else {
                (callback as (Any?, Any?, Any?) -> Any?).invoke(
                    displayFolderName((extra as DownloadedFolderViewModel).folderName),
                    list.map { (it as DownloadItem).toCollectionTrack() },
                    0,
                )
            }
            Unit
        }
    }
}
