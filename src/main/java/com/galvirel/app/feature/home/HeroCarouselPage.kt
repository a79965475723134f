/*
 * Renders a single page of the hero pager and chooses one of two looks from the peek flag. With
 * peek, it hands the item to PeekHeroCard and enables Ken Burns only on the current page. Without
 * peek, it wraps HeroCarouselCardContent in a clickable transparent Surface that fades as the page
 * moves away from centre. Each click reports both the tapped item and the whole list.
 */
package com.galvirel.app.feature.home

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.ContentSummary
import kotlin.math.absoluteValue

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun PagerScope.HeroCarouselPage(
    page: Int,
    items: List<ContentSummary>,
    pagerState: PagerState,
    onContentClick: (ContentSummary, List<ContentSummary>) -> Unit,
    peek: Boolean,
) {
    // page is wrapped into the list's range, so page 7 with 5 items shows index 2. An empty list
    // makes mod divide by zero and throw.
    val item = items[page.mod(items.size)]
    // For example, with currentPage 3, page 4 and fraction 0.2, the offset is |(3 - 4) + 0.2| =
    // 0.8.
    val pageOffset = ((pagerState.currentPage - page) + pagerState.currentPageOffsetFraction).absoluteValue
    val isCurrentPage = page == pagerState.currentPage
    // The infinite transition is created only when peek is false. The requireNotNull below relies
    // on the same flag to guarantee a value.
    val kenBurnsScale =
        if (peek) {
            null
        } else {
            rememberInfiniteTransition(label = "heroKenBurns")
                .animateFloat(
                    initialValue = 1f,
                    targetValue = 1.10f,
                    animationSpec =
                        infiniteRepeatable(
                            animation = tween(durationMillis = 9000, easing = LinearEasing),
                            repeatMode = RepeatMode.Reverse,
                        ),
                    label = "heroKenBurnsScale",
                )
        }

    if (peek) {
        PeekHeroCard(
            item = item,
            kenBurnsEnabled = isCurrentPage,
            onClick = { onContentClick(item, items) },
        )
    } else {
        Surface(
            shape = RoundedCornerShape(18.dp),
            color = Color.Transparent,
            modifier =
                Modifier
                    .graphicsLayer {
                        // Fading is capped at 0.35, so alpha never drops below 0.65. An offset of
                        // 0.8 gives 1 - 0.28 = 0.72.
                        alpha = 1f - (pageOffset * 0.35f).coerceIn(0f, 0.35f)
                    }
                    .fillMaxWidth()
                    .clickable(onClick = { onContentClick(item, items) }),
        ) {
            HeroCarouselCardContent(
                item = item,
                isCurrent = isCurrentPage,
                kenBurnsScale = requireNotNull(kenBurnsScale),
                pageOffset = pageOffset,
            )
        }
    }
}
