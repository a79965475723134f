package com.galvirel.app.core.policy

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The media ids of the queue that count against the daily free plays: their track transitions go
 * through [AccessPolicyRepository.authorizeStream], which claims a free play, instead of a plain
 * evaluation. Insertion-ordered; shared by the player for the life of the process.
 */
@Singleton
class DailyQuotaMediaIds @Inject constructor() : MutableSet<String> by LinkedHashSet()
