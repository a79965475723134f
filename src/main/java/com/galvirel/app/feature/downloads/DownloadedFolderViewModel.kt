package com.galvirel.app.feature.downloads

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.downloader.DefaultDownloadRepository
import com.galvirel.app.core.downloader.normalizeFolderName
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.DownloadItem
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** One downloaded folder (route `downloads/folder/{folderName}`): its tracks and the other folders. */
class DownloadedFolderViewModel(
    savedStateHandle: SavedStateHandle,
    private val downloadRepository: DefaultDownloadRepository,
) : ViewModel() {
    val folderName: String = normalizeFolderName(savedStateHandle.get<String>("folderName").orEmpty())

    /** Completed and missing tracks of this folder, as the repository orders them. */
    val tracks: StateFlow<List<DownloadItem>> = downloadRepository.observeDownloads()
        .map { items ->
            items.filter {
                normalizeFolderName(it.folderName) == folderName && (it.status == "completed" || it.status == "missing")
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Names of every folder, for the move dialog. */
    val folders: StateFlow<List<String>> = downloadRepository.observeFolders()
        .map { folders -> folders.map { it.name } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun redownload(remoteUrl: String) {
        viewModelScope.launch { downloadRepository.redownload(remoteUrl) }
    }

    fun remove(item: DownloadItem) = remove(item.remoteUrl)

    /** Drops the entry from the list (the file is already gone or is deleted with it). */
    fun remove(remoteUrl: String) {
        viewModelScope.launch { downloadRepository.delete(remoteUrl) }
    }

    fun moveTo(item: DownloadItem, folderName: String) {
        viewModelScope.launch { downloadRepository.moveToFolder(item.remoteUrl, folderName) }
    }
}

/** A downloaded track as a collection track, played from its local file. */
fun DownloadItem.toCollectionTrack(): CollectionTrack = CollectionTrack(
    id = trackId.ifBlank { remoteUrl },
    title = title,
    artistNames = artistNames.orEmpty(),
    artworkUrl = artworkUrl.orEmpty(),
    streamUrl = remoteUrl,
    downloadUrl = remoteUrl,
    sourcePostId = sourcePostId,
    localPath = localPath,
)
