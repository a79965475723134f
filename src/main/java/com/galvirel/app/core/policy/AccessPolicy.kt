package com.galvirel.app.core.policy

import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.ContentAccessConfig
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.model.PlayerQueueEntry
import com.galvirel.app.core.text.tx

/*
 * The client side of the content access rules. The server enforces them again when it resolves
 * a gated media URL; here they decide what the app offers and which prompt it shows.
 *
 * A subscriber may do everything. For anyone else an item needs a subscription when it is marked
 * VIP, when its action is in config.vipLock, or when the global policy of config.contentAccess
 * (in force while vipEnabled is set) asks for one; a login-only policy asks for a login. Items of
 * an exempt taxonomy or type are free under vipLock and the global policy, never under their own
 * VIP mark. Streams that need a subscription may still play: as a free play while the free-tracks
 * limit of streamPolicy is not used up (signed-in users only), else as a demo of demoSeconds when
 * the demo applies to the item. What is left is LoginRequired when signed out, else
 * SubscriptionRequired.
 */

/** Global policies that only ask for a signed-in user. */
private val LOGIN_POLICIES = setOf("login", "logged_in", "loggedin", "members", "member", "registered", "users", "user")

private fun AccessAction.key(): String = when (this) {
    AccessAction.Stream -> "stream"
    AccessAction.Download -> "download"
}

/** Alternate names the config may use for an action. */
private fun AccessAction.keys(): Set<String> = when (this) {
    AccessAction.Stream -> setOf("stream", "play", "listen", "streaming")
    AccessAction.Download -> setOf("download", "downloads")
}

private fun Collection<*>.matchesAction(action: AccessAction): Boolean {
    val names = map { it.toString().trim().lowercase() }
    return action.keys().any { it in names }
}

private fun AccessSubject.isExempt(access: ContentAccessConfig): Boolean {
    val exempt = access.exemptTaxonomies
    return categoryIds.any { it in exempt.categories } ||
        tagIds.any { it in exempt.tags } ||
        artistIds.any { it in exempt.artists } ||
        genreIds.any { it in exempt.genres } ||
        (typeSlug.isNotBlank() && typeSlug.trim().lowercase() in exempt.types)
}

/** True when the demo of streamPolicy covers this item: all items, or one of its categories. */
private fun AccessSubject.demoApplies(state: AccessState): Boolean {
    val policy = state.config.streamPolicy
    if (policy.demoSeconds <= 0) return false
    if (policy.demoApplyAll) return true
    val categories = policy.demoCategories.map { it.toString().trim() }.toSet()
    return categoryIds.any { it.toString() in categories }
}

/**
 * Decides whether [subject] may be streamed or downloaded in [state].
 *
 * [quota] is the number of free plays already used: the position of the track in a collection
 * being played, or null to use the 24-hour window of the state. [freePlay] is the outcome of a
 * free play that was just claimed for this item (see [AccessPolicyRepository.authorizeStream]);
 * a denied claim means no free play is left.
 */
