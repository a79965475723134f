/*
 * Gathers the three streams the themed root observes (settings, appearance config and brand logo)
 * into one Hilt-injected view model, so the UI reads each as a StateFlow.
 */
package com.galvirel.app.ui.theme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galvirel.app.core.appearance.AppearanceStore
import com.galvirel.app.core.appearance.CachedLogo
import com.galvirel.app.core.appearance.IntroLogoCache
import com.galvirel.app.core.model.AppSettings
import com.galvirel.app.core.model.AppearanceConfig
import com.galvirel.app.core.preferences.AppPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * What the themed root needs: the user's settings (theme choice), the server's appearance config
 * and the cached brand logo.
 */
@HiltViewModel
class AppThemeViewModel @Inject constructor(
    preferences: AppPreferences,
    appearanceStore: AppearanceStore,
    introLogoCache: IntroLogoCache,
) : ViewModel() {
    /**
     * Eagerly starts collecting as soon as the view model exists and holds a default AppSettings()
     * until preferences emit, so a reader gets a value at once.
     */
    val settings: StateFlow<AppSettings> = preferences.settings
        .stateIn(viewModelScope, SharingStarted.Eagerly, AppSettings())

    /**
     * Both of these flows are passed through as they come from their store and cache, without a
     * new collection scope.
     */
    val appearance: StateFlow<AppearanceConfig> = appearanceStore.appearance

    val brandLogo: StateFlow<CachedLogo> = introLogoCache.logo
}
