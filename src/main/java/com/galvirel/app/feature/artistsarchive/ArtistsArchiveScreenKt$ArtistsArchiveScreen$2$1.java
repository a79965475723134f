/*
 * Runs a long-lived coroutine that turns reads of the grid state and the UI state into a flow.
 * Each emitted value goes to a collector built around the view model. Collection suspends at label
 * 1 until the flow ends or the job is cancelled. snapshotFlow does not complete by itself, so the
 * trailing Unit is reached only if collection ends without throwing.
 */
package com.galvirel.app.feature.artistsarchive;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.SnapshotStateKt;
import com.galvirel.app.feature.DataStoreImpl$data$1$3;

import com.galvirel.app.feature.home.HomeScreenLambda0;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

/**
 * Observa o estado da grade via snapshotFlow e entrega cada valor a um coletor ligado ao ViewModel.
 */
public final class ArtistsArchiveScreenKt$ArtistsArchiveScreen$2$1 extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final LazyGridState gridState;
    /**
     * This is a fixed value captured when the coroutine was created, and create passes the same
     * instance on. The observed block therefore never sees a later screen state within this run.
     */
    public final ArtistsArchiveUiState state;
    public final ArtistsArchiveViewModel viewModel;

    public ArtistsArchiveScreenKt$ArtistsArchiveScreen$2$1(LazyGridState gridState, ArtistsArchiveUiState state,
            ArtistsArchiveViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.gridState = gridState;
        this.state = state;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ArtistsArchiveScreenKt$ArtistsArchiveScreen$2$1(gridState, state, viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ArtistsArchiveScreenKt$ArtistsArchiveScreen$2$1) create((CoroutineScope) scope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        int label = this.label;
        if (label != 0) {
            if (label != 1) {
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
            ResultKt.throwOnFailure(result);
        } else {
            ResultKt.throwOnFailure(result);
            // snapshotFlow re-runs the block whenever a snapshot state it read changes. It emits
            // only values that differ from the previous emission.
            Flow flow = SnapshotStateKt.snapshotFlow(new HomeScreenLambda0(gridState, 4, state));
            // The collector is created once per run, so every emission goes to this same instance.
            DataStoreImpl$data$1$3 collector = new DataStoreImpl$data$1$3(8, viewModel);
            this.label = 1;
            if (flow.collect(collector, this) == suspended) {
                return suspended;
            }
        }
        return Unit.INSTANCE;
    }
}