fun evaluateAccess(
    state: AccessState,
    subject: AccessSubject,
    action: AccessAction,
    quota: Int?,
    freePlay: FreePlayClaim?,
): AccessDecision {
    if (state.isSubscriber) return AccessDecision(AccessResolution.Allowed)

    val access = state.config.contentAccess
    val exempt = subject.isExempt(access)
    val targeted = access.globalTargets.isEmpty() || access.globalTargets.matchesAction(action)
    val policy = access.globalPolicy.trim().lowercase()
    val globalApplies = access.vipEnabled && !exempt && targeted && policy.isNotEmpty() && policy != "public"

    val needsSubscription = subject.requiresVip ||
        (!exempt && state.config.vipLock.matchesAction(action)) ||
        (globalApplies && policy !in LOGIN_POLICIES)
    val needsLogin = needsSubscription || (globalApplies && policy in LOGIN_POLICIES)

    if (!needsLogin) return AccessDecision(AccessResolution.Allowed)
    if (!needsSubscription) {
        return if (state.isLoggedIn) AccessDecision(AccessResolution.Allowed) else loginRequired(action)
    }

    if (action == AccessAction.Stream) {
        val limit = state.config.streamPolicy.freeTracksLimit
        if (limit > 0 && state.isLoggedIn) {
            when {
                freePlay != null && freePlay.allowed -> return AccessDecision(
                    resolution = AccessResolution.Allowed,
                    notice = tx(
                        "access.d59f63",
                        "پخش رایگان امروز؛ {remaining} پخش رایگان دیگر باقی مانده است.",
                        "remaining" to freePlay.remaining,
                    ),
                    countsAsDailyFreePlay = true,
                )
                // A denied claim means the window is used up, whatever the count said before.
                freePlay != null -> Unit
                (quota ?: state.freeSinglePlaysToday) < limit -> return AccessDecision(
                    resolution = AccessResolution.Allowed,
                    countsAsDailyFreePlay = quota == null,
                )
            }
        }
        if (subject.demoApplies(state)) {
            val seconds = state.config.streamPolicy.demoSeconds
            val message = tx(
                "access.9b30a3",
                "پیش\u200Cنمایش {seconds} ثانیه\u200Cای پخش می\u200Cشود. برای پخش کامل، اشتراک ویژه تهیه کنید.",
                "seconds" to seconds,
            )
            return AccessDecision(
                resolution = AccessResolution.Demo,
                previewLimitMs = seconds * 1_000L,
                message = message,
                notice = message,
            )
        }
    }
    if (!state.isLoggedIn) return loginRequired(action)
    return AccessDecision(
        resolution = AccessResolution.SubscriptionRequired,
        message = when (action) {
            AccessAction.Stream -> tx("access.00dcd5", "برای پخش کامل این محتوا اشتراک ویژه تهیه کنید.")
            AccessAction.Download -> tx("access.2cf154", "برای دانلود این محتوا اشتراک ویژه تهیه کنید.")
        },
    )
}

private fun loginRequired(action: AccessAction): AccessDecision =
    AccessDecision(
        resolution = AccessResolution.LoginRequired,
        message = when (action) {
            AccessAction.Stream -> tx("access.37c747", "برای پخش این محتوا ابتدا وارد حساب کاربری شوید.")
            AccessAction.Download -> tx("access.a96595", "برای دانلود این محتوا ابتدا وارد حساب کاربری شوید.")
        },
    )

/** Ids of a decoded list whose elements may be numbers or numeric strings. */
private fun List<*>.toIds(): List<Long> =
    mapNotNull { (it as? Number)?.toLong() ?: it?.toString()?.trim()?.toLongOrNull() }

fun ContentSummary.toAccessSubject(): AccessSubject =
    AccessSubject(
        title = title,
        requiresVip = requiresVip,
        categoryIds = categoryIds.toIds(),
        tagIds = tagIds.toIds(),
        artistIds = artistIds.toIds().ifEmpty { listOfNotNull(artistId) },
        genreIds = genreIds.toIds(),
        typeSlug = typeSlug.ifBlank { type },
    )

fun PlayerQueueEntry.toAccessSubject(): AccessSubject =
    AccessSubject(
        title = title,
        requiresVip = requiresVip,
        categoryIds = categoryIds.toIds(),
        tagIds = tagIds.toIds(),
        artistIds = artistIds.toIds(),
        genreIds = genreIds.toIds(),
        typeSlug = typeSlug,
    )

/**
 * A track of [detail]: a VIP collection makes each of its tracks VIP, and a track without
 * taxonomy ids of its own takes the collection's.
 */
fun CollectionTrack.toAccessSubject(detail: CollectionDetail?): AccessSubject =
    AccessSubject(
        title = title,
        requiresVip = requiresVip || detail?.requiresVip == true,
        categoryIds = categoryIds.toIds().ifEmpty { detail?.categoryIds.orEmpty().toIds() },
        tagIds = tagIds.toIds().ifEmpty { detail?.tagIds.orEmpty().toIds() },
        artistIds = artistIds.toIds().ifEmpty { detail?.artistIds.orEmpty().toIds() },
        genreIds = genreIds.toIds().ifEmpty { detail?.genreIds.orEmpty().toIds() },
        typeSlug = typeSlug.ifBlank { detail?.type.orEmpty() },
    )
