/*
 * Holds two shared constant sets: the schemes http and https, and the integer codes 403 and 410.
 */
package com.galvirel.app.core.media;

import java.util.Set;

import kotlin.collections.SetsKt;

@SuppressWarnings("unchecked")
public abstract class MediaUrlResolverKt {

    public static final Set REMOTE_SCHEMES = SetsKt.setOf(new String[]{"http", "https"});
    public static final Set REFUSED_LINK_CODES = SetsKt.setOf(new Integer[]{403, 410});

    public static final Set getREFUSED_LINK_CODES() {
        return REFUSED_LINK_CODES;
    }
}
