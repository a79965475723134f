/*
 * Three actions a notice can request: downloads, subscription or authentication screens.
 */
package com.galvirel.app.core.notice;

public enum NoticeAction {
    OpenDownloads,
    OpenSubscription,
    OpenAuth,
}
