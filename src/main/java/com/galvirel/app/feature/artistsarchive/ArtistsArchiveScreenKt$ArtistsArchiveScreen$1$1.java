/*
 * Runs one search request as a coroutine. It returns at once when search is closed; otherwise it
 * waits and then sends the current query text to the view model. invoke builds a fresh instance
 * through create, so every run starts at label 0 and shares the same view model and state
 * references.
 */
package com.galvirel.app.feature.artistsarchive;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.DelayKt;

/**
 * Aplica um "debounce" de 350 ms enquanto a busca está aberta e então repassa a consulta ao ViewModel.
 */
public final class ArtistsArchiveScreenKt$ArtistsArchiveScreen$1$1 extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * This is 0 before the first step and 1 after suspending in delay; any other value on resume
     * throws.
     */
    public int label;
    public final ArtistsArchiveViewModel viewModel;
    public final MutableState isSearchOpen;
    public final MutableState query;

    public ArtistsArchiveScreenKt$ArtistsArchiveScreen$1$1(ArtistsArchiveViewModel viewModel, MutableState isSearchOpen,
            MutableState query, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.isSearchOpen = isSearchOpen;
        this.query = query;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ArtistsArchiveScreenKt$ArtistsArchiveScreen$1$1(viewModel, isSearchOpen, query, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ArtistsArchiveScreenKt$ArtistsArchiveScreen$1$1) create((CoroutineScope) scope, (Continuation) continuation))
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
            // When search is closed, no request is made at all, not even for the current query.
            if (!(Boolean) isSearchOpen.getValue()) {
                return Unit.INSTANCE;
            }
            this.label = 1;
            // If the job is cancelled during this wait, the resume carries a failure.
            // throwOnFailure rethrows it, so search never runs for that query.
            if (DelayKt.delay(350L, this) == suspended) {
                return suspended;
            }
        }
        // The query is read after the wait, so the text in effect at that moment is sent, not the
        // text from when the run began.
        viewModel.search((String) query.getValue());
        return Unit.INSTANCE;
    }
}
