/*
 * Gathers shared helpers for the navigation layer. Archive query maps are cleaned and given tab
 * flags, and playlist summaries are patched with locally edited track lists. The auth gate is a
 * small nested navigation graph that runs from a welcome screen to the login or SMS route. A
 * bottom sheet wrapper keeps the sheet window's status bar icon style in step with the host
 * activity. Standalone utilities cover image scale ratios, double bit decoding, radix and
 * character checks, certificate pin strings and array slices. The notification setup reads a
 * manifest flag, sets Play services as notification delegate on API 29 and later, and stores a
 * preference flag that makes later calls return at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import coil.size.Scale
import com.galvirel.app.core.model.AppConfig
import com.galvirel.app.core.model.AppearanceConfig
import com.galvirel.app.core.model.CollectionTrack
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.BrandMark
import com.galvirel.app.ui.theme.AppBackground
import com.galvirel.app.ui.theme.AppMuted
import com.galvirel.app.ui.theme.AppPrimary
import com.galvirel.app.ui.theme.AppText
import com.galvirel.app.ui.theme.LocalAppearanceConfig
import com.galvirel.app.ui.theme.ResolvedAppearance
import com.galvirel.app.ui.theme.resolveAppearance
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.security.cert.X509Certificate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.notRegisteredMessage
import okio.ByteString.Companion.toByteString
import okio.Path
import kotlin.math.max
import kotlin.math.min

/**
 * Abstract contract with three callbacks. Subclasses supply value cleaning for a named list and
 * the two outcomes of a font fetch: a failure code, or a typeface plus whether it came from a
 * cache.
 */
abstract class CharsKt {
    abstract fun clean(name: String, values: List<Any?>): List<Any?>
    abstract fun onFontRetrievalFailed(failReason: Int)
    abstract fun onFontRetrieved(typeface: Typeface, fromCache: Boolean)
}

/**
 * Keys and values are trimmed, but the value's letter case is kept. For example {" genre ":"Rock",
 * "year":"All"} becomes {"genre":"Rock"}. If two keys trim to the same text, the one iterated
 * later wins.
 */
fun sanitizeArchiveParams(params: Map<String, String>): Map<String, String> =
    buildMap<String, String> {
        params.forEach { (key, value) ->
            val cleanKey = key.trim()
            val cleanValue = value.trim()
            // A pair drops out if either side is blank after trimming.
            if (cleanKey.isBlank() || cleanValue.isBlank()) return@forEach

            // The value is lowercased only for this test, so "ALL", "All" and "-1" all count as
            // "no filter" and are left out.
            val normalizedValue = cleanValue.lowercase()
            if (normalizedValue == "all" || normalizedValue == "-1") return@forEach

            put(cleanKey, cleanValue)
        }
    }

/**
 * Returns the summary unchanged unless it is a playlist with a positive ownerId and a local edit
 * exists whose track list differs from the loaded one.
 */
fun ContentSummary.withPlaylistEdits(edits: Map<Long, List<CollectionTrack>>): ContentSummary {
    if (type != "playlist" || ownerId <= 0L) return this
    val localTracks = edits[id] ?: return this
    if (localTracks == collectionTracks) return this
    // The stored total is shifted by the size change of the loaded tracks rather than replaced,
    // because trackCount can be larger than the loaded list. With trackCount 10, 3 loaded tracks
    // and 5 edited tracks, the new count is 12. If trackCount was 0, the result 2 is below 5, so
    // the count becomes 5.
    val delta = localTracks.size - collectionTracks.size
    val updatedCount = trackCount + delta
    return copy(
        trackCount = if (updatedCount < localTracks.size) localTracks.size else updatedCount,
        playlistCollage = if (playlistCoverImage.isBlank()) localTracks.collage() else playlistCollage,
        collectionTracks = localTracks,
    )
}

/**
 * Builds up to four distinct, non-blank artwork URLs in track order. The collage is rebuilt only
 * for playlists without their own cover image.
 */
