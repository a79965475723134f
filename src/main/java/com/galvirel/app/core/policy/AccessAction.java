package com.galvirel.app.core.policy;

/** The operation a caller is asking to perform. */
public enum AccessAction {
    /**
     * Declaration order sets the ordinals, so reordering changes any ordinal-based use.
     */
    Stream,
    Download
}
