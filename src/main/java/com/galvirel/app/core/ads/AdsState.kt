/*
 * Pairs a Tapsell config with a ready flag and gates placement lookups on whether ads are allowed.
 */
package com.galvirel.app.core.ads

import com.galvirel.app.core.model.AdPlacement
import com.galvirel.app.core.model.TapsellConfig

data class AdsState(
    val config: TapsellConfig,
    val ready: Boolean
) {
    // ads are never allowed
    val allowed: Boolean get() = false

    /**
     * select still runs on config, but because allowed is false this always returns null.
     */
    fun placement(select: (TapsellConfig) -> AdPlacement?): AdPlacement? {
        val placement = select(config)
        return if (allowed) placement else null
    }

    /**
     * hashCode also mixes in allowed, while the data-class equals compares only config and ready.
     */
    override fun hashCode(): Int = (config.hashCode() * 31 + allowed.hashCode()) * 31 + ready.hashCode()

    override fun toString(): String = "AdsState(config=$config, allowed=$allowed, ready=$ready)"
}
