/*
 * Holds AppPreferences for WebPageScreen and exposes them directly, with no added logic.
 */
package com.galvirel.app.feature.webpage

import androidx.lifecycle.ViewModel

import com.galvirel.app.core.preferences.AppPreferences

class WebPageViewModel(
    val preferences: AppPreferences,
) : ViewModel()
