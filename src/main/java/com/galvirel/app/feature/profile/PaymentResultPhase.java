/*
 * Names four payment result phases: verifying, active, pending activation, and failed.
 */
package com.galvirel.app.feature.profile;

public enum PaymentResultPhase {
   Verifying,
   Active,
   PendingActivation,
   Failed;
}
