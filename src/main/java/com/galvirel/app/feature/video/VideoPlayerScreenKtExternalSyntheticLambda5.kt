/*
 * Carries out three context actions chosen by classId; each reads its argument as Any? and returns
 * Unit.
 */
package com.galvirel.app.feature.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.profile.PlaybackQualityOptions
import com.galvirel.app.ui.components.openExternalLink

// 0: opens a video in another app; 1: opens a link; else: opens the notification settings.
public class VideoPlayerScreenKtExternalSyntheticLambda5(public val context: Context, public val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val stream = p1 as String
                runCatching {
                    context.startActivity(Intent.createChooser(Intent("android.intent.action.VIEW").setDataAndType(Uri.parse(stream), "video/*").addFlags(1), tx("video.66b0e2", "پخش با برنامه دیگر")))
                }
                return Unit
            }
            1 -> {
                val url = p1 as String
                context.openExternalLink(url)
                return Unit
            }
            else -> {
                val qualityOptions = PlaybackQualityOptions
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the start work when
                // context is not an Activity. The package extra points the settings screen at this
                // app.
                context.startActivity(Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.packageName).addFlags(268435456))
                return Unit
            }
        }
    }
}
