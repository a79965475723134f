package com.galvirel.app.core.data;

import com.galvirel.app.core.model.PlaylistFollowState;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Process-wide store of locally recorded playlist follow states, keyed by playlist id.
 */
public abstract class PlaylistFollows {
    public static final MutableStateFlow<Map<Long, PlaylistFollowState>> _states = StateFlowKt.MutableStateFlow(MapsKt.emptyMap());
    /**
     * Read-only view for observers. Writes go only through record.
     */
    public static final StateFlow<Map<Long, PlaylistFollowState>> states = FlowKt.asStateFlow(PlaylistFollows._states);

    /**
     * Records the follow state for one playlist; ids that are not positive are ignored.
     */
    public static void record(long playlistId, PlaylistFollowState state) {
        if (playlistId <= 0) {
            return;
        }
        MutableStateFlow<Map<Long, PlaylistFollowState>> stateFlowImpl;
        Map<Long, PlaylistFollowState> obj;
        // Re-read and retry until compareAndSet succeeds, so a concurrent record is never lost.
        // plus returns a new map, so an existing entry for the same id is replaced and the old map
        // is never mutated.
        do {
            stateFlowImpl = PlaylistFollows._states;
            obj = stateFlowImpl.getValue();
        } while (!stateFlowImpl.compareAndSet(obj, MapsKt.plus(obj, new Pair<>(Long.valueOf(playlistId), state))));
    }
}
