package com.galvirel.app.core.appearance

import android.content.Context
import com.galvirel.app.core.model.IntroAppearance
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Keeps the intro/brand logo from the appearance config on disk (filesDir/brand/logo), so the
 * splash can show it before the config loads. A new URL or logo version downloads it again; a
 * failed download keeps the previous file, and a blank URL removes it.
 */
class IntroLogoCache(
    context: Context,
    private val client: OkHttpClient,
) {
    private val appContext = context.applicationContext ?: context
    private val preferences = appContext.getSharedPreferences("intro_logo", Context.MODE_PRIVATE)
    private val logoFile = File(File(appContext.filesDir, "brand"), "logo")
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var refreshJob: Job? = null

    private val _logo = MutableStateFlow(storedLogo())
    val logo: StateFlow<CachedLogo> = _logo.asStateFlow()

    private fun storedLogo(): CachedLogo =
        if (logoFile.isFile && logoFile.length() > 0L) {
            CachedLogo(logoFile.absolutePath, preferences.getString(KEY_VERSION, "").orEmpty())
        } else {
            CachedLogo.EMPTY
        }

    /** Brings the stored logo in line with [intro]; the download runs in the background. */
    fun refresh(intro: IntroAppearance) {
        val url = intro.logo.trim()
        val version = intro.logoVersion.trim()
        if (url.isEmpty()) {
            refreshJob?.cancel()
            logoFile.delete()
            preferences.edit().remove(KEY_URL).remove(KEY_VERSION).apply()
            _logo.value = CachedLogo.EMPTY
            return
        }
        val current = _logo.value
        if (!current.isEmpty && preferences.getString(KEY_URL, null) == url && current.version == version) return
        refreshJob?.cancel()
        refreshJob = scope.launch {
            runCatching { download(url) }.onSuccess {
                preferences.edit().putString(KEY_URL, url).putString(KEY_VERSION, version).apply()
                _logo.value = CachedLogo(logoFile.absolutePath, version)
            }
        }
    }

    private fun download(url: String) {
        val request = Request.Builder().url(url).get().build()
        client.newCall(request).execute().use { response ->
            check(response.isSuccessful) { "Logo download failed: HTTP ${response.code}" }
            val body = checkNotNull(response.body) { "Logo download returned no body" }
            logoFile.parentFile?.mkdirs()
            // Written to a temporary file first, so a broken download never replaces a good logo.
            val tmp = File(logoFile.parentFile, logoFile.name + ".tmp")
            tmp.outputStream().use { out -> body.byteStream().use { it.copyTo(out) } }
            check(tmp.length() > 0L) { "Logo download was empty" }
            if (!tmp.renameTo(logoFile)) {
                tmp.copyTo(logoFile, overwrite = true)
                tmp.delete()
            }
        }
    }

    private companion object {
        const val KEY_URL = "url"
        const val KEY_VERSION = "version"
    }
}
