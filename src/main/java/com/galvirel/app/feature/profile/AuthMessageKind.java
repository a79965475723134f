/*
 * Classifies an authentication message as an error, a success, or informational.
 */
package com.galvirel.app.feature.profile;

public enum AuthMessageKind {
   Error,
   Success,
   Info;
}
