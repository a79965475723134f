/*
 * The splash that runs before the shell, plus the error block and the breathing logo it uses. The
 * view model's flow is copied into a local MutableState, and three effects run side by side: the
 * logo entrance, the typed app name, and the check that calls onFinished. The entrance value
 * scales and fades the logo box, and the typed count cuts the app name. The error text picks which
 * status content is drawn, with the status text always below it.
 */
package com.galvirel.app.feature.intro

import com.galvirel.app.ui.components.composable
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galvirel.app.R
import com.galvirel.app.core.appearance.CachedLogo
import com.galvirel.app.ui.components.BrandLogoImage
import com.galvirel.app.ui.theme.AppMuted
import com.galvirel.app.ui.theme.AppPrimary
import com.galvirel.app.ui.theme.AppSurfaceAlt
import com.galvirel.app.ui.theme.AppText
import com.galvirel.app.ui.theme.LocalAppearanceConfig
import com.galvirel.app.ui.theme.LocalBrandLogo
import com.galvirel.app.ui.theme.resolveAppearance

/**
 * The splash shown before the shell: the brand logo grows in, the app name is typed out, and the
 * bootstrap status runs below. [onFinished] is called once the view model reports that the app may
 * enter main; on an error the retry block replaces the spinner.
 */
@Composable
fun IntroScreen(
    onFinished: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: IntroViewModel = hiltViewModel(),
) {
    // A plain MutableState mirrors the view model's flow, which is what the intro helpers read.
    val uiState = remember { mutableStateOf(viewModel.uiState.value) }
    // The collector lives as long as this view model stays in the composition. uiState starts from
    // the flow's current value, so the first frame already has real state.
    LaunchedEffect(viewModel) { viewModel.uiState.collect { uiState.value = it } }
    val entrance = remember { Animatable(0f) }
    val visibleChars = remember { mutableStateOf(0) }
    // Keyed on Unit, so the entrance and the typing each run once when the screen enters
    // composition and are not restarted by later recompositions.
    LaunchedEffect(Unit) { animateEntrance(entrance) }
    LaunchedEffect(Unit) { typewriteAppName(visibleChars) }
    // Keyed on isReadyToEnterMain, so the check restarts each time that flag changes and reads the
    // latest state through uiState.
    LaunchedEffect(uiState.value.isReadyToEnterMain) { checkReadyToEnter(uiState, onFinished) }

    val appearanceConfig = LocalAppearanceConfig.current
    // The appearance is resolved again only when the config changes, and its two intro colours
    // form the vertical background gradient.
    val appearance = remember(appearanceConfig) { resolveAppearance(appearanceConfig) }
    val appName = stringResource(R.string.app_name)
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(appearance.introBackgroundStart, appearance.introBackgroundEnd))),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier.graphicsLayer {
                    // Reading the value inside graphicsLayer updates the layer without recomposing
                    // the column. A progress of 0 gives scale 0.6, 0.5 gives 0.8, and 1 gives full
                    // size. The alpha is clamped to 0..1 but the scale is not, so a value past 1
                    // grows the logo at full opacity.
                    val progress = entrance.value
                    scaleX = 0.6f + 0.4f * progress
                    scaleY = 0.6f + 0.4f * progress
                    alpha = progress.coerceIn(0f, 1f)
                },
            ) {
                AnimatedLogo(LocalBrandLogo.current, animated = true)
            }
            Spacer(Modifier.height(20.dp))
            // take keeps the first visibleChars characters: 3 shows the first three, and any count
            // past the name's length shows the whole name.
            Text(
                text = appName.take(visibleChars.value),
                color = AppText,
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(28.dp))
            val hasError = uiState.value.errorText != null
            // Only errorText decides the branch. A non-null error swaps the content with a 220 ms
            // fade-in over a 160 ms fade-out, and statusText stays below in both cases.
            AnimatedContent(
                targetState = hasError,
                transitionSpec = { fadeIn(tween(220)) togetherWith fadeOut(tween(160)) },
                label = "intro-status",
            ) { target ->
                IntroContentLambda(viewModel, 0, uiState).invoke(this, target, currentComposer, 0)
            }
            Spacer(Modifier.height(16.dp))
            Text(
                text = uiState.value.statusText,
                color = AppMuted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * The offline/failed block: an icon badge, the error [message] and a retry button.
 */
@Composable
fun ErrorState(message: String, onRetry: () -> Unit) {
    // onRetry goes straight to the button, and nothing here retries on its own.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // The box is clipped to a circle before the background is drawn, so the colour fills only
        // the 56 dp circle.
        Box(
            modifier = Modifier.size(56.dp).clip(CircleShape).background(AppSurfaceAlt),
            contentAlignment = Alignment.Center,
        ) {
            (ComposableSingletonsIntroScreen.lambda_1 as @Composable () -> Unit)()
        }
        Spacer(Modifier.height(12.dp))
        Text(
            text = message,
            color = AppText,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(16.dp))
        Button(
            onClick = onRetry,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppPrimary),
            content = composable<@Composable RowScope.() -> Unit>(ComposableSingletonsIntroScreen.lambda_2),
        )
    }
}

/**
 * The brand logo; when [animated] it breathes slowly, otherwise it stands still.
 */
@Composable
fun AnimatedLogo(logo: CachedLogo, animated: Boolean) {
    // When animated, the scale runs from 1 to 1.06 over 1200 ms and back with linear easing, a
    // full cycle every 2400 ms. Otherwise it stays fixed at 1.
    val scale = if (animated) {
        val transition = rememberInfiniteTransition(label = "intro-logo")
        transition.animateFloat(
            initialValue = 1f,
            targetValue = 1.06f,
            animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Reverse),
            label = "intro-logo-scale",
        ).value
    } else {
        1f
    }
    // The scale goes through graphicsLayer, so the logo grows on screen without changing its 96 dp
    // layout size.
    BrandLogoImage(
        logo,
        Modifier.size(96.dp).graphicsLayer {
            scaleX = scale
            scaleY = scale
        },
        stringResource(R.string.app_name),
    )
}
