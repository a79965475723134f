/*
 * IOException subtype that carries a message and cause for offline failures.
 */
package com.galvirel.app.core.network;

import java.io.IOException;

public final class OfflineException extends IOException {
    public OfflineException(String message, Throwable cause) {
        super(message, cause);
    }
}
