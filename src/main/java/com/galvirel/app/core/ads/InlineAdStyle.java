/*
 * Immutable value holding the seven colours and the corner radius of an inline ad slot. Equality,
 * hashing and text form are all derived from every field. Two styles built from the same arguments
 * compare equal and hash alike, so they can be used as map keys.
 */
package com.galvirel.app.core.ads;

/**
 * Colours and corner radius used to style an inline ad slot.
 */
public final class InlineAdStyle {
    /** Slot surface colour. */
    public final int surface;
    /** Text colour. */
    public final int text;
    /** Muted secondary text colour. */
    public final int muted;
    /** Accent colour. */
    public final int accent;
    /** Text colour drawn on the accent colour. */
    public final int onAccent;
    /** Placeholder colour. */
    public final int placeholder;
    /** Corner radius in pixels for the slot container. */
    public final float cornerRadiusPx;

    public InlineAdStyle(int surface, int text, int muted, int accent, int onAccent,
                         int placeholder, float cornerRadiusPx) {
        this.surface = surface;
        this.text = text;
        this.muted = muted;
        this.accent = accent;
        this.onAccent = onAccent;
        this.placeholder = placeholder;
        this.cornerRadiusPx = cornerRadiusPx;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InlineAdStyle)) {
            return false;
        }
        InlineAdStyle style = (InlineAdStyle) o;
        if (surface != style.surface) {
            return false;
        }
        if (text != style.text) {
            return false;
        }
        if (muted != style.muted) {
            return false;
        }
        if (accent != style.accent) {
            return false;
        }
        if (onAccent != style.onAccent) {
            return false;
        }
        if (placeholder != style.placeholder) {
            return false;
        }
        // Float.compare is used instead of == so that NaN radii equal each other and 0.0f differs
        // from -0.0f. This keeps equals consistent with Float.hashCode.
        return Float.compare(cornerRadiusPx, style.cornerRadiusPx) == 0;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order, each multiplied by 31 before the next is added.
        // For example, surface=1 with every other field 0 and radius 0f gives 1·31^6 = 887503681.
        // Overflow wraps silently, which is harmless for hashing.
        int result = Integer.hashCode(surface) * 31;
        result = (Integer.hashCode(text) + result) * 31;
        result = (Integer.hashCode(muted) + result) * 31;
        result = (Integer.hashCode(accent) + result) * 31;
        result = (Integer.hashCode(onAccent) + result) * 31;
        result = (Integer.hashCode(placeholder) + result) * 31;
        return Float.hashCode(cornerRadiusPx) + result;
    }

    @Override
    public final String toString() {
        // Colours print as signed decimal ints, so opaque ARGB values appear negative.
        return "InlineAdStyle(surface=" + surface + ", text=" + text + ", muted=" + muted + ", accent=" + accent
                + ", onAccent=" + onAccent + ", placeholder=" + placeholder + ", cornerRadiusPx=" + cornerRadiusPx + ")";
    }
}
