package com.galvirel.app.feature.downloads

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.downloader.DefaultDownloadRepository
import com.galvirel.app.core.model.DownloadItem
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Statuses of a download that is not finished yet: the downloads page lists these (completed
 * tracks live in the folders).
 */
val ActiveStatuses = setOf("queued", "downloading", "paused", "failed")

/** The downloads manager: active and recent downloads, with pause, resume and delete. */
class DownloadsViewModel(
    private val downloadRepository: DefaultDownloadRepository,
) : ViewModel() {
    val downloads: StateFlow<List<DownloadItem>> = downloadRepository.observeDownloads()
        .map { items -> items.filter { it.status in ActiveStatuses } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun pause(item: DownloadItem) = pause(item.remoteUrl)

    fun pause(remoteUrl: String) {
        viewModelScope.launch { downloadRepository.pause(remoteUrl) }
    }

    fun resume(item: DownloadItem) = resume(item.remoteUrl)

    fun resume(remoteUrl: String) {
        viewModelScope.launch { downloadRepository.resume(remoteUrl) }
    }

    fun delete(item: DownloadItem) = remove(item.remoteUrl)

    /** Cancels the download and drops it from the list, with its partial file. */
    fun remove(remoteUrl: String) {
        viewModelScope.launch { downloadRepository.delete(remoteUrl) }
    }

    /** Pauses the selected items that are running or waiting. */
    fun pauseAll(items: List<DownloadItem>) {
        viewModelScope.launch {
            items.filter { it.status == "downloading" || it.status == "queued" }
                .forEach { downloadRepository.pause(it.remoteUrl) }
        }
    }

    /** Resumes (or retries) the selected items that are paused or failed. */
    fun resumeAll(items: List<DownloadItem>) {
        viewModelScope.launch {
            items.filter { it.status == "paused" || it.status == "failed" }
                .forEach { downloadRepository.resume(it.remoteUrl) }
        }
    }

    fun deleteAll(remoteUrls: Set<String>) = removeAll(remoteUrls)

    fun removeAll(remoteUrls: Set<String>) {
        viewModelScope.launch { remoteUrls.forEach { downloadRepository.delete(it) } }
    }
}
