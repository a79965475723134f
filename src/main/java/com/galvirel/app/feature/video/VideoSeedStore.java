package com.galvirel.app.feature.video;

/** Process-wide LRU cache of video seeds, capped at 24 entries. */
public abstract class VideoSeedStore {
   /**
    * Class id 0 selects the VideoSeed casts and the 24-entry eviction limit.
    */
   public static final VideoSeedStore$cache$1 cache = new VideoSeedStore$cache$1(24, 0.75f, true, 0);
}
