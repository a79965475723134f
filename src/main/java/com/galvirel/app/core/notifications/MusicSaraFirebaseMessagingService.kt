package com.galvirel.app.core.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.galvirel.app.MainActivity
import com.galvirel.app.R
import com.galvirel.app.core.data.DefaultAuthRepository
import com.galvirel.app.core.preferences.AppPreferences
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Receives push messages and token changes from Firebase Cloud Messaging. A message is shown as a
 * notification with its title and body that opens the app; a new token is saved for the signed-in
 * user.
 */
@AndroidEntryPoint
class MusicSaraFirebaseMessagingService : Hilt_MusicSaraFirebaseMessagingService() {

    @Inject
    lateinit var authRepository: DefaultAuthRepository

    @Inject
    lateinit var preferences: AppPreferences

    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Saves the new token when a user is signed in, as the login does; a guest's token is sent
     * with the next sign-in. Failures are ignored.
     */
    override fun onNewToken(token: String) {
        serviceScope.launch {
            if (preferences.session.first().userToken.isBlank()) return@launch
            runCatching { authRepository.syncDeviceToken(token) }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val title = message.notification?.title ?: message.data["title"].orEmpty()
        val body = message.notification?.body ?: message.data["body"].orEmpty()
        if (title.isBlank() && body.isBlank()) return
        showNotification(message.messageId ?: System.currentTimeMillis().toString(), title, body)
    }

    override fun onDestroy() {
        serviceScope.cancel()
        super.onDestroy()
    }

    private fun showNotification(messageId: String, title: String, body: String) {
        val manager = NotificationManagerCompat.from(this)
        if (!manager.areNotificationsEnabled()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT),
            )
        }
        val notificationId = messageId.hashCode()
        val launchIntent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val pendingIntent = PendingIntent.getActivity(
            this,
            notificationId,
            launchIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_music_note)
            .setContentTitle(title.ifBlank { getString(R.string.app_name) })
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // Posting can still be refused (the permission was revoked meanwhile).
        runCatching { manager.notify(notificationId, notification) }
    }

    private companion object {
        const val CHANNEL_ID = "musicsara_notifications"
    }
}
