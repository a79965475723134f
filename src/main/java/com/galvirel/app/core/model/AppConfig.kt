/*
 * Gathers app-wide settings into one immutable value, from login rules and VIP locks to ads,
 * menus, player and appearance sections. Only appUpdate may be null.
 */
package com.galvirel.app.core.model

data class AppConfig(
    val forceLoginApp: Boolean,
    val authMethod: String,
    val secondLoginMethod: Boolean,
    val activeVip: Boolean,
    val appUpdate: AppUpdateInfo?,
    val vipLock: Set<String>,
    val contentAccess: ContentAccessConfig,
    val streamPolicy: StreamPolicy,
    val viewer: ViewerInfo,
    val audioAds: AudioAdsConfig,
    val tapsell: TapsellConfig,
    val social: SocialLinks,
    val playlists: PlaylistsConfig,
    val rulesLink: String,
    val privacyLink: String,
    val profileLinks: List<ProfileLink>,
    val drawerMenu: List<DrawerMenuItem>,
    val blog: BlogConfig,
    val tabBar: TabBarConfig,
    val player: PlayerConfig,
    val archive: ArchiveConfig,
    val profileMenu: ProfileMenuConfig,
    val home: HomeConfig,
    val appearance: AppearanceConfig
) {
    /**
     * Surrounding whitespace and letter case are ignored, so " SMS " counts as SMS login and any
     * other value does not.
     */
    val isSmsAuthMethod: Boolean get() = authMethod.trim().equals("sms", ignoreCase = true)
}
