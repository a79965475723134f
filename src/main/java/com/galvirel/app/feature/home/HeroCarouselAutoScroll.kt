package com.galvirel.app.feature.home

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.delay

internal suspend fun HeroCarouselAutoScroll(
    loop: Boolean,
    pagerState: PagerState,
) {
    if (!loop) return
    // The first advance also waits three seconds, so the opening page stays visible as long as
    // every later one.
    delay(3000L)
    // Advance one page every three seconds for as long as the effect runs.
    while (true) {
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
        delay(3000L)
    }
}
