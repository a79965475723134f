/*
 * Member-less marker interface; implementing it adds no methods to provide.
 */
package com.galvirel.app.core.player;

public interface PlaybackService_GeneratedInjector {
}
