/*
 * Maps one untyped argument to a result chosen by `$id`, so a single class serves as many small
 * functions. Most branches cast the argument and return a key or label for it, such as ids,
 * combined strings, text for theme and quality options, or a value from a config. Other branches
 * return a full-row grid span or enter and exit animations, or set up navigation builders and
 * return Unit. An argument of the wrong type for the chosen id throws ClassCastException.
 */
package com.galvirel.app.feature.home

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.media3.ui.PlayerView
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import com.galvirel.app.core.data.AvatarOption
import com.galvirel.app.core.model.AppNotification
import com.galvirel.app.core.model.AppThemeMode
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.DownloadFolder
import com.galvirel.app.core.model.DownloadItem
import com.galvirel.app.core.model.FollowedArtist
import com.galvirel.app.core.model.MyPlaylist
import com.galvirel.app.core.model.PlaybackQualityOption
import com.galvirel.app.core.model.PlaylistFilterOption
import com.galvirel.app.core.model.SubscriptionTransaction
import com.galvirel.app.core.model.TapsellConfig
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.profile.label
import com.galvirel.app.feature.search.SearchTab

class HomeScreenLambda2(
  private val `$id`: Int,
) : Function1<Any?, Any?> {
  override fun invoke(p0: Any?): Any? = when(`$id`) {
    0 -> {
    
    (p0 as TapsellConfig).home
    
  }
    // Returns the negated quarter of the Int, using integer division that truncates toward zero:
    // 200 gives -50 and 10 gives -2.
    1 -> {
    
    -(p0 as Int) / 4
    
  }
    // New content grows from 60% scale while fading in, and old content shrinks to 60% while
    // fading out; id 3 returns the same transform.
    2 -> {
    
    (scaleIn(initialScale = 0.6f) + fadeIn()) togetherWith (scaleOut(targetScale = 0.6f) + fadeOut())
    
  }
    3 -> {
    
    (scaleIn(initialScale = 0.6f) + fadeIn()) togetherWith (scaleOut(targetScale = 0.6f) + fadeOut())
    
  }
    4 -> {

  }
    5 -> {
    
    (p0 as DownloadFolder).name
    
  }
    6 -> {
    
    (p0 as DownloadItem).remoteUrl
    
  }
    7 -> {
    
    (p0 as PlaylistFilterOption).key
    
  }
    8 -> {
    
    // Joins type and id with a dash, so type "album" and id 12 give "album-12".
    val item = p0 as ContentSummary
    "${item.type}-${item.id}"
    
  }
    9 -> {
    // Spans maxLineSpan so the item fills the whole row of the lazy grid; id 27 does the same.
    GridItemSpan((p0 as LazyGridItemSpanScope).maxLineSpan)
  }
    10 -> {
    val builder = p0 as NavArgumentBuilder
    // Declares the navigation argument as a string with a default value, so the route can be
    // opened without it.
    builder.type = NavType.StringType
    builder.defaultValue = ""
  }
    // When the destination is already on top of the back stack, launchSingleTop reuses it instead
    // of adding another copy.
    11 -> {
    (p0 as NavOptionsBuilder).launchSingleTop = true
  }
    12 -> {
    
    (p0 as ContentSummary).id
    
  }
    13 -> {
    
    (p0 as MyPlaylist).id
    
  }
    14 -> {
    
    (p0 as AvatarOption).id
    
  }
    15 -> {
    val item = p0 as AppNotification
    // Uses stableKey unless it is empty or only whitespace; otherwise it joins title and createdAt
    // with a dash.
    item.stableKey.ifBlank { "${item.title}-${item.createdAt}" }
  }
    16 -> {
    (p0 as AppThemeMode).label()
  }
    17 -> {
    // The when covers every AppThemeMode, so adding a mode without a case here fails to compile;
    // each case passes tx a key and a text.
    when (p0 as AppThemeMode){
        AppThemeMode.System -> tx("profile.0790aa", "\u0647\u0645\u0627\u0647\u0646\u06af \u0628\u0627 \u062d\u0627\u0644\u062a \u0631\u0648\u0634\u0646 \u06cc\u0627 \u062a\u0627\u0631\u06cc\u06a9 \u06af\u0648\u0634\u06cc \u0634\u0645\u0627")
        AppThemeMode.Dark -> tx("profile.6bb336", "\u067e\u0633\u200c\u0632\u0645\u06cc\u0646\u0647 \u062a\u06cc\u0631\u0647\u061b \u0645\u0646\u0627\u0633\u0628 \u0634\u0628 \u0648 \u0646\u0648\u0631 \u06a9\u0645")
        AppThemeMode.Light -> tx("profile.e023ec", "\u067e\u0633\u200c\u0632\u0645\u06cc\u0646\u0647 \u0631\u0648\u0634\u0646\u061b \u062e\u0648\u0627\u0646\u0627\u06cc\u06cc \u0628\u0647\u062a\u0631 \u062f\u0631 \u0631\u0648\u0632")
    }
    
  }
    18 -> {
    
    label(p0 as PlaybackQualityOption)
    
  }
    19 -> {
    
    // As in id 17, each quality option gets one tx key and text, and the when must stay exhaustive
    // over PlaybackQualityOption.
    when (p0 as PlaybackQualityOption){
        PlaybackQualityOption.Auto -> tx("profile.18d5b9", "\u0628\u0627 \u062a\u0648\u062c\u0647 \u0628\u0647 \u0644\u06cc\u0646\u06a9\u200c\u0647\u0627\u06cc \u0645\u0648\u062c\u0648\u062f \u0648 \u0646\u0648\u0639 \u0627\u062a\u0635\u0627\u0644\u060c \u0628\u0647\u062a\u0631\u06cc\u0646 \u06a9\u06cc\u0641\u06cc\u062a \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 \u0627\u0646\u062a\u062e\u0627\u0628 \u0645\u06cc\u200c\u0634\u0648\u062f.")
        PlaybackQualityOption.High320 -> tx("profile.8d20c4", "\u0628\u06cc\u0634\u062a\u0631\u06cc\u0646 \u06a9\u06cc\u0641\u06cc\u062a \u0645\u0648\u062c\u0648\u062f \u0628\u0631\u0627\u06cc \u0634\u0646\u06cc\u062f\u0646 \u0628\u0627 \u062c\u0632\u0626\u06cc\u0627\u062a \u0628\u06cc\u0634\u062a\u0631.")
        PlaybackQualityOption.Standard128 -> tx("profile.5e1f27", "\u0645\u0635\u0631\u0641 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u06a9\u0645\u062a\u0631 \u0628\u0627 \u06a9\u06cc\u0641\u06cc\u062a \u06a9\u0645\u062a\u0631.")
    }
    
  }
    20 -> {
    
    (p0 as FollowedArtist).id
    
  }
    21 -> {
    (p0 as ContentSummary).id
  }
    22 -> {
    
    (p0 as SubscriptionTransaction).id
    
  }
    23 -> {
    
    (p0 as ContentSummary).id
    
  }
    24 -> {
    
    // Adds the title to type and id, so "track", 5 and "Intro" give "track-5-Intro".
    val item = p0 as ContentSummary
    "${item.type}-${item.id}-${item.title}"
    
  }
    25 -> {
    
    (p0 as SearchTab).key
    
  }
    26 -> {
    
    p0 as String
    
  }
    27 -> {
    GridItemSpan((p0 as LazyGridItemSpanScope).maxLineSpan)
  }
    // Prefixes the id, so id 9 gives "playlist-9".
    28 -> {
    
    "playlist-${(p0 as ContentSummary).id}"
    
  }
    else -> run {
    
    (p0 as PlayerView).player = null
    
  }
  }
}

/** [HomeScreenLambda2] under the names its callers use. */
typealias HomeScreenKtExternalSyntheticLambda2 = HomeScreenLambda2
typealias `HomeScreenKt$$ExternalSyntheticLambda2` = HomeScreenLambda2
