/*
 * Suspends while an entrance value animates to 1 over 650 ms; EaseOutBack briefly overshoots past
 * 1 before settling.
 */
package com.galvirel.app.feature.intro

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.EaseOutBack
import androidx.compose.animation.core.tween

internal suspend fun animateEntrance(entrance: Animatable<Float, AnimationVector1D>) {
    entrance.animateTo(targetValue = 1f, animationSpec = tween(durationMillis = 650, easing = EaseOutBack))
}