private fun List<CollectionTrack>.collage(): List<String> =
    this.map { it.artworkUrl }
        .filter { it.isNotBlank() }
        .distinct()
        .take(4)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppModalBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    sheetState: SheetState,
    sheetMaxWidth: Dp = BottomSheetDefaults.SheetMaxWidth,
    shape: Shape = BottomSheetDefaults.ExpandedShape,
    containerColor: Color = BottomSheetDefaults.ContainerColor,
    contentColor: Color = contentColorFor(containerColor),
    tonalElevation: Dp = 0.dp,
    scrimColor: Color = BottomSheetDefaults.ScrimColor,
    dragHandle: @Composable (() -> Unit)? = { BottomSheetDefaults.DragHandle() },
    contentWindowInsets: @Composable () -> WindowInsets = { WindowInsets(0, 0, 0, 0) },
    properties: ModalBottomSheetProperties = ModalBottomSheetDefaults.properties,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The view hosting the sheet, so the sheet can leave its status bar alone
    val hostView = LocalView.current
    // The sheet's default contentWindowInsets are zero, so the sheet adds no system bar padding of
    // its own. The caller's content handles insets.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        sheetMaxWidth = sheetMaxWidth,
        shape = shape,
        containerColor = containerColor,
        contentColor = contentColor,
        tonalElevation = tonalElevation,
        scrimColor = scrimColor,
        dragHandle = dragHandle,
        contentWindowInsets = contentWindowInsets,
        properties = properties,
    ) {
        // Runs inside the sheet's content, so LocalView there is the dialog's view, while hostView
        // is the activity's view captured outside the sheet.
        KeepStatusBarUntouched(hostView)
        content()
    }
}

@Composable
fun AuthGateScreen(config: AppConfig, modifier: Modifier) {
    // The gate gets its own NavController, separate from the main app graph. Navigating here never
    // touches the main back stack.
    val navController = rememberNavController()
    // profileAuthRoutes must register whichever route is picked here. Otherwise navigate fails
    // when the user taps Continue.
    val authRoute = if (config.isSmsAuthMethod) "profile/mobile_auth" else "profile/login"
    Box(modifier = modifier.fillMaxSize().background(AppBackground, RectangleShape)) {
        NavHost(navController = navController, startDestination = "gate_welcome") {
            composable("gate_welcome") {
                GateWelcomeScreen(onContinue = { navController.navigate(authRoute) })
            }
            profileAuthRoutes(navController = navController, config = config)
        }
    }
}

@Composable
fun GateAuthContainer(content: @Composable BoxScope.() -> Unit) {
    // imePadding keeps the auth content above the soft keyboard when a text field is focused.
    Box(modifier = Modifier.fillMaxSize().imePadding()) {
        content()
    }
}

