/*
 * STAND-IN for the app's native library (libnative, loaded by NativeBridge), which can't be had
 * here. It loads nothing and decodes nothing: there is no API key, so loadApiKey answers an empty
 * string. ApiKey is its only caller, and nothing in the app reads ApiKey.
 */
package com.galvirel.app.core.security

object NativeBridge {
    fun loadApiKey(): String = ""
}
