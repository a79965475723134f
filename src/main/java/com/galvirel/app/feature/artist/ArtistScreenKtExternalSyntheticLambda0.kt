/*
 * Wraps three composable calls in one function object that a composer can call again. Depending on
 * classId, it re-runs ArtistStaticTopBar, ActiveDownloadsPill or VideoUnavailable with the
 * callback and the int it captured. The file also holds ActiveDownloadsPill, a rounded, tappable
 * badge that shows a download count next to an icon.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.artist

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.time.toPersianDigits
import com.galvirel.app.ui.components.runComposable
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appPrimarySoft
import com.galvirel.app.feature.video.VideoUnavailable

class ArtistScreenKtExternalSyntheticLambda0 : Function2<ComposerImpl, Int, Unit> {
    // Selects which composable this instance re-invokes.
    val classId: Int
    /**
     * For classId 0 and the fallback branch this is a changed-flags value, while for classId 1 it
     * carries the download count that the pill shows.
     */
    val changed: Int
    val callback: Function0<Unit>

    /**
     * This constructor always sets classId 1, so the changed argument reaches ActiveDownloadsPill
     * as its count rather than as flags.
     */
    constructor(changed: Int, callback: Function0<Unit>, unused: Int) {
        this.classId = 1
        this.changed = changed
        this.callback = callback
    }

    /**
     * Lets the caller choose classId: 0 selects the top bar, 1 the pill, and any other value
     * selects VideoUnavailable.
     */
    constructor(callback: Function0<Unit>, changed: Int, classId: Int) {
        this.classId = classId
        this.callback = callback
        this.changed = changed
    }

    /**
     * The flags passed on are built from the stored fields, not from changedFlags. Branches 0 and
     * the fallback set the lowest bit of changed before calling updateChangedFlags, so for example
     * changed 6 becomes 7.
     */
    override fun invoke(composer: ComposerImpl, changedFlags: Int) {
        when (classId) {
            0 -> composer.runComposable(updateChangedFlags(changed or 1)) { ArtistStaticTopBar(callback) }
            1 -> {
                // Here changed holds the count, so the flags are built from the constant 1 alone.
                val flags = updateChangedFlags(1)
                composer.runComposable(flags) { ActiveDownloadsPill(changed, callback) }
            }
            else -> composer.runComposable(updateChangedFlags(changed or 1)) { VideoUnavailable(callback) }
        }
    }
}

/** A pill with the number of running downloads; a tap calls [onClick]. */
@Composable
internal fun ActiveDownloadsPill(count: Int, onClick: () -> Unit) {
    // A 999.dp corner radius is larger than half the pill's height, so both ends are fully round,
    // and a tap anywhere on the surface calls onClick.
    Surface(onClick = onClick, shape = RoundedCornerShape(999.dp), color = appPrimarySoft) {
        Row(Modifier.padding(horizontal = 10.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            // With no content description, accessibility services announce only the count text,
            // not the icon.
            Icon(Icons.Rounded.Download, contentDescription = null, modifier = Modifier.size(16.dp), tint = appPrimary)
            // The count is first turned into text and then passed through toPersianDigits before
            // it is displayed.
            Text(count.toString().toPersianDigits(), modifier = Modifier.padding(start = 4.dp), color = appPrimary)
        }
    }
}
