package com.galvirel.app

import android.content.Context
import androidx.work.WorkerParameters
import com.galvirel.app.core.database.AppDatabase
import com.galvirel.app.core.downloader.AudioDownloadWorker
import com.galvirel.app.core.downloader.AudioDownloadWorker_AssistedFactory
import com.galvirel.app.core.media.MediaUrlResolver
import com.galvirel.app.core.notice.NoticeCenter
import dagger.internal.Preconditions
import okhttp3.OkHttpClient

/**
 * The download worker's assisted factory: HiltWorkerFactory hands it the worker's context and
 * parameters, and it takes the rest from the singleton component of its enclosing SwitchingProvider.
 */
class `DaggerMusicSaraApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider$1`(
  val provider: `DaggerMusicSaraApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`,
) : AudioDownloadWorker_AssistedFactory {
  override fun create(appContext: Context, params: WorkerParameters): AudioDownloadWorker {
    val singletonCImpl = provider.singletonCImpl
    return AudioDownloadWorker(
      appContext,
      params,
      Preconditions.checkNotNullFromProvides(singletonCImpl.provideDatabaseProvider.get().downloadedTrackDao()),
      singletonCImpl.provideDownloadOkHttpClientProvider.get(),
      singletonCImpl.mediaUrlResolverProvider.get(),
      singletonCImpl.noticeCenterProvider.get(),
    )
  }
}
