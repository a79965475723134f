/*
 * Describes the running device for the analytics ping. The five constructor fields come from
 * DeviceInfoProvider, and the platform, version name and version code are fixed getters that are
 * not stored.
 */
package com.galvirel.app.core.analytics

/** اطلاعات محیط اجرا. */
data class DeviceInfo(
    val osVersion: String,
    val deviceModel: String,
    val deviceManufacturer: String,
    val locale: String,
    val installSource: String,
) {
    /**
     * These getters return constants on every call, so every instance reports the same platform,
     * version name and version code.
     */
    val platform: String get() = "android"
    val appVersion: String get() = "1.1.0"
    val appVersionCode: Int get() = 111

    /**
     * The hash includes the three fixed getters, while the generated equals compares only the five
     * constructor fields. Instances that are equal still hash the same, because the fixed values
     * never differ.
     */
    override fun hashCode(): Int {
        var result = platform.hashCode()
        result = 31 * result + appVersion.hashCode()
        result = 31 * result + appVersionCode
        result = 31 * result + osVersion.hashCode()
        result = 31 * result + deviceModel.hashCode()
        result = 31 * result + deviceManufacturer.hashCode()
        result = 31 * result + locale.hashCode()
        result = 31 * result + installSource.hashCode()
        return result
    }

    /**
     * Overridden so the text also shows the fixed getters, which the generated toString would
     * leave out.
     */
    override fun toString(): String =
        "DeviceInfo(platform=$platform, appVersion=$appVersion, appVersionCode=$appVersionCode, osVersion=$osVersion, deviceModel=$deviceModel, deviceManufacturer=$deviceManufacturer, locale=$locale, installSource=$installSource)"
}
