package com.galvirel.app.core.security;

import kotlin.ResultKt;
import kotlin.SynchronizedLazyImpl;

/** The backend API key, resolved lazily on first use. */
public abstract class ApiKey {
    /**
     * Kotlin synchronized lazy: loadApiKey runs once, on first access, even with several threads.
     */
    public static final SynchronizedLazyImpl value$delegate = ResultKt.lazy(NativeBridge.INSTANCE::loadApiKey);
}
