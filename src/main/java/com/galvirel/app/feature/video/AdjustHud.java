/*
 * An immutable value that pairs a HudKind with a float fraction, whose equality, hashing and text
 * all use both fields.
 */
package com.galvirel.app.feature.video;

public final class AdjustHud {
   public final HudKind kind;
   public final float fraction;

   public AdjustHud(HudKind kind, float fraction) {
      this.kind = kind;
      this.fraction = fraction;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof AdjustHud)) {
         return false;
      } else {
         AdjustHud hud = (AdjustHud)o;
         if (this.kind != hud.kind) {
            return false;
         } else {
            // Float.compare treats NaN as equal to itself and 0.0f as unequal to -0.0f, matching
            // Float.hashCode.
            return Float.compare(this.fraction, hud.fraction) == 0;
         }
      }
   }

   @Override
   public int hashCode() {
      return this.kind.hashCode() * 31 + Float.hashCode(this.fraction);
   }

   @Override
   public String toString() {
      return "AdjustHud(kind=" + this.kind + ", fraction=" + this.fraction + ")";
   }
}
