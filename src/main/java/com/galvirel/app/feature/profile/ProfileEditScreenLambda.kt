/*
 * Renders one of three blocks of UI, chosen by classId, from two shared MutableState holders whose
 * content type depends on that choice. Block 0 shows a bold heading and two text fields, reading
 * nameState and emailState as Strings and writing each edit straight back into the same holder.
 * Any other id reads emailState as an AppSettings and shows two navigation rows split by a
 * divider: playback qualities for id 1 and download qualities otherwise. In those rows nameState
 * is never read here; it is passed, with a different number per row, to an ExploreScreenLambda2
 * used as the click handler.
 */
package com.galvirel.app.feature.profile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.NetworkCell
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Wifi
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.AppSettings
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.explore.ExploreScreenLambda2

/**
 * Both states are untyped, so the caller must store values that match classId: Strings for 0, and
 * an AppSettings in emailState for any other id. A mismatch throws ClassCastException at the cast.
 */
class ProfileEditScreenLambda(
    private val nameState: MutableState<Any?>,
    private val emailState: MutableState<Any?>,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        // Only 0 and 1 are matched exactly; any other value, negatives included, takes the
        // download branch.
        when (classId) {
            0 -> {
                Text(
                    text = tx("profile.c303ed", "اطلاعات اصلی"),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Spacer(modifier = Modifier.height(12.dp))
                // The field shows whatever String nameState holds and stores each edit unchanged,
                // so the next recomposition shows the new text.
                EditProfileTextField(
                    value = nameState.value as String,
                    onValueChange = { nameState.value = it },
                    label = tx("profile.787722", "نام نمایشی"),
                    placeholder = tx("profile.ab361b", "نام شما"),
                    leadingIcon = { Icon(Icons.Rounded.Person, contentDescription = null) },
                    options = KeyboardOptions(imeAction = ImeAction.Next),
                )
                Spacer(modifier = Modifier.height(12.dp))
                // The email keyboard type only changes the soft keyboard; onValueChange stores the
                // text without checking it.
                EditProfileTextField(
                    value = emailState.value as String,
                    onValueChange = { emailState.value = it },
                    label = tx("profile.9e6c42", "ایمیل"),
                    placeholder = tx("profile.65568e", "ایمیل شما"),
                    leadingIcon = { Icon(Icons.Rounded.Email, contentDescription = null) },
                    options = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next,
                    ),
                )
            }
            1 -> {
                // remember keyed on nameState keeps one handler instance across recompositions and
                // builds a new one only when a different state object is passed in.
                SettingNavigationRow(
                    vector = Icons.Rounded.Wifi,
                    title = tx("profile.b01a37", "پخش با Wi-Fi"),
                    subtitle = label((emailState.value as AppSettings).wifiPlaybackQuality),
                    onClick = remember(nameState) { ExploreScreenLambda2(nameState, 18) },
                )
                DividerLine()
                val icon2 = Icons.Rounded.NetworkCell
                val title2 = tx("profile.45efbd", "پخش با داده تلفن همراه")
                val value2 = label((emailState.value as AppSettings).mobilePlaybackQuality)
                // This row has the same shape as the Wi-Fi row, with the mobile quality as
                // subtitle and a distinct number for the handler.
                SettingNavigationRow(
                    vector = icon2,
                    title = title2,
                    subtitle = value2,
                    onClick = remember(nameState) { ExploreScreenLambda2(nameState, 19) },
                )
            }
            else -> {
                // Every id other than 0 and 1 reaches this branch, which reads the two download
                // qualities from the same AppSettings.
                SettingNavigationRow(
                    vector = Icons.Rounded.Wifi,
                    title = tx("profile.a38f66", "دانلود با Wi-Fi"),
                    subtitle = label((emailState.value as AppSettings).wifiDownloadQuality),
                    onClick = remember(nameState) { ExploreScreenLambda2(nameState, 20) },
                )
                DividerLine()
                val icon3 = Icons.Rounded.NetworkCell
                val title3 = tx("profile.318267", "دانلود با داده تلفن همراه")
                val value3 = label((emailState.value as AppSettings).mobileDownloadQuality)
                SettingNavigationRow(
                    vector = icon3,
                    title = title3,
                    subtitle = value3,
                    onClick = remember(nameState) { ExploreScreenLambda2(nameState, 21) },
                )
            }
        }
    }
}
