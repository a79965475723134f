/*
 * Stores a title, subtitle and modifier and, when invoked with a Composer, composes
 * AnnouncementCard with them. Both `$id` branches make the same call with the same fixed flags, so
 * the id does not change the result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.galvirel.app.ui.components.runComposable

class HomeScreenLambda4(
  private val title: String,
  private val subtitle: String,
  private val modifier: Modifier,
  `$changed`: Int,
  private val `$id`: Int,
) : Function2<Any?, Any?, Unit> {
  override fun invoke(p0: Any?, p1: Any?) {
    when(`$id`) {
      0 -> {

    (p0 as Composer).runComposable(updateChangedFlags(0b110000001)) {
    AnnouncementCard(
        title,
        subtitle,
        modifier,
      )
    }
    }
      else -> {

    (p0 as Composer).runComposable(updateChangedFlags(0b110000001)) {
    AnnouncementCard(
        title,
        subtitle,
        modifier,
      )
    }
    }
    }
  }
}
