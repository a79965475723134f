/*
 * Holds access settings: a VIP switch, a global policy string, target and role sets, and exempt
 * taxonomies.
 */
package com.galvirel.app.core.model

/**
 * With defaults, VIP is off and the policy is "public", with no targets or restricted roles.
 */
data class ContentAccessConfig(
    val vipEnabled: Boolean = false,
    val globalPolicy: String = "public",
    val globalTargets: Set<String> = emptySet(),
    val restrictedRoles: Set<String> = emptySet(),
    val exemptTaxonomies: ExemptTaxonomies = ExemptTaxonomies()
)
