package com.galvirel.app.feature.downloads

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.downloader.DefaultDownloadRepository
import com.galvirel.app.core.model.DownloadFolder
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The downloaded folders page: every folder with its completed tracks. */
class DownloadedFoldersViewModel(
    private val downloadRepository: DefaultDownloadRepository,
) : ViewModel() {
    val folders: StateFlow<List<DownloadFolder>> = downloadRepository.observeFolders()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Deletes the folder and its downloaded files. */
    fun deleteFolder(name: String) {
        viewModelScope.launch { downloadRepository.deleteFolder(name) }
    }
}
