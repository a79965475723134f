package com.galvirel.app;

/**
 * Empty marker interface that declares no members of its own.
 */
public interface MusicSaraApp_GeneratedInjector {
}
