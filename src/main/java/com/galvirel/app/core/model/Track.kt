package com.galvirel.app.core.model

/**
 * A playable track of a collection; the same model as [CollectionTrack], named for the callers
 * that handle track lists (playlist edits, archive track taps).
 */
typealias Track = CollectionTrack
