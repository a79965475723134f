/*
 * Shows one of five small control contents, picked by classId, and each content switches between
 * two looks on one boolean. Both values are fixed when the instance is built, and the instance is
 * then called like a function inside composable code. A change in either value therefore needs a
 * new instance before it shows.
 */
package com.galvirel.app.feature.video

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.Fullscreen
import androidx.compose.material.icons.rounded.FullscreenExit
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.brandPrimary

// classId picks the slot content; isLiked is the single flag that content switches on.
class VideoControlsLambda(
    private val classId: Int,
    private val isLiked: Boolean,
) {
    /**
     * Calling an instance with () runs this, and it can only be called from other composable code.
     */
    @Composable
    operator fun invoke() {
        // Cases 0 to 3 have their own content. Any other value, including a negative one, falls to
        // the fullscreen icon: classId 7 with isLiked true shows FullscreenExit.
        when (classId) {
            // When true, shows the filled heart tinted brandPrimary; when false, the outline heart
            // in white.
            0 ->
                Icon(
                    imageVector = if (isLiked) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder,
                    contentDescription = tx("video.ff3114", "پسندیدن"),
                    tint = if (isLiked) brandPrimary else Color.White,
                )

            // When true, the menu icon gives way to a spinner, so this slot shows progress instead
            // of options while the flag is set.
            1 ->
                if (isLiked) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = appPrimary,
                        strokeWidth = 2.dp,
                    )
                } else {
                    // Its tint comes from the theme's onSurface, not fixed white, so this icon
                    // follows theme colors.
                    Icon(
                        imageVector = Icons.Rounded.MoreVert,
                        contentDescription = tx("playlists.4f3f0a", "گزینه‌ها"),
                        tint = MaterialTheme.colorScheme.onSurface,
                    )
                }

            // When true, shows VisibilityOff with the first text; when false, Visibility with the
            // second. The tint is appMuted either way.
            2 ->
                Icon(
                    imageVector = if (isLiked) Icons.Rounded.VisibilityOff else Icons.Rounded.Visibility,
                    contentDescription = if (isLiked) tx("auth.39e920", "پنهان کردن رمز") else tx("auth.329b10", "نمایش رمز"),
                    tint = appMuted,
                )

            // The only case that shows text instead of an icon. No color is set, so the Text takes
            // its color from the surrounding content or style.
            3 ->
                Text(
                    text = if (isLiked) tx("profile.74a84f", "تمدید") else tx("profile.149670", "خرید"),
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold,
                )

            else ->
                Icon(
                    imageVector = if (isLiked) Icons.Rounded.FullscreenExit else Icons.Rounded.Fullscreen,
                    contentDescription = tx("video.a6a93e", "تمام‌صفحه"),
                    tint = Color.White,
                )
        }
    }
}
