/*
 * Builds small UI pieces from state holders that the caller passes in. Some are LazyListScope
 * extensions that each add one item, and others return composable lambdas for use as content slots
 * of snackbars, buttons or AnimatedVisibility. Each lambda reads .value only when it runs, so it
 * reflects the state at composition time rather than when the builder was called. The State
 * parameters are only read here, while a MutableState is written on a click, either directly or
 * through blogOrderItems.
 */
package com.galvirel.app.feature.blog

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.profile.AuthMessageKind
import com.galvirel.app.feature.profile.AuthSnackbar
import com.galvirel.app.feature.profile.MyPlaylistsUiState
import com.galvirel.app.feature.profile.ProfileAuthUiState
import com.galvirel.app.feature.profile.ProfileUiState
import com.galvirel.app.feature.profile.SubscriptionPurchaseUiState
import com.galvirel.app.ui.components.MyPlaylistsMessageState
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary

/**
 * Wraps the order chips in a LazyRow inside a single outer list item, so the chips scroll sideways
 * and write to the same order state.
 */
internal fun LazyListScope.blogOrderSection(order: MutableState<BlogOrder>) {
    item {
        SheetFilterSection(tx("blog.bd3488", "\u062a\u0631\u062a\u06cc\u0628 \u0646\u0645\u0627\u06cc\u0634")) {
            LazyRow { blogOrderItems(order) }
        }
    }
}

/**
 * Shows a compact message with a fixed title, and only the body text depends on state.
 */
internal fun LazyListScope.myPlaylistsEmptyItem(uiState: State<MyPlaylistsUiState>) {
    item {
        MyPlaylistsMessageState(
            title = tx(
                "playlists.71df32",
                "\u0647\u0646\u0648\u0632 \u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a\u06cc \u0646\u0633\u0627\u062e\u062a\u0647\u200c\u0627\u06cc\u062f",
            ),
            message = if (uiState.value.creationEnabled) {
                tx(
                    "playlists.45d63d",
                    "\u0628\u0627 \u062f\u06a9\u0645\u0647 \u0628\u0627\u0644\u0627 \u06cc\u06a9 \u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a \u062c\u062f\u06cc\u062f \u0628\u0633\u0627\u0632\u06cc\u062f.",
                )
            } else {
                tx(
                    "playlists.0c9143",
                    "\u0633\u0627\u062e\u062a \u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a \u0645\u0648\u0642\u062a\u0627 \u063a\u06cc\u0631\u0641\u0639\u0627\u0644 \u0627\u0633\u062a.",
                )
            },
            compact = true,
        )
    }
}

/**
 * Pairs the kind current at composition with the message text that the snackbar host supplies in
 * SnackbarData.
 */
internal fun authSnackbarContent(kind: State<AuthMessageKind>): @Composable (SnackbarData) -> Unit = {
    AuthSnackbar(kind.value, it.visuals.message)
}

/**
 * Both the label and its colour follow canResendOtp: when true, the text is plain and uses the
 * primary colour; when false, it is muted and the {countdown} placeholder is passed
 * resendCountdownLabel through the tx pair.
 */
internal fun resendOtpButtonContent(uiState: State<ProfileAuthUiState>): @Composable RowScope.() -> Unit = {
    val label = if (uiState.value.canResendOtp) {
        tx("auth.6c827c", "\u0627\u0631\u0633\u0627\u0644 \u062f\u0648\u0628\u0627\u0631\u0647 \u06a9\u062f")
    } else {
        tx(
            "auth.3692ec",
            "\u0627\u0631\u0633\u0627\u0644 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0627 {countdown}",
            "countdown" to uiState.value.resendCountdownLabel,
        )
    }
    Text(
        label,
        color = if (uiState.value.canResendOtp) appPrimary else appMuted,
        fontWeight = FontWeight.SemiBold,
    )
}

/**
 * Joins the two labels with a bullet padded by two spaces on each side, so the labels "A" and "B"
 * render as "A  •  B", centred in small muted text at 0.72 alpha.
 */
internal fun LazyListScope.appVersionItem(uiState: State<ProfileUiState>) {
    item {
        Text(
            uiState.value.appVersionLabel + "  \u2022  " + uiState.value.deviceLabel,
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            color = appMuted.copy(alpha = 0.72f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Only the button text is set here, switching to the loading key while isCouponLoading is true;
 * enabling the button is left to the caller.
 */
internal fun couponCheckButtonContent(uiState: State<SubscriptionPurchaseUiState>): @Composable RowScope.() -> Unit = {
    Text(
        if (uiState.value.isCouponLoading) {
            tx("vip.0b2381", "\u062f\u0631 \u062d\u0627\u0644 \u0628\u0631\u0631\u0633\u06cc...")
        } else {
            tx("vip.6db326", "\u0628\u0631\u0631\u0633\u06cc")
        },
    )
}

/**
 * The Box fills the available space with 12dp padding, and its default top-start alignment places
 * the button in that corner. Clicking sets visible to false, which hides whatever that state
 * drives.
 */
internal fun overlayCloseButton(visible: MutableState<Boolean>): @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(Modifier.fillMaxSize().padding(12.dp)) {
        FilledIconButton(
            onClick = remember { { visible.value = false } },
            colors = IconButtonDefaults.filledIconButtonColors(containerColor = Color.Black.copy(alpha = 0.5f)),
        ) {
            Icon(Icons.Rounded.Close, contentDescription = null)
        }
    }
}
