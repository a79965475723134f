/*
 * Enumerates three action styles; ordinals follow declaration order, Primary 0 through Dismiss 2.
 */
package com.galvirel.app.ui.components;

public enum GlobalBottomSheetAlertActionStyle {
    Primary,
    Secondary,
    Dismiss
}
