/*
 * Loads the app's remote configuration and the user's subscription state from the API, parses the
 * loose JSON into typed model objects, and keeps the latest of each in memory. Each result is
 * written through a cached property whose setter also pushes it into a StateFlow, so callers can
 * either read the value directly or observe it. Loading the config also has side effects that run
 * after the new config is published: the appearance store receives the parsed palette, remote text
 * overrides are applied and saved to preferences, and the error reporter is switched on or off.
 */
package com.galvirel.app.core.data

import com.galvirel.app.ui.components.bool
import com.galvirel.app.ui.components.boolOrNull
import com.galvirel.app.ui.components.int
import com.galvirel.app.ui.components.jsonArrayOrEmpty
import com.galvirel.app.ui.components.jsonObjectOrNull
import com.galvirel.app.ui.components.long
import com.galvirel.app.ui.components.opt
import com.galvirel.app.ui.components.optArray
import com.galvirel.app.ui.components.optObject
import com.galvirel.app.ui.components.primitiveContent
import com.galvirel.app.ui.components.string
import com.galvirel.app.core.appearance.AppearanceStore
import com.galvirel.app.core.errors.ErrorReporter
import com.galvirel.app.core.model.AppConfig
import com.galvirel.app.core.model.AppUpdateInfo
import com.galvirel.app.core.model.AppearanceConfig
import com.galvirel.app.core.model.ArchiveConfig
import com.galvirel.app.core.model.AudioAd
import com.galvirel.app.core.model.AudioAdsConfig
import com.galvirel.app.core.model.BlogConfig
import com.galvirel.app.core.model.ContentAccessConfig
import com.galvirel.app.core.model.DrawerMenuItem
import com.galvirel.app.core.model.ExemptTaxonomies
import com.galvirel.app.core.model.HomeConfig
import com.galvirel.app.core.model.IntroAppearance
import com.galvirel.app.core.model.PaletteColors
import com.galvirel.app.core.model.PlayerConfig
import com.galvirel.app.core.model.PlaylistsConfig
import com.galvirel.app.core.model.ProfileLink
import com.galvirel.app.core.model.ProfileMenuConfig
import com.galvirel.app.core.model.SocialLinks
import com.galvirel.app.core.model.StreamPolicy
import com.galvirel.app.core.model.SubscriptionCheckResult
import com.galvirel.app.core.model.SubscriptionStatus
import com.galvirel.app.core.model.TabBarConfig
import com.galvirel.app.core.model.TabBarItemConfig
import com.galvirel.app.core.model.TapsellConfig
import com.galvirel.app.core.model.ViewerInfo
import com.galvirel.app.core.network.MusicSaraApi
import com.galvirel.app.core.text.AppTextStore
import com.galvirel.app.core.text.AppTexts
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Holds two caches, the config and the subscription status, and exposes each both as a plain
 * property and as a read-only flow; in the shown code the backing flows are written only by the
 * cached property setters.
 */
