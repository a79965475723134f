/*
 * Empty marker interface; the activity's generated component is cast to it during injection.
 */
package com.galvirel.app;

public interface MainActivity_GeneratedInjector {
}
