package com.galvirel.app.core.downloader;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * Builds {@link AudioDownloadWorker} with its injected dependencies; HiltWorkerFactory looks it
 * up by the worker's class name.
 */
@AssistedFactory
public interface AudioDownloadWorker_AssistedFactory extends WorkerAssistedFactory<AudioDownloadWorker> {
}
