package com.galvirel.app.core.ads;

/**
 * Singleton stand-in for a build without an ad network.
 */
public final class NoAdNetwork {
    /**
     * The only instance; the class declares no state and no behaviour.
     */
    public static final NoAdNetwork INSTANCE = new NoAdNetwork();
}
