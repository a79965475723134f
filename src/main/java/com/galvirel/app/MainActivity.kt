@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galvirel.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.galvirel.app.core.deeplink.AppDeepLink
import com.galvirel.app.core.deeplink.DeepLinkBus
import com.galvirel.app.core.deeplink.SiteLinks
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The app's only activity. It draws edge to edge under [BuildConfig.MusicSaraAppContent], and turns
 * the intents that start it (shortcuts, galvirel://app links, the site's own links) into
 * [AppDeepLink] events on [DeepLinkBus], which the shell handles.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
  @Inject
  lateinit var deepLinkBus: DeepLinkBus

  override fun onCreate(savedInstanceState: Bundle?) {
    enableEdgeToEdge()
    super.onCreate(savedInstanceState)
    // A recreated activity keeps its state; only a fresh start hands its intent on.
    if (savedInstanceState == null) publish(intent)
    setContent { BuildConfig.MusicSaraAppContent(activity = this) }
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    setIntent(intent)
    publish(intent)
  }

  private fun publish(intent: Intent?) {
    val link = intent?.toDeepLink() ?: return
    deepLinkBus._events.tryEmit(link)
  }

  private fun Intent.toDeepLink(): AppDeepLink? = when (action) {
    "com.galvirel.app.shortcut.RESUME_PLAYBACK" -> AppDeepLink.ResumePlayback
    "com.galvirel.app.shortcut.SHUFFLE_DOWNLOADS" -> AppDeepLink.ShuffleDownloads
    Intent.ACTION_VIEW -> data?.let { uri ->
      if (SiteLinks.isOwnSite(uri)) AppDeepLink.SitePage(uri.toString()) else AppDeepLink.parse(uri)
    }
    else -> null
  }
}
