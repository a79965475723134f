/*
 * Gives the search field focus and shows the software keyboard once, in a coroutine body that
 * never suspends. invoke runs the body directly and returns Unit. create only passes the two
 * references on to a new instance.
 */
package com.galvirel.app.feature.artistsarchive;

import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.DelegatingSoftwareKeyboardController;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ArtistsArchiveScreenKt$ArtistsArchiveSearchBar$2$1 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusRequester focusRequester;
    public final SoftwareKeyboardController keyboardController;

    public ArtistsArchiveScreenKt$ArtistsArchiveSearchBar$2$1(FocusRequester focusRequester,
            SoftwareKeyboardController keyboardController, Continuation continuation) {
        super(2, continuation);
        this.focusRequester = focusRequester;
        this.keyboardController = keyboardController;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ArtistsArchiveScreenKt$ArtistsArchiveSearchBar$2$1(focusRequester, keyboardController, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ArtistsArchiveScreenKt$ArtistsArchiveSearchBar$2$1 lambda = (ArtistsArchiveScreenKt$ArtistsArchiveSearchBar$2$1) create((CoroutineScope) scope,
                (Continuation) continuation);
        lambda.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Focus is requested before the keyboard is shown, so input goes to the field that now
        // holds focus.
        focusRequester.focus$ui_release();
        // With a null controller, only the focus request happens.
        if (keyboardController != null) {
            ((DelegatingSoftwareKeyboardController) keyboardController).show();
        }
        return Unit.INSTANCE;
    }
}
