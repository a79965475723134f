/*
 * Ties the singleton component to the injector interfaces of the messaging and playback services;
 * the class declares no members of its own and keeps only the singleton reference it is given.
 */
package com.galvirel.app

import com.galvirel.app.core.notifications.MusicSaraFirebaseMessagingService_GeneratedInjector
import com.galvirel.app.core.player.PlaybackService_GeneratedInjector
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.internal.GeneratedComponent

class `DaggerMusicSaraApp_HiltComponents_SingletonC$ServiceCImpl`(
  val singletonCImpl: `DaggerMusicSaraApp_HiltComponents_SingletonC$SingletonCImpl`,

) : MusicSaraFirebaseMessagingService_GeneratedInjector,
    PlaybackService_GeneratedInjector,
    ServiceComponent,
    GeneratedComponent
