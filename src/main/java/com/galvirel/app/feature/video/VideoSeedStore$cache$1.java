/*
 * A LinkedHashMap used as a size-bounded cache with String keys, whose value type and cap depend
 * on classId: 0 holds VideoSeed, 1 holds ArchiveSeed, and any other value holds ContentSummary.
 * With access order on, as in the stores that build it, get moves an entry to the end, and
 * removeEldestEntry drops the least recently used entry once an insertion pushes the size past 24,
 * 64 or 48. Lookups and removals with a non-String key, or a value of the wrong type, return null,
 * false or the default without touching the map.
 */
package com.galvirel.app.feature.video;

import com.galvirel.app.core.model.ContentSummary;
import com.galvirel.app.feature.archive.ArchiveSeed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class VideoSeedStore$cache$1 extends LinkedHashMap {
    // 0: video seeds, 1: archive seeds, otherwise: content summaries
    public final int classId;

    /**
     * With accessOrder false, eviction would drop the first-inserted entry instead of the least
     * recently used one.
     */
    public VideoSeedStore$cache$1(int initialCapacity, float loadFactor, boolean accessOrder, int classId) {
        super(initialCapacity, loadFactor, accessOrder);
        this.classId = classId;
    }

    @Override
    public final Object remove(Object key) {
        switch (this.classId) {
            case 0:
                return !(key instanceof String) ? null : (VideoSeed) super.remove((String) key);
            case 1:
                return !(key instanceof String) ? null : (ArchiveSeed) super.remove((String) key);
            default:
                return !(key instanceof String) ? null : (ContentSummary) super.remove((String) key);
        }
    }

    @Override
    public final boolean containsKey(Object key) {
        switch (this.classId) {
            case 0:
                return !(key instanceof String) ? false : super.containsKey((String) key);
            case 1:
                return !(key instanceof String) ? false : super.containsKey((String) key);
            default:
                return !(key instanceof String) ? false : super.containsKey((String) key);
        }
    }

    @Override
    public final boolean containsValue(Object value) {
        switch (this.classId) {
            case 0:
                // Scans the values with equals, so the cost grows with the size; a value of
                // another type returns false without a scan.
                return !(value instanceof VideoSeed) ? false : super.containsValue((VideoSeed) value);
            case 1:
                return !(value instanceof ArchiveSeed) ? false : super.containsValue((ArchiveSeed) value);
            default:
                return !(value instanceof ContentSummary) ? false : super.containsValue((ContentSummary) value);
        }
    }

    @Override
    public final Object get(Object key) {
        switch (this.classId) {
            case 0:
                return !(key instanceof String) ? null : (VideoSeed) super.get((String) key);
            case 1:
                return !(key instanceof String) ? null : (ArchiveSeed) super.get((String) key);
            default:
                return !(key instanceof String) ? null : (ContentSummary) super.get((String) key);
        }
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        switch (this.classId) {
            case 0:
                // A non-String key returns defaultValue unchanged; otherwise defaultValue is cast
                // to the value type, so a non-null default of another type throws
                // ClassCastException.
                return key instanceof String ? (VideoSeed) super.getOrDefault((String) key, (VideoSeed) defaultValue) : defaultValue;
            case 1:
                return key instanceof String ? (ArchiveSeed) super.getOrDefault((String) key, (ArchiveSeed) defaultValue) : defaultValue;
            default:
                return key instanceof String ? (ContentSummary) super.getOrDefault((String) key, (ContentSummary) defaultValue) : defaultValue;
        }
    }

    @Override
    public final boolean remove(Object key, Object value) {
        switch (this.classId) {
            case 0:
                // Removes an entry only when the key maps to an equal value; a wrong key or value
                // type returns false.
                return key instanceof String && value instanceof VideoSeed ? super.remove((String) key, (VideoSeed) value) : false;
            case 1:
                return key instanceof String && value instanceof ArchiveSeed ? super.remove((String) key, (ArchiveSeed) value) : false;
            default:
                return key instanceof String && value instanceof ContentSummary ? super.remove((String) key, (ContentSummary) value) : false;
        }
    }

    /**
     * LinkedHashMap calls this after each put, and returning true evicts the eldest entry. For
     * example, with classId 0, putting a 25th distinct key makes the size 25, which is more than
     * 24, so the least recently accessed seed is dropped and 24 entries remain.
     */
    @Override
    public final boolean removeEldestEntry(Map.Entry eldest) {
        switch (this.classId) {
            case 0:
                return super.size() > 24;
            case 1:
                return super.size() > 64;
            default:
                return super.size() > 48;
        }
    }
}
