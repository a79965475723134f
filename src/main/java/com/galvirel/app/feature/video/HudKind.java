/*
 * Selects which value an AdjustHud reports: brightness or volume.
 */
package com.galvirel.app.feature.video;

public enum HudKind {
   Brightness,
   Volume;
}
