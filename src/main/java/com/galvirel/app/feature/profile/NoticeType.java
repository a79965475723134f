/*
 * Classifies a notice as a success, an error, or informational.
 */
package com.galvirel.app.feature.profile;

public enum NoticeType {
   Success,
   Error,
   Info;
}
