/*
 * Reports a playlist mutation's message, target id and approval.
 */
package com.galvirel.app.core.model

data class PlaylistMutationResult(
    val message: String,
    val playlistId: Long,
    val approval: PlaylistApproval,
) {
    // Always true for any constructed result.
    val success: Boolean = true

    /**
     * Every result built through this constructor gets an equal approval from fixed constant
     * arguments.
     */
    constructor(message: String, playlistId: Long) : this(
        message = message,
        playlistId = playlistId,
        approval = PlaylistApproval("approved", 1, "", true, false, false, false),
    )

    /**
     * Success is declared in the body, so the generated equals and copy leave it out; because it
     * is constant, hashing it still keeps equal results hashing alike.
     */
    override fun hashCode(): Int {
        var result = success.hashCode()
        result = result * 31 + message.hashCode()
        result = result * 31 + playlistId.hashCode()
        return result * 31 + approval.hashCode()
    }

    override fun toString(): String =
        "PlaylistMutationResult(success=$success, message=$message, playlistId=$playlistId, approval=$approval)"
}
