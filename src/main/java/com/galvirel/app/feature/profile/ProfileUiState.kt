/*
 * Groups the profile feature's state into one value of read-only fields; as a data class it
 * compares by all nine fields and is changed through copy.
 */
package com.galvirel.app.feature.profile

import com.galvirel.app.core.model.ProfileMenuConfig
import com.galvirel.app.core.model.UserSession

data class ProfileUiState(val session : UserSession, val vipEnabled : Boolean, val isSubscriber : Boolean, val remainingDays : Int, val playlistsPanelVisible : Boolean, val profileMenu : ProfileMenuConfig, val profileLinks : List<*>, val appVersionLabel : String?, val deviceLabel : String)
