/*
 * Builds a DeviceInfo from Build constants and the context. It reads the first configured locale
 * and the package that installed the app, and uses fallback values when a read fails.
 */
package com.galvirel.app.core.analytics

import android.content.Context
import android.os.Build

class DeviceInfoProvider(private val context: Context) {

    fun collect(): DeviceInfo {
        // This is the API level number, such as "30", not the Android release name.
        val osVersion = Build.VERSION.SDK_INT.toString()
        val model = Build.MODEL.orEmpty()
        val manufacturer = Build.MANUFACTURER.orEmpty()
        // The first locale in the current configuration is used, and any failure gives an empty
        // string.
        val locale = runCatching { context.resources.configuration.locales[0].toString() }.getOrDefault("")
        // منبع نصب؛ در صورت خطا یا مقدار خالی «unknown».
        val installSource = runCatching {
            val pm = context.packageManager
            // From API 30 the installer is read through getInstallSourceInfo, and on older levels
            // through the deprecated getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                pm.getInstallSourceInfo(context.packageName).installingPackageName
            else @Suppress("DEPRECATION") pm.getInstallerPackageName(context.packageName)
        }.getOrNull().orEmpty().ifBlank { "unknown" }
        return DeviceInfo(osVersion, model, manufacturer, locale, installSource)
    }
}
