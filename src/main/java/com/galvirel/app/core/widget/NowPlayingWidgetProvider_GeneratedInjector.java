/*
 * Declares an empty interface; it has no methods or constants.
 */
package com.galvirel.app.core.widget;

public interface NowPlayingWidgetProvider_GeneratedInjector {}
