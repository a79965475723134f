package com.galvirel.app.feature.artistsarchive

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/*
 * The loading grid's cell is compiled code kept as Java, and Java can't call material3's Surface or
 * RoundedCornerShape(Dp): their Color and Dp parameters give them JVM names Java can't write. These
 * hand the same values on.
 */

/** A [Surface] of [color] and [shape] around [content]. */
@JvmName("ArchiveCellSurface")
@Composable
fun ArchiveCellSurface(modifier: Modifier, shape: Shape, color: Color, content: @Composable () -> Unit) {
    Surface(modifier, shape, color, content = content)
}

/** A shape with all four corners rounded by [radius]. */
@JvmName("archiveCornerShape")
fun archiveCornerShape(radius: Dp): Shape = RoundedCornerShape(radius)
