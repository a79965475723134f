package com.galvirel.app.core.deeplink;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

/**
 * Event bus for deep links. Replays the latest event to new collectors and drops the
 * oldest buffered events when full.
 */
public final class DeepLinkBus {
    /**
     * Replay of 1 plus 4 extra buffer slots; since overflow drops the oldest, tryEmit never fails
     * and emit never suspends.
     */
    public final MutableSharedFlow<AppDeepLink> _events = SharedFlowKt.MutableSharedFlow(1, 4, BufferOverflow.DROP_OLDEST);
    /**
     * Read-only view over the same flow.
     */
    public final SharedFlow<AppDeepLink> events = FlowKt.asSharedFlow(_events);
}
