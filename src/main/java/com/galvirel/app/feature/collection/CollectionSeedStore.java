package com.galvirel.app.feature.collection;

import com.galvirel.app.feature.video.VideoSeedStore$cache$1;

/** Process-wide LRU cache of collection content summaries, capped at 48 entries. */
public abstract class CollectionSeedStore {
   /**
    * Class id 2 picks the content-summary casts and the 48-entry eviction limit.
    */
   public static final VideoSeedStore$cache$1 cache = new VideoSeedStore$cache$1(48, 0.75f, true, 2);
}
