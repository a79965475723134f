package com.galvirel.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.graphics.drawable.IconCompat

/** A launcher shortcut with its labels, rank and icon, opening [intent]. */
fun shortcut(
    context: Context,
    id: String,
    rank: Int,
    shortLabel: String,
    longLabel: String,
    iconRes: Int,
    intent: Intent,
): ShortcutInfoCompat = ShortcutInfoCompat.Builder(context, id)
    .setRank(rank)
    .setShortLabel(shortLabel)
    .setLongLabel(longLabel)
    .setIcon(IconCompat.createWithResource(context, iconRes))
    .setIntent(intent)
    .build()

/** Opens `galvirel://app/<path>` in MainActivity, which hands it on as an AppDeepLink. */
fun deepLinkIntent(context: Context, path: String): Intent =
    Intent(Intent.ACTION_VIEW, Uri.parse("galvirel://app/$path"), context, MainActivity::class.java)
