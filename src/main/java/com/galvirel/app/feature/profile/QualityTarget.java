/*
 * Four targets, each pairing Wi-Fi or mobile with playback or download.
 */
package com.galvirel.app.feature.profile;

public enum QualityTarget {
   WifiPlayback,
   MobilePlayback,
   WifiDownload,
   MobileDownload;
}
