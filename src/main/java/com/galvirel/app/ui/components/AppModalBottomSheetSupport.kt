package com.galvirel.app.ui.components

import android.graphics.Rect
import android.view.View
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx

/**
 * The constant contents (they capture nothing) of the sheets and rows in this package, each
 * wrapped once in its file's ComposableSingletons object.
 */
object AppModalBottomSheetLambda1 {
    /** The bottom sheet's drag handle. */
    @JvmField
    val instance1: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }

    /** Artist picker: the placeholder avatar icon. */
    @JvmField
    val instance2: @Composable () -> Unit = {
        Icon(Icons.Rounded.Person, contentDescription = null, modifier = Modifier.size(20.dp))
    }

    /** Artist picker: the arrow at the end of a row. */
    @JvmField
    val instance3: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Rounded.KeyboardArrowLeft, contentDescription = null, modifier = Modifier.size(20.dp))
    }

    /** Content card: the menu icon. */
    @JvmField
    val instance4: @Composable () -> Unit = {
        Icon(Icons.Rounded.MoreVert, contentDescription = null, modifier = Modifier.size(18.dp))
    }

    /** Content list row: the liked mark. */
    @JvmField
    val instance5: @Composable () -> Unit = {
        Icon(Icons.Rounded.Favorite, contentDescription = tx("content.be61bc", "پسندیده شده"), modifier = Modifier.size(18.dp))
    }

    /** Content list row: the options icon. */
    @JvmField
    val instance6: @Composable () -> Unit = {
        Icon(Icons.Rounded.MoreVert, contentDescription = tx("content.e1609c", "گزینه‌ها"))
    }

    /** Options sheet: the close icon. */
    @JvmField
    val instance7: @Composable () -> Unit = {
        Icon(Icons.Rounded.Close, contentDescription = null)
    }

    /** Options sheet: the share icon. */
    @JvmField
    val instance8: @Composable () -> Unit = {
        Icon(Icons.Rounded.Share, contentDescription = null)
    }

    /** Quick sheet: the play label of a button. */
    @JvmField
    val instance9: @Composable RowScope.() -> Unit = {
        Icon(Icons.Rounded.PlayArrow, contentDescription = null, modifier = Modifier.size(18.dp))
        Text(
            text = tx("content.7083cf", "پخش"),
            modifier = Modifier.padding(start = 4.dp),
            style = MaterialTheme.typography.labelLarge,
        )
    }

    /** Quick sheet: the share label of a button. */
    @JvmField
    val instance10: @Composable RowScope.() -> Unit = {
        Icon(Icons.Rounded.Share, contentDescription = null, modifier = Modifier.size(18.dp))
        Text(
            text = tx("content.06b5d8", "اشتراک‌گذاری"),
            modifier = Modifier.padding(start = 4.dp),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * Keeps a sheet window's content clipped below [clipTop] pixels: every layout pass of the view
 * re-applies the clip to its new size.
 */
class AppModalBottomSheetLayoutListener(private val clipTop: Int) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        v.clipBounds = Rect(0, clipTop, right - left, bottom - top)
    }
}
