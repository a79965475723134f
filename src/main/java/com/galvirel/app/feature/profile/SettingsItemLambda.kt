/*
 * Draws one profile settings block chosen by the switch field: playback quality, download quality,
 * display theme, or a menu item. Each section hands its body to another lambda class, along with
 * the shared qualitySheetTarget and settings states and a case number.
 */
package com.galvirel.app.feature.profile

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import com.galvirel.app.ui.components.ComposableSlot1
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.galvirel.app.core.model.AppSettings
import com.galvirel.app.core.model.AppThemeMode
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.recentlyplayed.ComposableSingletons
import com.galvirel.app.feature.webpage.WebPageScreenLambda
import com.galvirel.app.ui.theme.LocalAppearanceConfig
import java.util.Locale

internal class ProfileSettingsItemLambda(
    private val qualitySheetTarget: MutableState<Any?>,
    private val settings: MutableState<Any?>,
    private val switch: Int,
) : ComposableSlot1<Any>() {
    /**
     * The argument is never read; switch alone selects the content.
     */
    @Composable override fun Content(argument: Any) {
        val qualitySheetTarget = qualitySheetTarget
        val settings = settings
        when (switch) {
            // Cases 0 and 1 differ only in their heading text and in the case number, 1 or 2,
            // given to ProfileEditScreenLambda.
            0 -> SettingsSection(title = tx("profile.cddd1e", "کیفیت پخش"), subtitle = tx("profile.158744", "برای وای‌فای و اینترنت همراه، کیفیت پیش‌فرض جداگانه انتخاب کنید.")) { ProfileEditScreenLambda(qualitySheetTarget, settings, 1).invoke() }
            1 -> SettingsSection(title = tx("profile.dc00db", "کیفیت دانلود"), subtitle = tx("profile.4622ee", "کیفیت فایل‌های دانلودی بر اساس نوع اتصال. اگر کیفیت انتخابی موجود نباشد، نزدیک‌ترین کیفیت (۱۲۸ یا ۳۲۰) دانلود می‌شود.")) { ProfileEditScreenLambda(qualitySheetTarget, settings, 2).invoke() }
            // This case needs qualitySheetTarget to hold an AppSettings, because its value is cast
            // without a check.
            2 -> {
                val appearance = LocalAppearanceConfig.current
                val enabled = appearance.themeSwitchEnabled
                val readOnly = !enabled
                // The stored theme only counts while switching is allowed; otherwise the configured mode is shown.
                val selectedTheme = (qualitySheetTarget.value as AppSettings).themeMode.takeIf { enabled }
                // Normalizes the configured mode before AppThemeMode.fromValue reads it; for
                // example " Dark " becomes "dark".
                val appMode = appearance.themeMode.trim().lowercase(Locale.ROOT)
                SettingsSection(title = tx("profile.0f0055", "حالت نمایش"), subtitle = if (!enabled) tx("profile.16738d", "حالت نمایش اپ توسط مدیر تعیین شده و قابل تغییر نیست.") else null) { FollowedPlaylistRowLambda(1, selectedTheme ?: AppThemeMode.fromValue(appMode), settings, readOnly).invoke() }
            }
            else -> DropdownMenuItem(text = ComposableSingletons.RecentlyPlayedScreenKt.lambda_2, onClick = remember { WebPageScreenLambda(qualitySheetTarget, settings, 5) })
        }
    }
}
