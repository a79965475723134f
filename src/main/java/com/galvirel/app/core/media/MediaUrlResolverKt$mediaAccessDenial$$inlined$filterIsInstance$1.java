/*
 * One shared predicate object for a Kotlin filterIsInstance step that keeps
 * MediaAccessDeniedException values.
 */
package com.galvirel.app.core.media;

import kotlin.jvm.functions.Function1;

/** Predicate that keeps only {@link MediaAccessDeniedException} instances. */
public final class MediaUrlResolverKt$mediaAccessDenial$$inlined$filterIsInstance$1 implements Function1 {
    public static final MediaUrlResolverKt$mediaAccessDenial$$inlined$filterIsInstance$1 INSTANCE = new MediaUrlResolverKt$mediaAccessDenial$$inlined$filterIsInstance$1();

    @Override
    public final Object invoke(Object it) {
        // Returns a boxed Boolean; a null argument yields false because instanceof rejects null.
        return it instanceof MediaAccessDeniedException;
    }
}
