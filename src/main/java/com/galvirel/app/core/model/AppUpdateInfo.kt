package com.galvirel.app.core.model

data class AppUpdateInfo(
    val version: String,
    val message: String,
    val link: String,
    val active: Boolean,
    val forceUpdate: Boolean
) {
    // Hash and text form list the fields as active, version, forceUpdate, message, link.
    override fun hashCode(): Int {
        // Covers the same five fields the generated equals compares, so equal instances always
        // share a hash.
        var result = active.hashCode()
        result = result * 31 + version.hashCode()
        result = result * 31 + forceUpdate.hashCode()
        result = result * 31 + message.hashCode()
        return result * 31 + link.hashCode()
    }

    override fun toString(): String =
        "AppUpdateInfo(active=$active, version=$version, forceUpdate=$forceUpdate, message=$message, link=$link)"
}
