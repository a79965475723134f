package com.galvirel.app

/**
 * Keeps only its enclosing SwitchingProvider and declares no behaviour.
 */
class `DaggerMusicSaraApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider$1`(
  val provider: `DaggerMusicSaraApp_HiltComponents_SingletonC$SingletonCImpl$SwitchingProvider`,
) {
}
