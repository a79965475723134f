package com.galvirel.app.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.model.AppSettings
import com.galvirel.app.core.model.AppThemeMode
import com.galvirel.app.core.model.PlaybackQualityOption
import com.galvirel.app.core.preferences.AppPreferences
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * 管理资料和设置屏幕的应用设置。
 */
class ProfileSettingsViewModel(
    val preferences: AppPreferences,
) : ViewModel() {
    /** 持久化的应用设置，作为 ViewModel 范围内共享的状态流。 */
    val settings = preferences.settings.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000L),
        initialValue = AppSettings(),
    )

    /**
     * 设置 WiFi 流媒体播放的首选品质。
     */
    fun setWifiPlaybackQuality(quality: PlaybackQualityOption) {
        // The write runs in viewModelScope, so it is cancelled if this ViewModel is cleared before
        // it finishes; the screen sees the new value only once preferences.settings emits it into
        // settings.
        viewModelScope.launch {
            preferences.setWifiPlaybackQuality(quality)
        }
    }

    /**
     * 设置移动数据流媒体播放的首选品质。
     */
    fun setMobilePlaybackQuality(quality: PlaybackQualityOption) {
        // Each call starts its own coroutine, tied to the ViewModel like the Wi-Fi setter.
        viewModelScope.launch {
            preferences.setMobilePlaybackQuality(quality)
        }
    }

    /**
     * 启用或停用歌曲之间的淡入淡出过渡。
     */
    fun setFadeTransitions(enabled: Boolean) {
        viewModelScope.launch {
            preferences.setFadeTransitions(enabled)
        }
    }

    /**
     * 设置 WiFi 下载偏好设置的首选下载品质。
     */
    fun setWifiDownloadQuality(quality: PlaybackQualityOption) {
        viewModelScope.launch {
            preferences.setWifiDownloadQuality(quality)
        }
    }

    /**
     * 设置移动数据下载偏好设置的首选下载品质。
     */
    fun setMobileDownloadQuality(quality: PlaybackQualityOption) {
        viewModelScope.launch {
            preferences.setMobileDownloadQuality(quality)
        }
    }

    /**
     * 设置应用程序颜色主题偏好。
     */
    fun setThemeMode(mode: AppThemeMode) {
        // Observers get the new theme through settings, not from this call.
        viewModelScope.launch {
            preferences.setThemeMode(mode)
        }
    }

    /** Sets the quality of the one [target] the quality sheet was opened for. */
    fun setQuality(target: QualityTarget, quality: PlaybackQualityOption) {
        when (target) {
            QualityTarget.WifiPlayback -> setWifiPlaybackQuality(quality)
            QualityTarget.MobilePlayback -> setMobilePlaybackQuality(quality)
            QualityTarget.WifiDownload -> setWifiDownloadQuality(quality)
            QualityTarget.MobileDownload -> setMobileDownloadQuality(quality)
        }
    }

    /**
     * Sets the one quality that the settings screen offers: playback and download, on Wi-Fi and
     * on mobile data alike.
     */
    fun setPlaybackQuality(quality: PlaybackQualityOption) {
        setWifiPlaybackQuality(quality)
        setMobilePlaybackQuality(quality)
        setWifiDownloadQuality(quality)
        setMobileDownloadQuality(quality)
    }
}

/**
 * The quality shown by the settings screen's single quality row. setPlaybackQuality sets all four
 * alike, so the Wi-Fi playback one stands for them.
 */
internal val AppSettings.playbackQuality: PlaybackQualityOption
    get() = wifiPlaybackQuality
