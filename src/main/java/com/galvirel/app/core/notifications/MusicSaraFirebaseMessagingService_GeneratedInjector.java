/*
 * Marker interface with no members, so implementers take on no methods.
 */
package com.galvirel.app.core.notifications;

public interface MusicSaraFirebaseMessagingService_GeneratedInjector {
}
