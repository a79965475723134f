/*
 * Renders a modal bottom sheet of actions for one content item. It shows a header with artwork,
 * title and subtitle, then a divider, then a column of option rows. Each optional row appears only
 * when its callback is non-null, except the favourite row, which is gated by favoriteVisible; the
 * artist entry and the share row are always emitted. Each row this function builds fires a haptic
 * effect, runs its action and then calls onDismiss, and its click lambda is wrapped in remember so
 * it is rebuilt only when a captured value changes. The favourite and follow rows share
 * ContentOptionsSheetActionLambda, and two outline icons are built from path data on first use and
 * then kept in file-level variables.
 */
package com.galvirel.app.ui.components

import com.galvirel.app.ui.navigation.AppModalBottomSheet
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.material.icons.rounded.BookmarkAdd
import androidx.compose.material.icons.rounded.BookmarkAdded
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material.icons.rounded.QueueMusic
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.ArtistCredit
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.haptics.AppHaptics
import com.galvirel.app.ui.haptics.rememberAppHaptics
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appPrimary

/**
 * The caller owns all state. isLiked, isFollowed and sheetState are only read here, never changed,
 * so a toggle shows up only after the caller recomposes the sheet with new values. Nullable
 * callbacks also act as visibility switches for their rows, and removeLabel is used exactly as
 * given for the remove row.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContentOptionsSheet(
  artworkUrl: String,
  title: String,
  subtitle: String,
  favoriteVisible: Boolean,
  sheetState: SheetState,
  onDismiss: () -> Unit,
  onToggleFavorite: () -> Unit,
  onToggleFollow: (() -> Unit)?,
  onAddToPlaylist: (() -> Unit)?,
  onRemoveFromPlaylist: (() -> Unit)?,
  onDownload: (() -> Unit)?,
  removeLabel: String,
  onViewArtist: () -> Unit,
  artists: List<ArtistCredit>,
  onOpenArtist: (ArtistCredit) -> Unit,
  onAddToQueue: (() -> Unit)?,
  isLiked: Boolean,
  onShare: () -> Unit,
  isFollowed: Boolean,
  contentColor: Color,
  mutedColor: Color,
  containerColor: Color,
) {
  // Obtained once per composition and used as a remember key for every click lambda below, so each
  // lambda is rebuilt if a different haptics instance comes back.
  val haptics = rememberAppHaptics()
  // Dismiss requests raised by the sheet itself go straight to onDismiss, the same callback every
  // action row calls after its action.
  AppModalBottomSheet(
    onDismissRequest = onDismiss,
    sheetState = sheetState,
    containerColor = containerColor,
  ) {
        // Children are spaced 6.dp apart, and that spacing also applies around the Spacer
        // children. From the header to the divider the gap is 6 + 8 + 6 = 20.dp, and from the
        // divider to the next row it is 6 + 4 + 6 = 16.dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 18.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // هدر — یک ردیف افقی: ارت‌ورک + عنوان/زیرعنوان پهلوی هم.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A fixed 54.dp square clipped to a 14.dp corner radius, so the artwork never
                // draws outside the rounded shape, whatever image it loads.
                Box(
                    modifier = Modifier.size(54.dp)
                        .clip(
                            RoundedCornerShape(14.dp),
                        ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The third argument is passed by position and carries the same 14.dp value as
                    // the clip on the enclosing Box.
                    Artwork(
                        url = artworkUrl,
                        modifier = Modifier.fillMaxSize(),
                        14.dp,
                    )
                }
                Spacer(Modifier.size(12.dp))
                // weight(1f) gives the text column all the width left after the 54.dp artwork and
                // the 12.dp gap. A long title or subtitle is therefore cut to one line with an
                // ellipsis instead of widening the row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Uses contentColor at SemiBold in titleLarge, and maxLines = 1 keeps the
                    // header a single row tall whatever the title length.
                    Text(
                        text = title,
                        color = contentColor,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // The subtitle takes mutedColor and the smaller bodyMedium style, and like the
                    // title it never wraps past one line.
                    Text(
                        text = subtitle,
                        color = mutedColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // خطکش ظریف پس از هدر — جداکردن هدر از ردیف‌های عملیات.
            Spacer(Modifier.height(8.dp))
            // The divider uses appBorder at 0.26 alpha instead of a theme divider color, which
            // keeps it faint against containerColor.
            HorizontalDivider(
                color = appBorder.copy(
                    alpha = 0.26f,
                ),
            )
            Spacer(Modifier.height(4.dp))
            // Unlike the other optional rows, this one is gated by a flag rather than a null
            // check, since onToggleFavorite is not nullable.
            if (favoriteVisible) {
                // The label, the icon and the tint all switch on isLiked. Liked shows the filled
                // heart with a fixed ARGB tint, and not liked shows the bordered heart in
                // appPrimary.
                val toggleFavoriteLabel = if (isLiked) {
                    tx(
                        "content.88a1f3",
                        "\u062d\u0630\u0641 \u0627\u0632 \u0639\u0644\u0627\u0642\u0647\u200c\u0645\u0646\u062f\u06cc\u200c\u0647\u0627",
                    )
                } else {
                    tx(
                        "content.5c82aa",
                        "\u0627\u0641\u0632\u0648\u062f\u0646 \u0628\u0647 \u0639\u0644\u0627\u0642\u0647\u200c\u0645\u0646\u062f\u06cc\u200c\u0647\u0627",
                    )
                }
                SheetOptionRow(
                    label = toggleFavoriteLabel,
                    icon = if (isLiked) {
                        Icons.Rounded.Favorite
                    } else {
                        Icons.Rounded.FavoriteBorder
                    },
                    contentColor = contentColor,
                    iconTint = if (isLiked) Color(0xFFFF5B79) else appPrimary,
                    onClick = remember(
                        isLiked,
                        haptics,
                        onToggleFavorite,
                        onDismiss,
                    ) {
                        // isLiked is a remember key, so the row gets a new instance after the
                        // caller flips it. With isLiked = true a tap fires TICK, runs
                        // onToggleFavorite and then onDismiss; with false the tap fires CLICK
                        // instead.
                        ContentOptionsSheetActionLambda(
                            isLiked = isLiked,
                            haptics = haptics,
                            onToggleFavorite = onToggleFavorite,
                            onDismiss = onDismiss,
                        )
                    },
                )
            }
            // Shown only when the caller supplies onToggleFollow. Its label and icon switch on
            // isFollowed the same way the favourite row switches on isLiked, but the tint stays
            // appPrimary in both states.
            if (onToggleFollow != null) {
                val toggleFollowLabel = if (isFollowed) {
                    tx(
                        "content.c8d947",
                        "\u0644\u063a\u0648 \u062f\u0646\u0628\u0627\u0644 \u06a9\u0631\u062f\u0646 \u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a",
                    )
                } else {
                    tx(
                        "content.464465",
                        "\u062f\u0646\u0628\u0627\u0644 \u06a9\u0631\u062f\u0646 \u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a",
                    )
                }
                SheetOptionRow(
                    label = toggleFollowLabel,
                    icon = if (isFollowed) {
                        Icons.Rounded.BookmarkAdded
                    } else {
                        Icons.Rounded.BookmarkAdd
                    },
                    contentColor = contentColor,
                    iconTint = appPrimary,
                    onClick = remember(
                        isFollowed,
                        haptics,
                        onToggleFollow,
                        onDismiss,
                    ) {
                        // The arguments go by position into the isLiked and onToggleFavorite
                        // parameters, so here isFollowed picks the haptic. With true the tap fires
                        // TICK and with false it fires CLICK; in both cases onToggleFollow and
                        // then onDismiss run.
                        ContentOptionsSheetActionLambda(
                            isFollowed,
                            haptics,
                            onToggleFollow,
                            onDismiss,
                        )
                    },
                )
            }
            // The icon comes from the file-level cache when it is set. Otherwise it is built from
            // path data and stored through also, which binds to the materialIcon result only, so
            // the assignment runs just on the pass that builds it.
            if (onAddToPlaylist != null) {
                SheetOptionRow(
                    label = tx(
                        "content.8b4f99",
                        "\u0627\u0641\u0632\u0648\u062f\u0646 \u0628\u0647 \u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a",
                    ),
                    icon = _addCircleOutline ?: materialIcon(
                        name = "Rounded.AddCircleOutline",
                    ) {
                      // Three subpaths on the standard 24 by 24 material icon viewport: a plus
                      // sign, an outer circle and an inner circle.
                      materialPath {
                        // The first subpath traces a plus with rounded ends. It runs from (12,7)
                        // down to (11,11), out to (8,11), around the left end at x = 7 to (11,13),
                        // down to (11,16) and around the bottom end at y = 17. It then mirrors
                        // back through (13,13), (16,13), (17,12) and (13,11) and closes at (12,7),
                        // with every arm 2 units wide.
                        moveTo(
                            x = 12f,
                            y = 7f,
                        )
                        curveToRelative(
                            dx1 = -0.55f,
                            dy1 = 0f,
                            dx2 = -1f,
                            dy2 = 0.45f,
                            dx3 = -1f,
                            dy3 = 1f,
                        )
                        verticalLineToRelative(3f)
                        lineTo(
                            x = 8f,
                            y = 11f,
                        )
                        curveToRelative(
                            dx1 = -0.55f,
                            dy1 = 0f,
                            dx2 = -1f,
                            dy2 = 0.45f,
                            dx3 = -1f,
                            dy3 = 1f,
                        )
                        reflectiveCurveToRelative(
                            dx1 = 0.45f,
                            dy1 = 1f,
                            dx2 = 1f,
                            dy2 = 1f,
                        )
                        horizontalLineToRelative(3f)
                        verticalLineToRelative(3f)
                        curveToRelative(
                            dx1 = 0f,
                            dy1 = 0.55f,
                            dx2 = 0.45f,
                            dy2 = 1f,
                            dx3 = 1f,
                            dy3 = 1f,
                        )
                        reflectiveCurveToRelative(
                            dx1 = 1f,
                            dy1 = -0.45f,
                            dx2 = 1f,
                            dy2 = -1f,
                        )
                        verticalLineToRelative(-3f)
                        horizontalLineToRelative(3f)
                        curveToRelative(
                            dx1 = 0.55f,
                            dy1 = 0f,
                            dx2 = 1f,
                            dy2 = -0.45f,
                            dx3 = 1f,
                            dy3 = -1f,
                        )
                        reflectiveCurveToRelative(
                            dx1 = -0.45f,
                            dy1 = -1f,
                            dx2 = -1f,
                            dy2 = -1f,
                        )
                        horizontalLineToRelative(-3f)
                        lineTo(
                            x = 13f,
                            y = 8f,
                        )
                        curveToRelative(
                            dx1 = 0f,
                            dy1 = -0.55f,
                            dx2 = -0.45f,
                            dy2 = -1f,
                            dx3 = -1f,
                            dy3 = -1f,
                        )
                        close()
                        // The second subpath is a circle of radius 10 around (12,12). It starts at
                        // the top (12,2) and passes through (2,12), (12,22) and (22,12) before
                        // closing.
                        moveTo(
                            x = 12f,
                            y = 2f,
                        )
                        curveTo(
                            x1 = 6.48f,
                            y1 = 2f,
                            x2 = 2f,
                            y2 = 6.48f,
                            x3 = 2f,
                            y3 = 12f,
                        )
                        reflectiveCurveToRelative(
                            dx1 = 4.48f,
                            dy1 = 10f,
                            dx2 = 10f,
                            dy2 = 10f,
                        )
                        reflectiveCurveToRelative(
                            dx1 = 10f,
                            dy1 = -4.48f,
                            dx2 = 10f,
                            dy2 = -10f,
                        )
                        reflectiveCurveTo(
                            x1 = 17.52f,
                            y1 = 2f,
                            x2 = 12f,
                            y2 = 2f,
                        )
                        close()
                        // The third subpath is a circle of radius 8 around (12,12), passing
                        // through (12,20), (4,12), (12,4) and (20,12). It turns the opposite way
                        // to the outer circle, and the band between radius 8 and radius 10 is the
                        // visible ring.
                        moveTo(
                            x = 12f,
                            y = 20f,
                        )
                        curveToRelative(
                            dx1 = -4.41f,
                            dy1 = 0f,
                            dx2 = -8f,
                            dy2 = -3.59f,
                            dx3 = -8f,
                            dy3 = -8f,
                        )
                        reflectiveCurveToRelative(
                            dx1 = 3.59f,
                            dy1 = -8f,
                            dx2 = 8f,
                            dy2 = -8f,
                        )
                        reflectiveCurveToRelative(
                            dx1 = 8f,
                            dy1 = 3.59f,
                            dx2 = 8f,
                            dy2 = 8f,
                        )
                        reflectiveCurveToRelative(
                            dx1 = -3.59f,
                            dy1 = 8f,
                            dx2 = -8f,
                            dy2 = 8f,
                        )
                        close()
                      }
                    }.also {
                        // Later compositions take the cached value on the left of the elvis and
                        // skip the path building entirely.
                        _addCircleOutline = it
                    },
                    contentColor = contentColor,
                    onClick = remember(
                        haptics,
                        onAddToPlaylist,
                        onDismiss,
                    ) {
                        // The order is the same in every plain row: haptic CLICK first, then the
                        // action, then onDismiss. The action is therefore always called before the
                        // sheet is asked to close.
                        fun() {
                            haptics.fire(AppHaptics.Effect.CLICK, 6)
                            onAddToPlaylist()
                            onDismiss()
                        }
                    },
                )
            }
            // The remove row has no built-in text; its label is whatever removeLabel the caller
            // passes, and its icon is tinted with the theme's error color.
            if (onRemoveFromPlaylist != null) {
                SheetOptionRow(
                    label = removeLabel,
                    icon = _removeCircleOutline ?: materialIcon(
                        name = "Rounded.RemoveCircleOutline",
                    ) {
                      // Same outer and inner circles as the add icon, with a single horizontal bar
                      // in place of the plus.
                      materialPath {
                        // The bar starts at its rounded left end at x = 7, runs along y = 13 to
                        // (16,13), rounds the right end at x = 17 and comes back along y = 11 to
                        // (8,11). It closes at (7,12), giving a bar 2 units tall spanning x = 7 to
                        // 17.
                        moveTo(
                            x = 7f,
                            y = 12f,
                        )
                        curveToRelative(
                            dx1 = 0f,
                            dy1 = 0.55f,
                            dx2 = 0.45f,
                            dy2 = 1f,
                            dx3 = 1f,
                            dy3 = 1f,
                        )
                        horizontalLineToRelative(8f)
                        curveToRelative(
                            dx1 = 0.55f,
                            dy1 = 0f,
                            dx2 = 1f,
                            dy2 = -0.45f,
                            dx3 = 1f,
                            dy3 = -1f,
                        )
                        reflectiveCurveToRelative(
                            dx1 = -0.45f,
                            dy1 = -1f,
                            dx2 = -1f,
                            dy2 = -1f,
                        )
                        lineTo(
                            x = 8f,
                            y = 11f,
                        )
                        curveToRelative(
                            dx1 = -0.55f,
                            dy1 = 0f,
                            dx2 = -1f,
                            dy2 = 0.45f,
                            dx3 = -1f,
                            dy3 = 1f,
                        )
                        close()
                        // From here the two circles repeat the radius 10 and radius 8 paths of the
                        // add icon point for point.
                        moveTo(
                            x = 12f,
                            y = 2f,
                        )
                        curveTo(
                            x1 = 6.48f,
                            y1 = 2f,
                            x2 = 2f,
                            y2 = 6.48f,
                            x3 = 2f,
                            y3 = 12f,
                        )
                        reflectiveCurveToRelative(
                            dx1 = 4.48f,
                            dy1 = 10f,
                            dx2 = 10f,
                            dy2 = 10f,
                        )
                        reflectiveCurveToRelative(
                            dx1 = 10f,
                            dy1 = -4.48f,
                            dx2 = 10f,
                            dy2 = -10f,
                        )
                        reflectiveCurveTo(
                            x1 = 17.52f,
                            y1 = 2f,
                            x2 = 12f,
                            y2 = 2f,
                        )
                        close()
                        moveTo(
                            x = 12f,
                            y = 20f,
                        )
                        curveToRelative(
                            dx1 = -4.41f,
                            dy1 = 0f,
                            dx2 = -8f,
                            dy2 = -3.59f,
                            dx3 = -8f,
                            dy3 = -8f,
                        )
                        reflectiveCurveToRelative(
                            dx1 = 3.59f,
                            dy1 = -8f,
                            dx2 = 8f,
                            dy2 = -8f,
                        )
                        reflectiveCurveToRelative(
                            dx1 = 8f,
                            dy1 = 3.59f,
                            dx2 = 8f,
                            dy2 = 8f,
                        )
                        reflectiveCurveToRelative(
                            dx1 = -3.59f,
                            dy1 = 8f,
                            dx2 = -8f,
                            dy2 = 8f,
                        )
                        close()
                      }
                    }.also {
                        // Assigned only on the pass that builds the icon, because the also binds
                        // here just as it does for the add icon.
                        _removeCircleOutline = it
                    },
                    contentColor = contentColor,
                    iconTint = MaterialTheme.colorScheme.error,
                    onClick = remember(
                        haptics,
                        onRemoveFromPlaylist,
                        onDismiss,
                    ) {
                        // Same haptic, action, dismiss order as the add row. The remember keys
                        // keep one instance while haptics, onRemoveFromPlaylist and onDismiss stay
                        // the same.
                        fun() {
                            haptics.fire(AppHaptics.Effect.CLICK, 6)
                            onRemoveFromPlaylist()
                            onDismiss()
                        }
                    },
                )
            }
            // Uses a stock material icon, so no cache is involved, and it passes no iconTint,
            // unlike the favourite, follow and remove rows.
            if (onDownload != null) {
                SheetOptionRow(
                    label = tx(
                        "content.24bab7",
                        "\u062f\u0627\u0646\u0644\u0648\u062f",
                    ),
                    icon = Icons.Rounded.Download,
                    contentColor = contentColor,
                    onClick = remember(
                        haptics,
                        onDownload,
                        onDismiss,
                    ) {
                        fun() {
                            haptics.fire(AppHaptics.Effect.CLICK, 6)
                            onDownload()
                            onDismiss()
                        }
                    },
                )
            }
            // Always emitted, between the download and queue rows. This function adds no haptic or
            // dismiss call around it; ViewArtistOption receives the artists list, both artist
            // callbacks, onDismiss and all three colors.
            ViewArtistOption(
                artists = artists,
                onOpenArtist = onOpenArtist,
                onViewArtist = onViewArtist,
                onDismiss = onDismiss,
                contentColor = contentColor,
                mutedColor = mutedColor,
                containerColor = containerColor,
            )
            // Placed after the artist entry, unlike the other callback-gated rows, and shown only
            // when onAddToQueue is non-null.
            if (onAddToQueue != null) {
                SheetOptionRow(
                    label = tx(
                        "content.72b9db",
                        "\u0627\u0641\u0632\u0648\u062f\u0646 \u0628\u0647 \u0635\u0641 \u067e\u062e\u0634",
                    ),
                    icon = Icons.Rounded.QueueMusic,
                    contentColor = contentColor,
                    onClick = remember(
                        haptics,
                        onAddToQueue,
                        onDismiss,
                    ) {
                        // Same CLICK, action, dismiss sequence, rebuilt only when haptics,
                        // onAddToQueue or onDismiss changes.
                        fun() {
                            haptics.fire(AppHaptics.Effect.CLICK, 6)
                            onAddToQueue()
                            onDismiss()
                        }
                    },
                )
            }
            // onShare is not nullable, so this row is always present and is always the last row in
            // the sheet.
            SheetOptionRow(
                label = tx(
                    "content.06b5d8",
                    "\u0627\u0634\u062a\u0631\u0627\u06a9\u200c\u06af\u0630\u0627\u0631\u06cc",
                ),
                icon = Icons.Rounded.Share,
                contentColor = contentColor,
                onClick = remember(
                    haptics,
                    onShare,
                    onDismiss,
                ) {
                    // Fires CLICK, calls onShare and then onDismiss, in the same order as every
                    // other plain row.
                    fun() {
                        haptics.fire(AppHaptics.Effect.CLICK, 6)
                        onShare()
                        onDismiss()
                    }
                },
            )
            // The bottom gap is 6.dp of column spacing plus this 8.dp, before the column's own
            // 14.dp vertical padding.
            Spacer(Modifier.height(8.dp))
        }
  }
}

// Built once on first use, then reused.
private var _addCircleOutline: ImageVector? = null

/**
 * Holds the minus-in-ring icon for the remove row. It stays null until that row is first composed
 * with a non-null onRemoveFromPlaylist.
 */
private var _removeCircleOutline: ImageVector? = null