class DefaultBootstrapRepository(
    private val api: MusicSaraApi,
    private val appearanceStore: AppearanceStore,
    private val appTextStore: AppTextStore,
    private val errorReporter: ErrorReporter,
) {

    private val _appConfig = MutableStateFlow<AppConfig?>(null)
    private val _subscriptionStatus = MutableStateFlow<SubscriptionStatus?>(null)

    /** The latest loaded config, null until the first load; follows [cachedAppConfig]. */
    val appConfig: StateFlow<AppConfig?> = _appConfig.asStateFlow()

    /** The latest parsed subscription status; follows [cachedSubscriptionStatus]. */
    val subscriptionStatus: StateFlow<SubscriptionStatus?> = _subscriptionStatus.asStateFlow()

    /**
     * Marked volatile so a write made on one thread is seen by readers on other threads; assigning
     * this property is the only way shown here to update the config flow.
     */
    @Volatile
    var cachedAppConfig: AppConfig? = null
        set(value) {
            // The field is set before the flow, so a collector that reads cachedAppConfig while
            // handling the emission already sees the new value.
            field = value
            _appConfig.value = value
        }

    /**
     * Same pattern as cachedAppConfig: volatile field, with the setter keeping the status flow in
     * step.
     */
    @Volatile
    var cachedSubscriptionStatus: SubscriptionStatus? = null
        set(value) {
            field = value
            _subscriptionStatus.value = value
        }

    /**
     * Returns whether the server still accepts the session, together with the parsed status, and
     * caches that status as a side effect. The token is only tested for blankness here.
     */
    suspend fun checkSubscription(token: String): SubscriptionCheckResult {
        // With no token there is nothing to check: no request is made and the cache is left
        // untouched. The session counts as valid and the status is a default SubscriptionStatus.
        if (token.isBlank()) {
            return SubscriptionCheckResult(isSessionValid = true, status = SubscriptionStatus())
        }

        // A null or non-object response becomes an empty object, so parsing goes on instead of
        // throwing, and every field takes what the helpers give for a missing key.
        val json = api.userInfo(emptyMap()).jsonObjectOrNull() ?: JsonObject(emptyMap())
        // Session validity comes only from "success" and is separate from "has_active_sub", so a
        // valid session can still carry an inactive subscription.
        val isAuth = json.bool("success")

        val status = SubscriptionStatus(
            isActive = json.bool("has_active_sub"),
            expirationDate = json.string("expiration_date"),
            expirationTimestamp = json.long("expiration_timestamp"),
            serverNowTimestamp = json.long("server_now_timestamp"),
            isExpired = json.bool("is_expired"),
            remainingDays = json.int("sub_daysRemain") ?: 0,
        )
        // The status is cached even when the session is reported invalid, and observers get it
        // before the result is returned.
        cachedSubscriptionStatus = status
        return SubscriptionCheckResult(
            isSessionValid = isAuth,
            status = status,
        )
    }

    /**
     * Fetches the config, builds a full AppConfig, publishes it, then applies appearance, texts
     * and error reporting in that order. Every section has a default, so missing keys never make
     * the load fail.
     */
    suspend fun loadAppConfig(): AppConfig {
        // cache-buster
        val nocache = "_ts" to System.currentTimeMillis().toString()
        val root = api.config(mapOf(nocache)).jsonObjectOrNull()
            ?: JsonObject(emptyMap())
        // Accepts both a payload wrapped as {"data": {...}} and a bare object; without a "data"
        // object the root itself is read.
        val data = root.optObject("data") ?: root

        val forceLogin   = data.bool("force_login_app")
        val authMethod   = data.string("auth_method")
        val secondLogin  = data.bool("second_login_method")
        val activeVip    = data.bool("active_vip")

        // ── App update notice ──────────────────────────────────────────────
        val appUpdate = data.optObject("app_update")?.let { au ->
            AppUpdateInfo(
                active       = au.bool("active"),
                version      = au.string("version"),
                forceUpdate  = au.bool("force_update"),
                message      = au.string("message"),
                link         = au.string("link"),
            )
        }

        // ── Access lists (action ids + group keys) ─────────────────────────
        val vipLock       = data.opt("vip_lock").toActionSet()
        // A missing content_access object gives ContentAccessConfig(), and a blank global_policy
        // becomes "public".
        val contentAccess = data.optObject("content_access")?.let { ca ->
            ContentAccessConfig(
                vipEnabled     = ca.bool("vip_enabled"),
                globalPolicy   = ca.string("global_policy").ifBlank { "public" },
                globalTargets  = ca.opt("global_targets").toActionSet(),
                restrictedRoles = ca.opt("restricted_roles").toStringSet(),
                exemptTaxonomies = ca.optObject("exempt_taxonomies")?.let { ex ->
                    ExemptTaxonomies(
                        categories = ex.opt("categories").toLongSet(),
                        tags       = ex.opt("tags").toLongSet(),
                        artists    = ex.opt("artists").toLongSet(),
                        genres     = ex.opt("genres").toLongSet(),
                        types      = ex.opt("types").toStringSet()
                            .map { it.lowercase() }.toSet(),
                    )
                } ?: ExemptTaxonomies(),
            )
        } ?: ContentAccessConfig()

        // The limits default to 0 when the keys are absent, and a missing stream_policy object
        // gives StreamPolicy().
        val streamPolicy = data.optObject("stream_policy")?.let { sp ->
            StreamPolicy(
                freeTracksLimit = sp.int("free_tracks_limit") ?: 0,
                demoSeconds     = sp.int("demo_seconds") ?: 0,
                demoApplyAll    = sp.bool("demo_apply_all"),
                demoCategories  = sp.opt("demo_categories").toStringSet(),
            )
        } ?: StreamPolicy()

        // ── Viewer (current user snapshot from /config) ────────────────────
        val viewer = data.optObject("viewer")?.let { v ->
            ViewerInfo(
                id            = v.long("id"),
                isLoggedIn    = v.bool("is_logged_in"),
                isSubscriber  = v.bool("is_subscriber"),
            )
        } ?: ViewerInfo()

        // ── Audio ads ──────────────────────────────────────────────────────
        val audioAds = data.optObject("audio_ads")?.let { aa ->
            val adsArray = aa.optArray("ads")
            // Entries in "ads" that are not objects are skipped; the rest keep their server order.
            val ads = adsArray.mapNotNull { el ->
                val o = el.jsonObjectOrNull() ?: return@mapNotNull null
                AudioAd(
                    id          = o.string("id"),
                    title       = o.string("title"),
                    description = o.string("description"),
                    audioUrl    = o.string("audio"),
                    imageUrl    = o.string("image"),
                    link        = o.string("link"),
                    linkText    = o.string("link_text"),
                )
            }
            // Defaults are used when values are missing: interval 10, skip after 5 seconds, and
            // rotation "sequence" when the rotation string is blank.
            AudioAdsConfig(
                enabled     = aa.bool("enabled"),
                eligible    = aa.bool("eligible"),
                onlyForNonSubscribers = aa.bool("only_for_non_subscribers"),
                interval    = aa.int("interval") ?: 10,
                rotation    = aa.string("rotation").ifBlank { "sequence" },
                skipAfterSeconds = aa.int("skip_after") ?: 5,
                loggingEnabled = aa.bool("logging_enabled"),
                ads         = ads,
            )
        } ?: AudioAdsConfig()

        // ── Ad & misc top-level fields ─────────────────────────────────────
        val tapsell = data.optObject("tapsell")?.toTapsellConfig() ?: TapsellConfig()

        // Social links are read from the top level of data, not from a nested object.
        val socialLinks = SocialLinks(
            twitter   = data.string("twitter"),
            telegram  = data.string("telegram"),
            instagram = data.string("instagram"),
        )

        // ── Menu / route toggles ───────────────────────────────────────────
        val playlists = data.optObject("playlists")?.let { pl ->
            PlaylistsConfig(
                creationEnabled  = pl.boolOrNull("creation_enabled") ?: true,
                panelVisible     = pl.boolOrNull("panel_visible") ?: true,
                approvalRequired = pl.bool("approval_required"),
                filters          = pl.optArray("filters").toPlaylistFilterOptions(),
                profilesEnabled  = pl.bool("profiles_enabled"),
                followEnabled    = pl.bool("follow_enabled"),
            )
        } ?: PlaylistsConfig()

        val rulesLink   = data.string("rules_link")
        val privacyLink = data.string("privacy_link")

        // profile_links may arrive as an array or as an object whose values are the entries, taken
        // in the object's order; any other shape gives an empty list. For example, {"a": {...},
        // "b": {...}} yields two candidate entries.
        val profileLinks = data.opt("profile_links").let { el ->
            val arr = when (el) {
                is JsonArray  -> el
                is JsonObject -> JsonArray(el.values.toList())
                else          -> JsonArray(emptyList())
            }
            arr.mapNotNull { item ->
                val o = item.jsonObjectOrNull() ?: return@mapNotNull null
                // Each field passes a prefixed key together with plain aliases, so both naming
                // styles in the payload are read.
                val name = o.string("profile_links__name", "name", "title")
                val link = o.string("profile_links__link", "link", "url")
                // Entries without a name or a link are dropped instead of being shown with empty
                // text.
                if (name.isBlank() || link.isBlank()) return@mapNotNull null
                ProfileLink(
                    name  = name,
                    link  = link,
                    icon  = o.string("profile_links__icon", "icon"),
                    inApp = o.bool("profile_links__in_app", "in_app"),
                    shareToken = o.bool("profile_links__share_token", "share_token"),
                )
            }
        }

        // Same shape handling as profile_links. An item needs an id found under "id", "key" or
        // "slug", and it is visible unless "visible" is present and false.
        val drawerMenu = data.opt("drawer_menu").let { el ->
            val arr = when (el) {
                is JsonArray  -> el
                is JsonObject -> JsonArray(el.values.toList())
                else          -> JsonArray(emptyList())
            }
            arr.mapNotNull { item ->
                val o = item.jsonObjectOrNull() ?: return@mapNotNull null
                val id = o.string("id", "key", "slug")
                if (id.isBlank()) return@mapNotNull null
                DrawerMenuItem(
                    id      = id,
                    label   = o.string("label", "title", "name"),
                    visible = o.boolOrNull("visible") ?: true,
                )
            }
        }

        // ── Drawer scaffolding ─────────────────────────────────────────────
        val blog = data.optObject("blog")?.let { b ->
            BlogConfig(
                b.boolOrNull("navbar_visible") ?: true,
                b.boolOrNull("drawer_visible") ?: true,
            )
        } ?: BlogConfig(true, true)

        // A missing tabbar object gives TabBarConfig(); when the object is present, its style
        // string and items are used as sent.
        val tabBar = data.optObject("tabbar")?.let { tb ->
            val style = tb.string("style")
            // Items go through the same array-or-object handling and the same id rule as the
            // drawer menu.
            val items = tb.opt("items").let { el ->
                val arr = when (el) {
                    is JsonArray -> el
                    is JsonObject -> JsonArray(el.values.toList())
                    else -> JsonArray(emptyList())
                }
                arr.mapNotNull { item ->
                    val o = item.jsonObjectOrNull() ?: return@mapNotNull null
                    val id = o.string("id", "key", "slug")
                    if (id.isBlank()) return@mapNotNull null
                    TabBarItemConfig(id, o.string("label", "title", "name"), o.boolOrNull("visible") ?: true)
                }
            }
            TabBarConfig(style, items)
        } ?: TabBarConfig()

        // Each player feature is on unless its key is present and false. The arguments are
        // positional, so their order must match PlayerConfig's constructor.
        val player = data.optObject("player")?.let { p ->
            PlayerConfig(
                p.boolOrNull("lyrics_visible") ?: true,
                p.boolOrNull("sleep_timer_enabled") ?: true,
                p.boolOrNull("download_enabled") ?: true,
                p.boolOrNull("add_to_playlist_enabled") ?: true,
                p.boolOrNull("share_enabled") ?: true,
                p.boolOrNull("story_share_enabled") ?: true,
                p.boolOrNull("artist_card_visible") ?: true,
                p.boolOrNull("artist_related_visible") ?: true,
            )
        } ?: PlayerConfig()

        // When archiveStyleIsTabbed returns null, the home and artist styles default to not tabbed
        // and the explore style defaults to tabbed.
        val archive = data.optObject("archive")?.let { a ->
            ArchiveConfig(
                a.boolOrNull("play_button_visible") ?: true,
                a.boolOrNull("liked_badge_visible") ?: true,
                a.archiveStyleIsTabbed("home_style") ?: false,
                a.archiveStyleIsTabbed("artist_style") ?: false,
                a.archiveStyleIsTabbed("explore_style") ?: true,
            )
        } ?: ArchiveConfig()

        // Each profile menu entry is shown unless its key is present and false. The arguments are
        // positional and must keep the constructor's order.
        val profileMenu = data.optObject("profile_menu")?.let { p ->
            ProfileMenuConfig(
                p.boolOrNull("public_profile") ?: true,
                p.boolOrNull("playlists") ?: true,
                p.boolOrNull("likes") ?: true,
                p.boolOrNull("followed_playlists") ?: true,
                p.boolOrNull("followed_artists") ?: true,
                p.boolOrNull("downloads") ?: true,
                p.boolOrNull("history") ?: true,
                p.boolOrNull("subscription") ?: true,
                p.boolOrNull("transactions") ?: true,
                p.boolOrNull("notifications") ?: true,
                p.boolOrNull("settings") ?: true,
            )
        } ?: ProfileMenuConfig()

        // ── Home ───────────────────────────────────────────────────────────
        val home = data.optObject("home")?.let { h ->
            // Anything other than "peek" falls back to "fullwidth".
            val style = h.string("slider_style").trim().lowercase()
                .let { if (it == "peek") it else "fullwidth" }
            // The value is trimmed and lowercased first, so " Peek " becomes "peek", while "" or
            // "grid" both become "fullwidth".
            HomeConfig(sliderStyle = style)
        } ?: HomeConfig()

        // ── Appearance & theme ─────────────────────────────────────────────
        val appearance = data.optObject("appearance")?.let { a ->
            AppearanceConfig(
                primary  = a.string("primary_color"),
                success  = a.string("success_color"),
                warning  = a.string("warning_color"),
                danger   = a.string("danger_color"),
                themeMode = a.string("theme_mode"),
                themeSwitchEnabled = a.boolOrNull("theme_switch_enabled") ?: true,
                intro    = a.optObject("intro")?.let { i ->
                    IntroAppearance(
                        mode            = i.string("mode"),
                        logo            = i.string("logo"),
                        logoVersion     = i.string("logo_version"),
                        backgroundStart = i.string("background_start"),
                        backgroundEnd   = i.string("background_end"),
                    )
                } ?: IntroAppearance(),
                dark  = a.optObject("dark")?.toPaletteColors() ?: PaletteColors(),
                light = a.optObject("light")?.toPaletteColors() ?: PaletteColors(),
            )
        } ?: AppearanceConfig()

        val cfg = AppConfig(
            forceLoginApp     = forceLogin,
            authMethod        = authMethod,
            secondLoginMethod = secondLogin,
            activeVip         = activeVip,
            appUpdate         = appUpdate,
            vipLock           = vipLock,
            contentAccess     = contentAccess,
            streamPolicy      = streamPolicy,
            viewer            = viewer,
            audioAds          = audioAds,
            tapsell           = tapsell,
            social            = socialLinks,
            playlists         = playlists,
            rulesLink         = rulesLink,
            privacyLink       = privacyLink,
            profileLinks      = profileLinks,
            drawerMenu        = drawerMenu,
            blog              = blog,
            tabBar            = tabBar,
            player            = player,
            archive           = archive,
            profileMenu       = profileMenu,
            home              = home,
            appearance        = appearance,
        )
        // Assigning the property publishes the config to the flow before the appearance and text
        // steps below run, so observers can see the new config while the old text overrides are
        // still in place.
        cachedAppConfig = cfg

        // Persist + re-resolve the palette for the live theme.
        appearanceStore.update(appearance)

        // ── Remote text overrides ────────────────────────────────────────
        // Optional `texts` object: { KeyName: "value", ... }. Blank values and
        // blank keys are dropped; the rest replace the current overrides and
        // are cached in preferences.
        data.optObject("texts")?.let { texts ->
            val incoming = texts.mapValues { (_, v) -> v.primitiveContent().orEmpty() }
                .filter { it.value.isNotBlank() }
                .mapKeys { it.key.trim() }
                .filterKeys { it.isNotEmpty() }
            // Map equality compares contents, so the overrides are reassigned only when the
            // key–value pairs actually change. A texts object with only blank values yields an
            // empty map and clears the overrides.
            if (incoming != AppTexts.overrides) {
                AppTexts.overrides = incoming
            }
            // A failure while encoding or saving is swallowed here, so the in-memory overrides
            // stay applied even when persisting them fails. If there is no texts object, neither
            // the overrides nor the preferences are touched.
            runCatching {
                val asJson = JsonObject(
                    incoming.mapValues { (_, v) -> JsonPrimitive(v) }
                )
                // The saved value is the filtered map encoded as a JSON object under the "texts"
                // key; apply() writes it asynchronously.
                appTextStore.preferences.edit()
                    .putString(
                        "texts",
                        appTextStore.json.encodeToString(JsonObject.serializer(), asJson),
                    )
                    .apply()
            }
        }

        // ── Crash/error reporter master gate ─────────────────────────────
        // Follows `error_reports.enabled`; a missing object means disabled.
        val reports = data.optObject("error_reports")
        // Reporting is enabled only when the object exists and its "enabled" flag is true.
        val enabled = reports != null && reports.bool("enabled")
        // Called on every load, so a later config can switch reporting either on or off.
        errorReporter.onConfig(enabled)

        // Returns the same instance that was just cached and published.
        return cfg
    }
}
