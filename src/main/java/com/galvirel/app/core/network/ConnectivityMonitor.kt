package com.galvirel.app.core.network

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import kotlin.jvm.Volatile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Tracks whether the app can reach the network. The system's default network sets the state;
 * [OfflineCacheInterceptor] also flips it when a request fails or completes. While the app is
 * in the foreground and a DNS failure marked it offline, [startProbing] re-checks every few
 * seconds until the system reports a validated network again.
 */
class ConnectivityMonitor(context: Context) {
    private val appContext = context.applicationContext ?: context
    private val connectivityManager = appContext.getSystemService(ConnectivityManager::class.java)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var probeJob: Job? = null

    internal val _isOnline = MutableStateFlow(systemReportsOnline())
    val isOnline: StateFlow<Boolean> = _isOnline.asStateFlow()

    /** Activities between onStart and onStop; probing only runs while one is visible. */
    @Volatile
    internal var startedActivities: Int = 0

    init {
        // Registering needs ACCESS_NETWORK_STATE; without it the state only changes through
        // recheck and the interceptor.
        runCatching {
            connectivityManager?.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = recheck()
                override fun onLost(network: Network) = recheck()
                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) = recheck()
            })
        }
        (appContext as? Application)?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                startedActivities++
                recheck()
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivities = (startedActivities - 1).coerceAtLeast(0)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    /** True when the system has a default network that offers internet access. */
    @Suppress("DEPRECATION")
    fun systemReportsOnline(): Boolean {
        val manager = connectivityManager ?: return true
        return runCatching {
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                ?: (manager.activeNetworkInfo?.isConnected == true)
        }.getOrDefault(true)
    }

    private fun systemReportsValidated(): Boolean {
        val manager = connectivityManager ?: return true
        return runCatching {
            manager.getNetworkCapabilities(manager.activeNetwork)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
        }.getOrDefault(false)
    }

    /** Sets the state from what the system reports now. */
    fun recheck() {
        _isOnline.value = systemReportsOnline()
    }

    /** Starts one probe loop unless one is running; it ends once online or in the background. */
    fun startProbing() {
        if (probeJob?.isActive == true) return
        probeJob = scope.launch {
            while (!_isOnline.value && startedActivities > 0) {
                delay(PROBE_INTERVAL_MS)
                if (systemReportsOnline() && systemReportsValidated()) {
                    _isOnline.value = true
                }
            }
        }
    }

    private companion object {
        const val PROBE_INTERVAL_MS = 5_000L
    }
}
