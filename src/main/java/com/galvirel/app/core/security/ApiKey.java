package com.galvirel.app.core.security;

import kotlin.Lazy;
import kotlin.LazyKt;

/** The backend API key, resolved lazily on first use. */
public abstract class ApiKey {
    /**
     * Kotlin synchronized lazy: loadApiKey runs once, on first access, even with several threads.
     */
    public static final Lazy<String> value$delegate = LazyKt.lazy(NativeBridge.INSTANCE::loadApiKey);
}
