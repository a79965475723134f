/*
 * Renders the app-wide alert sheet from GlobalBottomSheetAlertState. While state.config is null
 * nothing is composed, and setting a config brings the sheet up. The host flattens the config's
 * actions into SheetActionItems in a fixed order, and SheetActionButton draws each one by its
 * style. Each button's click is wrapped together with state::hide. Swiping the sheet away calls
 * state.hide alone.
 */
package com.galvirel.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appText

/**
 * The app-wide alert sheet: shown while [state] holds a config. It lists the primary action, the
 * optional secondary and additional actions, and the dismiss button; every button hides the sheet
 * before running its handler.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GlobalBottomSheetAlertHost(state: GlobalBottomSheetAlertState) {
    // The early return drops the sheet and its remembered state when config goes null, so the next
    // config starts from a fresh sheet state.
    val config = state.config ?: return
    // skipPartiallyExpanded opens the alert fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // remember(config) rebuilds the action list only when the config changes.
    val actions = remember(config) {
        // The order is fixed: primary, optional secondary, each additional action, then dismiss.
        // For example, a secondary action plus two additional actions gives five buttons.
        buildList {
            add(SheetActionItem(config.primaryAction.label, GlobalBottomSheetAlertActionStyle.Primary, config.primaryAction.onClick))
            config.secondaryAction?.let { add(SheetActionItem(it.label, GlobalBottomSheetAlertActionStyle.Secondary, it.onClick)) }
            // Additional actions take the Dismiss style, so they are drawn outlined like the
            // dismiss button, but they keep their own handlers.
            config.additionalActions.forEach { add(SheetActionItem(it.label, GlobalBottomSheetAlertActionStyle.Dismiss, it.onClick)) }
            // The dismiss entry has a null handler, so it carries no action of its own beyond what
            // its button wrapper does.
            add(SheetActionItem(config.dismissLabel, GlobalBottomSheetAlertActionStyle.Dismiss, null))
        }
    }
    // Tapping outside or dragging the sheet down calls state.hide, without running any action.
    ModalBottomSheet(
        onDismissRequest = state::hide,
        sheetState = sheetState,
        containerColor = appSurface,
    ) {
        // navigationBarsPadding keeps the buttons above the system navigation bar. Everything is
        // centred, 10dp apart.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // A 64dp circle in the accent colour at 16% alpha sits behind a 30dp icon in the full
            // accent colour.
            Box(
                modifier = Modifier.size(64.dp).background(config.accent.copy(alpha = 0.16f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(config.icon, contentDescription = null, modifier = Modifier.size(30.dp), tint = config.accent)
            }
            // The title is bold and centred.
            Text(
                text = config.title,
                color = appText,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // The message is muted and centred below the title.
            Text(
                text = config.message,
                color = appMuted,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center,
            )
            // Every button is full width and 50dp tall. The accent colour is passed to all of
            // them, but only the filled primary button uses it.
            actions.forEach { action ->
                SheetActionButton(
                    action = action,
                    color = config.accent,
                    onClick = GlobalBottomSheetAlertKtExternalSyntheticLambda2(state::hide, action, 0),
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                )
            }
        }
    }
}

/** One button of the alert: filled in [color] for the primary action, outlined otherwise. */
@Composable
fun SheetActionButton(
    action: SheetActionItem,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // The filled and outlined buttons share one 16dp shape, so they line up.
    val shape = RoundedCornerShape(16.dp)
    // Only the Primary style is filled; Secondary and Dismiss are both outlined.
    if (action.style == GlobalBottomSheetAlertActionStyle.Primary) {
        // White content on the accent container colour.
        Button(
            onClick = onClick,
            modifier = modifier,
            shape = shape,
            colors = ButtonDefaults.buttonColors(containerColor = color, contentColor = Color.White),
        ) {
            // The label is drawn by the same content class as the outlined branch; the two
            // branches differ only in the second argument.
            with(GlobalBottomSheetAlertKtSheetActionButton2(action, 0)) { invoke() }
        }
    } else {
        // Outlined buttons use a 1dp border in the app border colour, not the accent.
        OutlinedButton(
            onClick = onClick,
            modifier = modifier,
            shape = shape,
            border = BorderStroke(1.dp, appBorder),
        ) {
            with(GlobalBottomSheetAlertKtSheetActionButton2(action, 1)) { invoke() }
        }
    }
}