@Composable
fun GateWelcomeScreen(onContinue: () -> Unit) {
    val appearanceConfig: AppearanceConfig = LocalAppearanceConfig.current
    // Keyed on appearanceConfig, so resolveAppearance runs again only when the provided config
    // changes, not on every recomposition.
    val appearance: ResolvedAppearance = remember(appearanceConfig) { resolveAppearance(appearanceConfig) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(appearance.introBackgroundStart, appearance.introBackgroundEnd)
                )
            )
            .imePadding()
            .padding(horizontal = 28.dp, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This spacer and the one below share the leftover height equally. That centres the brand,
        // text and button vertically and pushes the version label to the bottom.
        Spacer(Modifier.weight(1f))
        BrandMark(
            size = 72.dp,
            color = AppText,
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(20.dp))
        // tx takes a lookup key and a fallback text. The {app_name} placeholder gets no argument
        // in this call.
        Text(
            text = tx(
                "auth.813da5",
                "\u0628\u0631\u0627\u06cc \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 {app_name} \u0627\u0628\u062a\u062f\u0627 \u0648\u0627\u0631\u062f \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u0634\u0648\u06cc\u062f \u06cc\u0627 \u06cc\u06a9 \u062d\u0633\u0627\u0628 \u062c\u062f\u06cc\u062f \u0628\u0633\u0627\u0632\u06cc\u062f."
            ),
            color = AppMuted,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.height(24.dp))
        Button(
            onClick = onContinue,
            modifier = Modifier.fillMaxWidth().height(54.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppPrimary),
        ) {
            // The button triggers navigation to the auth route through onContinue; the screen
            // itself holds no state.
            Text(text = tx("auth.gate_continue", "Continue"))
        }
        Spacer(Modifier.weight(1f))
        // The version number is passed as a named argument that fills the {version} placeholder in
        // the fallback text.
        Text(
            text = tx("auth.b29feb", "\u0646\u0633\u062e\u0647 {version}", "version" to "1.1.0"),
            color = AppMuted.copy(alpha = 0.75f),
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

@Composable
fun KeepStatusBarUntouched(hostView: View) {
    val sheetView = LocalView.current
    // Reading the status bar inset makes it an effect key, so the appearance is copied again
    // whenever the inset changes, for example on rotation.
    val statusBarTop = WindowInsets.statusBars.getTop(LocalDensity.current)
    DisposableEffect(sheetView, hostView, statusBarTop) {
        // In Compose dialogs the content view's parent provides the dialog window. If either
        // window can't be found, nothing is changed.
        val sheetWindow = (sheetView.parent as? DialogWindowProvider)?.window
        val hostWindow = (hostView.context as? Activity)?.window
        if (sheetWindow != null && hostWindow != null) {
            // Mirror the host's status bar icon appearance on the sheet's window
            WindowCompat.getInsetsController(sheetWindow, sheetView).isAppearanceLightStatusBars =
                WindowCompat.getInsetsController(hostWindow, hostView).isAppearanceLightStatusBars
        }
        // Nothing is restored on dispose, because the copied flag lives on the sheet's own window,
        // which goes away with the sheet.
        onDispose { }
    }
}

/**
 * Compares length elements of this array, starting at offset, with other, in order. offset +
 * length must stay within the array, or indexing throws. A length that differs from other.size
 * returns false at once.
 */
private fun <E> Array<E>.subarrayContentEquals(offset: Int, length: Int, other: List<*>): Boolean {
    if (length != other.size) return false
    for (i in 0 until length) {
        if (this[offset + i] != other[i]) return false
    }
    return true
}

private fun <E> Array<E>.subarrayContentToString(
    offset: Int,
    length: Int,
    thisCollection: AbstractMutableList<*>,
): String {
    // Starting capacity is a guess of three chars per element plus the two brackets. The builder
    // grows if needed.
    val builder = StringBuilder(length * 3 + 2)
    builder.append("[")
    for (i in 0 until length) {
        if (i > 0) builder.append(", ")
        val element = this[offset + i]
        // An element that is the owning collection itself is written as a placeholder. This stops
        // toString from recursing forever on a self-containing list.
        if (element === thisCollection) {
            builder.append("(this Collection)")
        } else {
            builder.append(element)
        }
    }
    return builder.append("]").toString()
}

/**
 * Any existing trend or special flag from baseParams is cleared first, so at most one tab flag is
 * ever set. For tabKey "trend" the result has trend=true and no special entry. Any other key
 * leaves both flags out.
 */
fun buildTabArchiveParams(tabKey: String, baseParams: Map<String, String>): Map<String, String> =
    buildMap {
        putAll(baseParams)
        remove("trend")
        remove("special")
        when (tabKey) {
            "trend" -> put("trend", "true")
            "special" -> put("special", "true")
        }
    }

/**
 * Accepts only 2 through 36, the range supported by the standard digit parsing and formatting
 * functions. For example, radix 1 throws with a message naming the range 2..36.
 */
fun checkRadix(radix: Int) {
    if (radix !in 2..36) {
        throw IllegalArgumentException("radix $radix was not in valid range ${2..36}")
    }
}

/**
 * Returns the factor by which the source is scaled. For a 200x100 source into 100x100, the ratios
 * are 0.5 and 1.0: FILL takes 1.0 so the target is covered, and FIT takes 0.5 so the whole image
 * fits. With a zero source side, the double division gives Infinity, or NaN when the target side
 * is also zero.
 */
fun computeSizeMultiplier(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: Scale): Double {
    val widthPercent = dstWidth.toDouble() / srcWidth
    val heightPercent = dstHeight.toDouble() / srcHeight
    return when (scale) {
        Scale.FILL -> max(widthPercent, heightPercent)
        Scale.FIT -> min(widthPercent, heightPercent)
    }
}

/**
 * With ignoreCase, 'a' and 'A' match after uppercasing. The extra lowercase comparison catches
 * characters whose uppercase forms differ but whose lowercase forms agree.
 */
fun Char.equals(other: Char, ignoreCase: Boolean): Boolean {
    if (this == other) return true
    if (!ignoreCase) return false
    val thisUpper = this.uppercaseChar()
    val otherUpper = other.uppercaseChar()
    return thisUpper == otherUpper || thisUpper.lowercaseChar() == otherUpper.lowercaseChar()
}

/**
 * Joins the type and id into one key, e.g. type "playlist" and id 42 give "playlist-42".
 */
val ContentSummary.archiveKey: String
    get() = "$type-$id"

fun getSignificand(d: Double): Long {
    // NaN and infinities have exponent 1024 and are rejected.
    if (!isFinite(d)) throw IllegalArgumentException("not a normal value")
    val exponent = Math.getExponent(d)
    // Keeps only the 52 fraction bits. For normal values the implicit leading 1 is added as bit
    // 52, so 1.0 gives 0x10000000000000. Subnormals report exponent -1023 and are shifted left
    // instead.
    val bits = d.toRawBits() and 0xfffffffffffffL
    // Subnormal values have no implicit leading bit
    return if (exponent == -1023) bits shl 1 else bits or 0x10000000000000L
}

fun initialize(context: Context) {
    // The stored flag makes this a one-time setup. It is written only after a delegate update runs
    // on API 29 and later, so on older devices the check repeats on every call.
    if (getPreference(context).getBoolean("proxy_notification_initialized", false)) return
    // Delegation defaults to on when the manifest has no metadata entry for it.
    var delegationEnabled = true
    try {
        val applicationContext = context.applicationContext
        val packageManager = applicationContext.packageManager
        if (packageManager != null) {
            val applicationInfo = packageManager.getApplicationInfo(
                applicationContext.packageName,
                PackageManager.GET_META_DATA,
            )
            if (applicationInfo != null) {
                val metaData = applicationInfo.metaData
                if (metaData != null && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                    delegationEnabled =
                        applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                }
            }
        }
    } catch (e: PackageManager.NameNotFoundException) {
        // Without package info delegation stays enabled
    }
    if (Build.VERSION.SDK_INT >= 29) {
        val source = TaskCompletionSource<Void>()
        // The Runnable runs at once on the calling thread. The delegate change and the preference
        // write happen before initialize returns.
        Runnable { setEnableProxyNotification(context, delegationEnabled, source) }.run()
    } else {
        Tasks.forResult<Void>(null)
    }
}

/**
 * Math.getExponent returns 1024 only for NaN and infinities, so every other double counts as
 * finite, subnormals included.
 */
fun isFinite(d: Double): Boolean = Math.getExponent(d) <= 1023

/**
 * isSpaceChar also covers non-breaking spaces, which isWhitespace alone does not treat as
 * whitespace.
 */
fun Char.isWhitespace(): Boolean = Character.isWhitespace(this) || Character.isSpaceChar(this)

/**
 * Hashes the DER-encoded public key with SHA-256 and Base64-encodes it behind a "sha256/" prefix.
 * This is the pin string format used by OkHttp's CertificatePinner.
 */
fun pin(certificate: X509Certificate): String {
    val publicKey = certificate.publicKey.encoded
    return "sha256/" + publicKey.toByteString(0, publicKey.size).sha256().base64()
}

/**
 * Clears the indexes from fromIndex inclusive to toIndex exclusive. If fromIndex is not below
 * toIndex, nothing changes.
 */
fun <E> Array<E?>.resetRange(fromIndex: Int, toIndex: Int) {
    for (i in fromIndex until toIndex) {
        this[i] = null
    }
}

@Throws(IllegalAccessException::class, InvocationTargetException::class)
fun Path.Companion.serializer(type: Type): KSerializer<Any> =
    kotlinx.serialization.serializer(type)

/** The messaging library's own preferences, where the proxy setting is remembered. */
private fun getPreference(context: Context): SharedPreferences =
    (context.applicationContext ?: context).getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)

/**
 * Hands (or takes back) the app's notification delegation to Play services, remembers that it was
 * set, and completes [source] either way.
 */
private fun setEnableProxyNotification(context: Context, enabled: Boolean, source: TaskCompletionSource<Void>) {
    try {
        // If no NotificationManager is available, the function returns before storing the flag.
        // The finally block still completes source.
        val notificationManager = context.getSystemService(NotificationManager::class.java) ?: return
        if (enabled) {
            notificationManager.notificationDelegate = "com.google.android.gms"
        } else if (notificationManager.notificationDelegate == "com.google.android.gms") {
            notificationManager.notificationDelegate = null
        }
        getPreference(context).edit().putBoolean("proxy_notification_initialized", true).apply()
    } finally {
        // trySetResult is used because it does not throw if source has already been completed.
        source.trySetResult(null)
    }
}
