package com.galvirel.app.core.model

/**
 * The live state of one download, keyed by its remote URL; the same model as [DownloadItem].
 */
typealias DownloadProgress = DownloadItem
