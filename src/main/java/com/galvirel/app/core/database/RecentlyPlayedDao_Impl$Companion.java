/*
 * Declares an empty companion holder with no fields or methods.
 */
package com.galvirel.app.core.database;

public final class RecentlyPlayedDao_Impl$Companion {}
