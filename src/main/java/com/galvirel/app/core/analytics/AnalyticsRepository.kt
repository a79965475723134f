/*
 * Sends at most one session ping per day, plus an extra one when the app version code rises. The
 * device info and the stored ping day and version from AppPreferences decide whether to send and
 * which event to use. A ping is recorded only after the API call returns, so a failed send is
 * tried again on the next call.
 */
package com.galvirel.app.core.analytics

import com.galvirel.app.core.network.MusicSaraApi
import com.galvirel.app.core.preferences.AppPreferences
import java.time.LocalDate
import kotlinx.coroutines.flow.first

/** تلاش بهینه (fire-and-forget): خطا پرتاب نمی‌شود. */
class AnalyticsRepository(
    private val api: MusicSaraApi,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val preferences: AppPreferences,
) {
    suspend fun reportSession() {
        runCatching {
            val info = deviceInfoProvider.collect()
            val today = LocalDate.now().toString()
            val lastPingDay = preferences.analyticsLastPingDay.first()
            val lastVersion = preferences.analyticsLastVersionCode.first()
            // A stored code of 0 means no earlier ping, so it is never an update. For example,
            // stored 110 and current 111 sends app_update even if a ping was already made today.
            val versionChanged = lastVersion != 0 && info.appVersionCode > lastVersion
            if (lastPingDay == today && !versionChanged) return@runCatching // امروز و در نسخهٔ فعلی قبلاً ثبت شده
            val event = if (versionChanged) "app_update" else "open"
            val installUuid = preferences.installId()
            // The map keys and values are passed straight to MusicSaraApi.trackSession, with the
            // version code sent as text.
            api.trackSession(
                mapOf(
                    "install_uuid" to installUuid,
                    "event" to event,
                    "platform" to info.platform,
                    "app_version" to info.appVersion,
                    "app_version_code" to info.appVersionCode.toString(),
                    "os_version" to info.osVersion,
                    "device_model" to info.deviceModel,
                    "device_manufacturer" to info.deviceManufacturer,
                    "locale" to info.locale,
                    "install_source" to info.installSource,
                )
            )
            // This line is reached only when trackSession does not throw, so the day and version
            // are saved only after a successful send.
            preferences.setAnalyticsPing(today, info.appVersionCode)
        }
    }
}
