/*
 * An empty interface: it declares no members, so implementing it requires nothing.
 */
package com.galvirel.app.ui.components;

public interface AdsEntryPoint {
}
