/*
 * Gathers shared helpers and screens: lenient JSON field readers, theme color lookup and blending,
 * user_token query handling for site URLs, drawable-to-bitmap rendering, host canonicalization
 * with an IPv6 parser and printer, a dependency-cycle check over Firebase components, and Compose
 * UI for the artists archive, the user's playlists, the mini player and an in-app web page. Every
 * JSON reader goes through opt, so a missing key and an explicit JSON null are treated alike, and
 * the multi-key readers try keys in order until one parses. toCanonicalHost sends bracketed or
 * bare IPv6 text to decodeIpv6 and prints 16-byte results with inet6AddressToAscii, while other
 * hosts go through IDN conversion. WebPageScreen adds the session token with withUserToken when
 * loading and strips it with withoutUserToken before opening the page in another app. Both list
 * screens page the same way: a snapshotFlow over the last visible index asks the view model for
 * more once the end of the list is on screen.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

@file:JvmName("DrawableUtils")
@file:OptIn(ExperimentalMaterial3Api::class)

package com.galvirel.app.ui.components

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Edit
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.OpenInNew
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.QueueMusic
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.SkipPrevious
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.graphics.ColorUtils
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.WorkSpec
import coil.compose.AsyncImage
import coil.decode.DecodeUtils
import coil.util.toPx
import coil.size.Scale
import coil.size.Size
import com.galvirel.app.core.data.PlaylistEdits
import com.galvirel.app.core.deeplink.SiteLinks
import com.galvirel.app.core.model.FollowedArtist
import com.galvirel.app.core.model.MyPlaylist
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.model.collage
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.artistsarchive.ArtistsArchiveViewModel
import com.galvirel.app.feature.profile.MyPlaylistsViewModel
import com.galvirel.app.feature.profile.PlaylistFormState
import com.galvirel.app.feature.webpage.WebPageViewModel
import com.galvirel.app.ui.components.AppEmptyState
import com.galvirel.app.ui.navigation.AppModalBottomSheet
import com.galvirel.app.ui.components.ErrorBlock
import com.galvirel.app.ui.components.HeaderBackButton
import com.galvirel.app.ui.components.rememberSkeletonShimmer
import com.galvirel.app.ui.components.toExternalUrl
import com.galvirel.app.ui.haptics.LocalAppHaptics
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.theme.animated
import com.galvirel.app.ui.theme.appBackground
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appSurface
import com.galvirel.app.ui.theme.appSurfaceAlt
import com.galvirel.app.ui.theme.appTokens
import com.galvirel.app.ui.theme.rememberArtworkPalette
import com.google.firebase.components.Component
import com.google.firebase.components.CycleDetector
import com.google.firebase.components.DependencyCycleException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import okhttp3.internal.parseHexDigit
import okio.Buffer
import java.lang.Boolean as JBoolean
import java.lang.Character as JCharacter
import java.lang.Byte as JByte
import java.lang.Short as JShort
import java.lang.Integer as JInteger
import java.lang.Float as JFloat
import java.lang.Long as JLong
import java.lang.Double as JDouble
import java.lang.Void as JVoid
import java.net.IDN
import java.net.InetAddress
import java.util.Arrays
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.reflect.KClass

/**
 * For a BitmapDrawable this reports the backing bitmap's pixel width rather than the intrinsic
 * width, which density scaling can change; any other drawable falls back to intrinsicWidth, which
 * is -1 when it has no intrinsic size.
 */
private val Drawable.width: Int
	get() = (this as? BitmapDrawable)?.bitmap?.width ?: intrinsicWidth

/**
 * Same rule as width: bitmap pixels for a BitmapDrawable, intrinsicHeight (possibly -1) for
 * anything else.
 */
private val Drawable.height: Int
	get() = (this as? BitmapDrawable)?.bitmap?.height ?: intrinsicHeight

/**
 * Suspends until the producer's channel is closed and then runs block; because block sits in
 * finally, it also runs when the coroutine is cancelled while waiting, before the cancellation
 * propagates.
 */
suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
	// The ProducerScope is itself the producer coroutine's Job, so an identity match proves the
	// call comes from that coroutine and not from a child or another scope; any other caller gets
	// IllegalStateException.
	check(kotlin.coroutines.coroutineContext[Job] === this) { "awaitClose() can only be invoked from the producer context" }
	try {
		suspendCancellableCoroutine<Unit> { cont ->
			invokeOnClose {
				// The close handler is the only thing that resumes the suspension;
				// SendChannel.invokeOnClose allows one handler per channel, so a second
				// registration on the same producer throws.
				cont.resume(Unit)
			}
		}
	} finally {
		// Runs on both normal close and cancellation, which makes it the place for releasing
		// listeners or callbacks the producer registered.
		block()
	}
}

/**
 * Collapses a missing key and a JSON null into the same null result. Example: for {"a":null},
 * opt("a") and opt("b") both return null, while {"a":0} returns the primitive 0.
 */
internal fun JsonObject.opt(name: String): JsonElement? {
	// Direct map lookup on the JsonObject; no type checking happens here, so objects and arrays
	// pass through unchanged.
	val element = this[name]
	return if (element != null && element !is JsonNull) element else null
}

/** Returns the first non-blank trimmed primitive value among [keys], or an empty string. */
internal fun JsonObject.string(vararg keys: String): String =
	keys.firstNotNullOfOrNull { key ->
		opt(key)?.primitiveContent()?.trim()?.takeIf { it.isNotEmpty() }
	}.orEmpty()

/**
 * Walks keys in order and returns the first one that parses; keys that are absent, null, objects,
 * arrays or unparsable are skipped, and null comes back when none work. Example: for
 * {"id":"abc","count":" 12 "}, int("id","count") skips "id" and returns 12.
 */
internal fun JsonObject.int(vararg keys: String): Int? =
	keys.firstNotNullOfOrNull { key ->
		val element = opt(key) as? JsonPrimitive ?: return@firstNotNullOfOrNull null
		// The fallback trims before parsing, so padded text such as " 12 " still yields 12, while
		// "twelve" or a value outside Int range such as 3000000000 gives null and moves on to the
		// next key.
		element.intOrNull ?: element.contentOrNull?.trim()?.toIntOrNull()
	}

/**
 * Same key order and skipping rules as int, with Long as the target type.
 */
internal fun JsonObject.long(vararg keys: String): Long? =
	keys.firstNotNullOfOrNull { key ->
		val element = opt(key) as? JsonPrimitive ?: return@firstNotNullOfOrNull null
		// A number too large for Long, or text that is not an integer after trimming, yields null
		// and lets the next key be tried.
		element.longOrNull ?: element.contentOrNull?.trim()?.toLongOrNull()
	}

/**
 * Returns the first key that yields a definite boolean, or null when none does, so callers can
 * tell "absent or unrecognized" apart from an explicit false.
 */
internal fun JsonObject.boolOrNull(vararg keys: String): Boolean? =
	keys.firstNotNullOfOrNull { key ->
		val element = opt(key) as? JsonPrimitive ?: return@firstNotNullOfOrNull null
		// JSON true and false are handled by booleanOrNull; the when adds trimmed,
		// case-insensitive word and digit forms. Example: {"flag":" YES "} gives true and the JSON
		// number 1 gives true, while "maybe" gives null for that key and the next key is tried.
		element.booleanOrNull ?: when (element.contentOrNull?.trim()?.lowercase()) {
			"1", "yes", "true", "on" -> true
			"0", "no", "false", "off" -> false
			else -> null
		}
	}

/**
 * Same accepted forms and key order as boolOrNull, but the result is never null: anything not
 * recognized counts as false.
 */
internal fun JsonObject.bool(vararg keys: String): Boolean {
	for (key in keys) {
		// Absent, JSON null, object and array values are skipped instead of ending the search.
		val element = opt(key) as? JsonPrimitive ?: continue
		// A real JSON boolean wins immediately, before the word forms are checked.
		element.booleanOrNull?.let { return it }
		// Word and digit forms are compared after trimming and lowercasing; an unrecognized word
		// such as "maybe" falls through to the next key.
		when (element.contentOrNull?.trim()?.lowercase()) {
			"1", "yes", "true", "on" -> return true
			"0", "no", "false", "off" -> return false
		}
	}
	// Reached when every key is missing, null, non-primitive or unrecognized, so absence and an
	// explicit "false" both read as false here.
	return false
}

/**
 * The jsonObject accessor throws IllegalArgumentException for non-objects; runCatching turns that
 * into null, so an absent key and a key holding a string or array both give null.
 */
internal fun JsonObject.optObject(name: String): JsonObject? =
	opt(name)?.runCatching { jsonObject }?.getOrNull()

/**
 * Never returns null: a missing key, a JSON null or a value that is not an array all give an empty
 * JsonArray, so callers can iterate the result directly.
 */
internal fun JsonObject.optArray(name: String): JsonArray =
	opt(name)?.runCatching { jsonArray }?.getOrNull() ?: JsonArray(emptyList())

/**
 * Gives the text of any primitive, numbers and booleans included; objects, arrays, JSON null and a
 * null receiver all give null.
 */
internal fun JsonElement?.primitiveContent(): String? =
	(this as? JsonPrimitive)?.contentOrNull

/**
 * Receiver-nullable form of the object cast: null in, or any non-object element, gives null
 * instead of an exception.
 */
internal fun JsonElement?.jsonObjectOrNull(): JsonObject? =
	this?.runCatching { jsonObject }?.getOrNull()

/**
 * Receiver-nullable form of the array cast that, like optArray, falls back to an empty array
 * rather than null.
 */
internal fun JsonElement?.jsonArrayOrEmpty(): JsonArray =
	this?.runCatching { jsonArray }?.getOrNull() ?: JsonArray(emptyList())

/**
 * Wraps the number in a JsonPrimitive so numeric values can be added to a builder without building
 * the primitive at each call site.
 */
fun JsonObjectBuilder.put(key: String, value: Number) {
	put(key, JsonPrimitive(value))
}

/**
 * Looks up a theme attribute and converts it to a color int; when resolve finds nothing,
 * defaultColor is returned unchanged.
 */
internal fun getColor(context: Context, @AttrRes colorAttribute: Int, @ColorInt defaultColor: Int): Int {
	// A null resolution means the attribute is not set in the context's theme, which is the only
	// case that uses the default.
	val typedValue = MaterialAttributes.resolve(context, colorAttribute) ?: return defaultColor
	return when {
		// Resources.ID_NULL is 0; a non-zero resourceId means the attribute points at a color
		// resource, which context.getColor loads, while an inline color literal leaves resourceId
		// at 0 and keeps its value in data.
		typedValue.resourceId != Resources.ID_NULL -> context.getColor(typedValue.resourceId)
		else -> typedValue.data
	}
}

/**
 * Resolves the attribute against the view's context with the OrThrow variant and the view's
 * canonical class name, so unlike the context version there is no default to return.
 */
internal fun View.getColor(@AttrRes colorAttribute: Int): Int {
	val context = context
	val typedValue = MaterialAttributes.resolveTypedValueOrThrow(
		getContext(),
		colorAttribute,
		javaClass.canonicalName,
	)
	// Same split as the context version: a referenced resource is loaded through getColor, an
	// inline literal is taken from data.
	return when (typedValue.resourceId != Resources.ID_NULL) {
		true -> context.getColor(typedValue.resourceId)
		else -> typedValue.data
	}
}

/** Composites [overlayColor], with its alpha scaled by [overlayAlpha], over [backgroundColor]. */
@ColorInt
fun layer(overlayAlpha: Float, @ColorInt backgroundColor: Int, @ColorInt overlayColor: Int): Int {
	// Scales the overlay's own alpha; for example an overlay alpha of 200 with overlayAlpha 0.5
	// gives 100. overlayAlpha must stay within 0..1, because setAlphaComponent only accepts
	// results in 0..255.
	val alpha = (android.graphics.Color.alpha(overlayColor) * overlayAlpha).roundToInt()
	// compositeColors draws the adjusted overlay over the background using the usual source-over
	// rule and returns the blended color.
	return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlayColor, alpha), backgroundColor)
}

/**
 * Identity is checked first, which also makes null equal to null; after that equals is only called
 * on a non-null a, so a null paired with a non-null value is always false.
 */
fun equal(a: Any?, b: Any?): Boolean = a === b || (a != null && a == b)

/**
 * Pairs the spec's id with its generation, so two runs of the same work id with different
 * generations give different keys.
 */
fun WorkSpec.generationalId(): WorkGenerationalId = WorkGenerationalId(id, generation)

/**
 * Reads jClass from the ClassBasedDeclarationContainer view of the KClass; a KClass implementation
 * without that interface fails with ClassCastException. For primitive types it returns the
 * primitive class, for example int for Int::class, unlike javaObjectType below.
 */
@Suppress("UNCHECKED_CAST")
@get:JvmName("getJavaClass")
val <T : Any> KClass<T>.java: Class<T>
	get() = (this as ClassBasedDeclarationContainer).jClass as Class<T>

/** Returns the boxed class for primitive types, the class itself otherwise. */
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
val <T : Any> KClass<T>.javaObjectType: Class<T>
	get() {
		// Same jClass lookup as the java property, so the same ClassCastException precondition
		// applies.
		val jClass = (this as ClassBasedDeclarationContainer).jClass
		// Reference types such as String::class are returned as they are; only the nine JVM
		// primitive classes need mapping.
		if (!jClass.isPrimitive) return jClass as Class<T>
		// Maps by the primitive's class name; for example Int::class has jClass named "int" and
		// yields java.lang.Integer, and a primitive name not in the list returns jClass unchanged.
		return when (jClass.name) {
			"boolean" -> JBoolean::class.java
			"char" -> JCharacter::class.java
			"byte" -> JByte::class.java
			"short" -> JShort::class.java
			"int" -> JInteger::class.java
			"float" -> JFloat::class.java
			"long" -> JLong::class.java
			"double" -> JDouble::class.java
			"void" -> JVoid::class.java
			else -> jClass
		} as Class<T>
	}

/**
 * toIndex is an exclusive end, so it may equal size: with size 5, toIndex 5 passes and toIndex 6
 * throws IndexOutOfBoundsException naming both values.
 */
internal fun copyOfRangeToIndexCheck(toIndex: Int, size: Int) {
	if (toIndex > size) {
		throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
	}
}

/**
 * Returns the URL unchanged when the token is blank, when SiteLinks.isOwnSite rejects the parsed
 * Uri, or when a user_token parameter is already present, so an existing token is neither
 * duplicated nor replaced.
 */
fun String.withUserToken(userToken: String): String {
	if (userToken.isBlank()) return this
	val uri = Uri.parse(this)
	// The site check comes before the parameter lookup, so URLs for other sites are returned
	// without their query being inspected.
	if (!SiteLinks.isOwnSite(uri) || uri.getQueryParameter("user_token") != null) return this
	// Appends the token after the existing parameters; Uri.Builder encodes it, so for an accepted
	// URL "?a=1" becomes "?a=1&user_token=abc".
	return uri.buildUpon().appendQueryParameter("user_token", userToken).build().toString()
}

/**
 * Strips every user_token parameter and keeps all others; the open-externally action in
 * WebPageScreen calls it so the token added by withUserToken is not handed to another app.
 */
private fun String.withoutUserToken(): String {
	val uri = Uri.parse(this)
	// Opaque URIs such as mailto: links make getQueryParameter throw, so they, and URLs without a
	// token, return the input string untouched.
	if (!uri.isHierarchical || uri.getQueryParameter("user_token") == null) return this
	// clearQuery keeps scheme, authority, path and fragment; only the query is rebuilt below.
	val builder = uri.buildUpon().clearQuery()
	for (name in uri.queryParameterNames) {
		if (name == "user_token") continue
		// Repeated parameters keep all their values in order, for example "?a=1&user_token=x&a=2"
		// becomes "?a=1&a=2".
		for (value in uri.getQueryParameters(name)) builder.appendQueryParameter(name, value)
	}
	return builder.build().toString()
}

/**
 * Returns the drawable's own bitmap when it already has the requested config and fits the target,
 * otherwise renders the drawable into a new bitmap sized by Coil's size multiplier. A returned
 * bitmap may therefore be shared with the drawable, so callers should treat it as read-only.
 */
fun convertToBitmap(
	drawable: Drawable,
	config: Bitmap.Config?,
	size: Size,
	scale: Scale,
	allowInexactSize: Boolean,
): Bitmap {
	// A null config or HARDWARE becomes ARGB_8888, because hardware bitmaps cannot be drawn into
	// with a software Canvas, which the slow path needs.
	val safeConfig = if (config != null && config != Bitmap.Config.HARDWARE) config else Bitmap.Config.ARGB_8888

	// Fast path: return the underlying bitmap if it already has the requested config and size.
	if (drawable is BitmapDrawable) {
		val bitmap = drawable.bitmap
		// Config must match exactly; a HARDWARE source never equals the adjusted config, so it is
		// always redrawn.
		if (bitmap.config == safeConfig) {
			// With inexact sizes allowed, any size is acceptable and no scaling is computed.
			if (allowInexactSize) return bitmap
			// Size.ORIGINAL keeps the source dimensions; otherwise each target dimension is
			// converted with toPx(scale). With FILL the multiplier is the larger of the two
			// ratios, with FIT the smaller: a 200x100 bitmap for a 100x100 target gives 1.0 under
			// FILL but 0.5 under FIT.
			val multiplier = DecodeUtils.computeSizeMultiplier(
				bitmap.width,
				bitmap.height,
				if (size == Size.ORIGINAL) bitmap.width else size.width.toPx(scale),
				if (size == Size.ORIGINAL) bitmap.height else size.height.toPx(scale),
				scale,
			)
			// Exact comparison: any multiplier other than 1.0 falls through to redrawing at the
			// new size.
			if (multiplier == 1.0) return bitmap
		}
	}

	// Slow path: draw the drawable on a canvas.
	val safeDrawable = drawable.mutate()
	// Drawables without an intrinsic size, such as a ColorDrawable reporting -1, are drawn at a
	// 512 px fallback on each axis.
	val srcWidth = safeDrawable.width.let { if (it > 0) it else 512 }
	val srcHeight = safeDrawable.height.let { if (it > 0) it else 512 }
	// Same multiplier rule as the fast path, now based on the drawable's measured size or the 512
	// fallback.
	val multiplier = DecodeUtils.computeSizeMultiplier(
		srcWidth,
		srcHeight,
		if (size == Size.ORIGINAL) srcWidth else size.width.toPx(scale),
		if (size == Size.ORIGINAL) srcHeight else size.height.toPx(scale),
		scale,
	)
	// Example: a 100x50 source for a 200x200 target under FIT gives multiplier min(2.0, 4.0) =
	// 2.0, so the bitmap is 200x100.
	val bitmapWidth = (srcWidth * multiplier).roundToInt()
	val bitmapHeight = (multiplier * srcHeight).roundToInt()

	val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, safeConfig)
	// getBounds may hand back the drawable's live Rect, which setBounds rewrites, so its four
	// values are copied out first.
	val bounds = safeDrawable.bounds
	val oldLeft = bounds.left
	val oldTop = bounds.top
	val oldRight = bounds.right
	val oldBottom = bounds.bottom
	// The drawable draws into its bounds, so they are set to cover the whole new bitmap before
	// drawing.
	safeDrawable.setBounds(0, 0, bitmapWidth, bitmapHeight)
	safeDrawable.draw(Canvas(bitmap))
	// Restores the earlier bounds, leaving the caller's drawable laid out as it was.
	safeDrawable.setBounds(oldLeft, oldTop, oldRight, oldBottom)
	return bitmap
}

/** If `host` is an IP address, this returns the IP address in canonical form. */
fun String.toCanonicalHost(): String? {
	// If the input contains a :, it’s an IPv6 address.
	if (":" in this) {
		// If the input is encased in square braces "[...]", drop ’em.
		val inetAddress = (
			if (startsWith("[") && endsWith("]")) {
				// Bracketed form, as in "[::1]": only the text between the brackets is decoded.
				decodeIpv6(1, length - 1)
			} else {
				// Bare form, such as "::1", is decoded in full.
				decodeIpv6(0, length)
			}
		) ?: return null
		// A parse failure has already returned null, so only successfully decoded addresses get
		// here.
		val address = inetAddress.address
		// A 16-byte result is printed in canonical compressed form, for example "0:0:0:0:0:0:0:1"
		// becomes "::1".
		if (address.size == 16) return inet6AddressToAscii(address)
		if (address.size == 4) return inetAddress.hostAddress // An IPv4-mapped IPv6 address.

		// getByAddress only produces 4 or 16 byte addresses, so this line is not expected to run.
		throw AssertionError("Invalid IPv6 address: '$this'")
	}

	try {
		// IDN.toASCII converts internationalized labels to their ASCII form, and Locale.US
		// lowercasing avoids locale-specific case rules such as the Turkish dotless i;
		// "Example.COM" becomes "example.com" and dotted IPv4 text passes through unchanged.
		val result = IDN.toASCII(this).lowercase(Locale.US)
		// An empty result is not a usable host.
		if (result.isEmpty()) return null

		// Confirm that the IDN ToASCII result doesn't contain any illegal characters.
		return when {
			// Rejects control characters up to 0x1f, DEL and anything non-ASCII, plus space and
			// the URL delimiters listed, so "a b.com" yields null.
			result.any {
				it.code <= 0x1f ||
					it.code >= 0x7f ||
					it in " #%/:?@[\\]"
			}
			-> {
				null // Contains an illegal character.
			}

			else -> {
				result
			}
		}
	} catch (_: IllegalArgumentException) {
		// IDN.toASCII throws IllegalArgumentException for input it cannot convert, which is
		// reported as null instead.
		return null
	}
}

/** Decodes an IPv6 address like 1111:0000:0000:0000:0000:0000:0000:0000 or ::1. */
fun String.decodeIpv6(
	pos: Int,
	limit: Int,
): InetAddress? {
	// Filled left to right two bytes per group; bytes never written stay zero, which is what
	// compression relies on.
	val address = ByteArray(16)
	// b is the next byte offset to write, always even, and equals the number of bytes read so far.
	var b = 0
	// compress is the byte offset just after the "::" gap, or -1 when no "::" has been seen.
	var compress = -1
	// groupOffset remembers where the last hex group started in the text, so an IPv4 tail can
	// reread that group as decimal.
	var groupOffset = -1

	var i = pos
	loop@ while (i < limit) {
		// Eight groups already fill all 16 bytes, so any further input is rejected.
		if (b == address.size) return null // Too many groups. (Only enough room for 8!)

		// Read a delimiter.
		if (i + 2 <= limit && this.startsWith("::", i)) {
			// Compression "::" delimiter, which is anywhere in the input, including its prefix.
			if (compress != -1) return null // Multiple "::" delimiters.
			// The "::" reserves one zero group by advancing b, so "::" must stand for at least one
			// group: "1:2:3:4:5:6:7::8" reaches 16 bytes before the last group and is rejected.
			i += 2
			b += 2
			compress = b
			// A trailing "::", as in "1::", ends parsing here; otherwise the group after it is
			// read in this same pass without needing another delimiter.
			if (i == limit) break
		} else if (b != 0) {
			// Group separator ":" delimiter.
			if (this.startsWith(":", i)) {
				// Only a single ':' is accepted after a group; the first group needs no delimiter
				// because b is still 0, so a leading lone ':' fails as an empty group.
				i++
			} else if (this.startsWith(".", i)) { // If we see a '.', this might be an IPv4-mapped address.
				// Decode the IPv4 part into the last two groups, starting at the previous group.
				val addressOffsetStart = b - 2
				// The IPv4 bytes overwrite the group just read as hex, starting two bytes back,
				// because that group was really the first decimal octet.
				var addressOffset = addressOffsetStart
				var j = groupOffset
				while (j < limit) {
					// The four IPv4 bytes must fit inside the 16-byte address.
					if (addressOffset == address.size) return null // Too many groups.
					if (addressOffset != addressOffsetStart) {
						// Every octet after the first must be preceded by '.', so "1.2:3.4" is
						// rejected.
						if (this[j] != '.') return null // Wrong delimiter.
						j++
					}

					// Read 1 or more decimal digits for a value in 0..255.
					var value = 0
					val groupPos = j
					while (j < limit) {
						val c = this[j]
						if (c < '0' || c > '9') break
						// A zero followed by more digits is rejected, so "0" is valid but "00" and
						// "01" are not, while "10" passes.
						if (value == 0 && groupPos != j) return null // Reject unnecessary leading '0's.
						value = value * 10 + (c - '0')
						// Checked after every digit, so "256" fails as soon as the third digit is
						// added.
						if (value > 255) return null // Value out of range.
						j++
					}
					// Catches empty octets such as the middle of "1..2" or a trailing ".".
					if (j - groupPos == 0) return null // No digits.

					address[addressOffset++] = value.toByte()
				}
				// The IPv4 part must fill exactly four bytes.
				if (addressOffset != b + 2) return null
				// b now counts the two groups the four octets occupy.
				b += 2
				break@loop
			} else {
				return null // Wrong delimiter.
			}
		}

		// Read a group, one to four hex digits.
		groupOffset = i
		// Accumulates hex digits; more than four are rejected below, so any overflow past 16 bits
		// never reaches the address.
		var value = 0
		while (i < limit) {
			// parseHexDigit gives -1 for a non-hex character, which ends the group, whether it is
			// a delimiter or junk.
			val digit = this[i].parseHexDigit()
			if (digit == -1) break
			value = (value shl 4) + digit
			i++
		}
		val groupLength = i - groupOffset
		// Empty groups, as in "1:::2", and groups of five or more digits, as in "12345", are
		// invalid.
		if (groupLength == 0 || groupLength > 4) return null // Group is the wrong size.

		// We've successfully read a group. Assign its value to our byte array.
		address[b++] = ((value ushr 8) and 0xff).toByte()
		// Each group is stored big-endian: "abcd" becomes 0xab then 0xcd.
		address[b++] = (value and 0xff).toByte()
	}

	// All done. If compression happened, we need to move bytes to the right place in the
	// address. Here's a sample:
	//
	//      input: "1111:2222:3333:4444::7777:8888"
	//     before: { 11, 11, 22, 22, 33, 33, 44, 44, 77, 77, 88, 88, 00, 00, 00, 00 }
	//   compress: 8 (the byte offset of the ::)
	//          b: 12 (the number of bytes we've read)
	//      after: { 11, 11, 22, 22, 33, 33, 44, 44, 00, 00, 00, 00, 77, 77, 88, 88 }
	if (b != address.size) {
		// Without "::" all eight groups are required, so "1:2:3" is rejected.
		if (compress == -1) return null // Address didn't have compression or enough groups.
		// Worked through this code: for "1111:2222:3333:4444::7777:8888" the "::" leaves b at 10
		// and compress at 10, the last two groups end at b = 14, and copying four bytes from
		// offset 10 to offset 12 puts 7777:8888 at the end. The fill then zeroes offsets 10 and
		// 11, and offsets 8 and 9 were never written.
		System.arraycopy(address, compress, address, address.size - (b - compress), b - compress)
		Arrays.fill(address, compress, compress + (address.size - b), 0)
	}

	// With a byte array no name lookup happens; a 16-byte IPv4-mapped array comes back as an
	// Inet4Address.
	return InetAddress.getByAddress(address)
}

/** Encodes an IPv6 address in canonical form. */
private fun inet6AddressToAscii(address: ByteArray): String {
	// Go through the address looking for the longest run of 0s. Each group is 2-bytes.
	// A run must be longer than one group; if there are multiple equal runs, the first one is used.
	var longestRunOffset = -1
	// Lengths are in bytes, so a run of 4 means two zero groups, the minimum that gets compressed;
	// a lone zero group prints as "0".
	var longestRunLength = 0
	run {
		var i = 0
		while (i < address.size) {
			val currentRunOffset = i
			// The address is assumed to be 16 bytes, since the run scan checks against 16 and
			// reads address[i + 1].
			while (i < 16 && address[i].toInt() == 0 && address[i + 1].toInt() == 0) {
				i += 2
			}
			val currentRunLength = i - currentRunOffset
			// Example: for 1:0:0:2:0:0:0:3 the runs are 4 bytes at offset 2 and 6 bytes at offset
			// 8, so the later, longer run is chosen.
			if (currentRunLength > longestRunLength && currentRunLength >= 4) {
				longestRunOffset = currentRunOffset
				longestRunLength = currentRunLength
			}
			// Steps over the non-zero group that ended the run, or past the end.
			i += 2
		}
	}

	// Emit each 2-byte group in hex, separated by ':'. The longest run of zeroes is "::".
	val result = Buffer()
	var i = 0
	while (i < address.size) {
		when (i) {
			longestRunOffset -> {
				// Writes a single ':' at the run start; the group after the run writes its own
				// leading ':', which completes the "::". The example above becomes "1:0:0:2::3".
				result.writeByte(':'.code)
				i += longestRunLength
				// A run that reaches the end needs the second ':' written here, giving "1::" for a
				// trailing run and "::" for an all-zero address.
				if (i == 16) result.writeByte(':'.code)
			}
			else -> {
				// Every group except the first is preceded by ':'.
				if (i > 0) result.writeByte(':'.code)
				val group = (address[i].toInt() and 0xff) shl 8 or (address[i + 1].toInt() and 0xff)
				// Okio writes lowercase hex with no leading zeros, so the group 0x00ab prints as
				// "ab".
				result.writeHexadecimalUnsignedLong(group.toLong())
				i += 2
			}
		}
	}
	return result.readUtf8()
}

/**
 * Builds a dependency graph between components, removes nodes in topological order, and throws
 * DependencyCycleException when some cannot be removed; a value interface with more than one
 * provider fails earlier with IllegalArgumentException.
 */
internal fun detect(components: ArrayList<Component<*>>) {
	// Only used as the initial capacity of the provider map.
	val nodes = components.size

	// Maps each provided interface to the nodes that provide it.
	val edges: MutableMap<CycleDetector.Dep, MutableSet<CycleDetector.ComponentNode>> = HashMap(nodes)

	for (component in components) {
		// One node per component, created outside the interface loop, so a component providing
		// several interfaces is a single graph node.
		val componentNode = CycleDetector.ComponentNode(component)
		for (anInterface in component.providedInterfaces) {
			val isValue = component.isValue
			// The second Dep argument is true for non-value components, whose contributions form a
			// set, and false for value components; dependencies build their key with their own
			// isSet flag, so a set dependency links only to set contributors.
			val dep = CycleDetector.Dep(anInterface, !isValue)
			if (!edges.containsKey(dep)) {
				edges[dep] = HashSet()
			}
			val componentNodes = edges[dep]!!
			// A value interface may have only one provider, while set contributions may share a
			// key freely.
			require(componentNodes.isEmpty() || !isValue) { "Multiple components provide $anInterface." }
			componentNodes.add(componentNode)
		}
	}
	for (componentNodeList in edges.values) {
		for (componentNode in componentNodeList) {
			for (dependency in componentNode.component.dependencies) {
				// Dependencies that are not direct injections add no edges, so they never count
				// toward a cycle.
				if (dependency.isDirectInjection) {
					val dep = CycleDetector.Dep(dependency.anInterface, dependency.isSet)

					// component A depends on component B if component A has a required dependency that
					// is provided by component B.
					//
					// componentA -> componentB
					val connections = edges[dep] ?: continue
					for (connectedComponent in connections) {
						componentNode.dependencies.add(connectedComponent)
						// Edges are stored both ways so the removal loop can find a node's
						// dependencies and update their dependent sets.
						connectedComponent.dependents.add(componentNode)
					}
				}
			}
		}
	}

	// Start with components that are not depended on.
	val allNodes: MutableSet<CycleDetector.ComponentNode> = HashSet()
	for (componentNodeList in edges.values) {
		allNodes.addAll(componentNodeList)
	}
	// Roots are nodes nothing else depends on; they can be removed first.
	val roots: MutableSet<CycleDetector.ComponentNode> = HashSet()
	for (node in allNodes) {
		if (node.dependents.isEmpty()) {
			roots.add(node)
		}
	}

	var visitedCount = 0
	// Repeatedly removes a root and drops its edge from each dependency; a dependency left with no
	// dependents becomes a root. For A->B->C this visits A, then B, then C; for A<->B there are no
	// roots at all.
	while (roots.isNotEmpty()) {
		val node = roots.iterator().next()
		roots.remove(node)
		visitedCount++
		for (dep in node.dependencies) {
			dep.dependents.remove(node)
			if (dep.dependents.isEmpty()) {
				roots.add(dep)
			}
		}
	}
	// When every component was removed the graph is acyclic.
	if (visitedCount == components.size) {
		// All components have been visited therefore no cycle can exist.
		return
	}

	// At this point there is definitely a cycle.
	val involvedInCycle = ArrayList<Component<*>>()
	// After removal, nodes still having both dependents and dependencies are reported. With A<->B
	// plus B->C, C keeps B as a dependent but has no dependencies, so only A and B are listed.
	for (elem in allNodes) {
		if (elem.dependents.isNotEmpty() && elem.dependencies.isNotEmpty()) {
			involvedInCycle.add(elem.component)
		}
	}

	throw DependencyCycleException(
		involvedInCycle
	)
}

@Composable
fun ArtistArchiveCard(artist: FollowedArtist, onClick: () -> Unit) {
	// The whole card is the click target; the avatar fills the card's width, is made square by
	// aspectRatio and then cut to a circle, so its diameter follows the column width.
	Surface(
		modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
		shape = RoundedCornerShape(18.dp),
		color = appSurface,
	) {
		Column(
			modifier = Modifier.padding(10.dp),
			horizontalAlignment = Alignment.CenterHorizontally,
			verticalArrangement = Arrangement.spacedBy(8.dp),
		) {
			AsyncImage(
				model = artist.imageUrl,
				contentDescription = null,
				modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(CircleShape),
				contentScale = ContentScale.Crop,
			)
			Text(
				text = artist.name,
				color = MaterialTheme.colorScheme.onSurface,
				maxLines = 1,
				overflow = TextOverflow.Ellipsis,
				style = MaterialTheme.typography.titleSmall,
			)
		}
	}
}

/**
 * Shows artists in adaptive columns with an optional full-width loading footer; scrolling state is
 * owned by the caller, which also uses it for paging.
 */
@Composable
fun ArtistsArchiveGrid(
	items: List<FollowedArtist>,
	gridState: LazyGridState,
	isLoadingMore: Boolean,
	onArtistClick: (FollowedArtist) -> Unit,
) {
	// Adaptive columns are at least 120dp: on a 360dp screen, 320dp remains after the 40dp side
	// padding, and with 12dp spacing (320 + 12) / (120 + 12) rounds down to 2 columns.
	LazyVerticalGrid(
		columns = GridCells.Adaptive(120.dp),
		modifier = Modifier.fillMaxSize(),
		state = gridState,
		contentPadding = PaddingValues(
			start = 20.dp,
			top = 4.dp,
			end = 20.dp,
			bottom = 24.dp + LocalBottomChromeInset.current,
		),
		verticalArrangement = Arrangement.spacedBy(12.dp),
		horizontalArrangement = Arrangement.spacedBy(12.dp),
	) {
		items(items) { artist ->
			ArtistArchiveCard(artist) { onArtistClick(artist) }
		}
		if (isLoadingMore) {
			// maxLineSpan makes the spinner occupy its own whole row instead of one cell.
			item(span = { GridItemSpan(maxLineSpan) }) {
				Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
					CircularProgressIndicator(color = appPrimary)
				}
			}
		}
	}
}

/**
 * Placeholder grid using the same columns, padding and spacing as the real grid, so the layout
 * does not jump when the data arrives.
 */
@Composable
fun ArtistsArchiveLoadingGrid() {
	val shimmer = rememberSkeletonShimmer(MaterialTheme.colorScheme.onSurface)
	// The title placeholder's height is the titleSmall line height in dp, matching one line of the
	// artist name.
	val titleLineHeight = with(LocalDensity.current) { MaterialTheme.typography.titleSmall.lineHeight.toDp() }
	LazyVerticalGrid(
		columns = GridCells.Adaptive(120.dp),
		modifier = Modifier.fillMaxSize(),
		contentPadding = PaddingValues(
			start = 20.dp,
			top = 4.dp,
			end = 20.dp,
			bottom = 24.dp + LocalBottomChromeInset.current,
		),
		verticalArrangement = Arrangement.spacedBy(12.dp),
		horizontalArrangement = Arrangement.spacedBy(12.dp),
	) {
		// A fixed 12 placeholders, each a square image block plus a single title bar.
		items(12) {
			Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
				Box(
					modifier = Modifier
						.fillMaxWidth()
						.aspectRatio(1f)
						.clip(RoundedCornerShape(18.dp))
						.skeletonShimmer(shimmer),
				)
				Box(
					modifier = Modifier
						.fillMaxWidth()
						.height(titleLineHeight)
						.clip(RoundedCornerShape(6.dp))
						.skeletonShimmer(shimmer),
				)
			}
		}
	}
}

@Composable
fun ArtistsArchiveScreen(
	onBack: () -> Unit,
	onArtistClick: (FollowedArtist) -> Unit,
	modifier: Modifier = Modifier,
	showBackButton: Boolean,
	viewModel: ArtistsArchiveViewModel = hiltViewModel(),
) {
	// Read as a plain value, so the effects below capture the state from the composition in which
	// they were launched.
	val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
	val gridState = rememberLazyGridState()
	var searchVisible by remember { mutableStateOf(false) }
	// Seeded from the view model's query only on first composition; after that, local edits are
	// the source and are pushed to the view model.
	var searchQuery by remember { mutableStateOf(uiState.searchQuery) }
	// Closing clears both the local query and the view model's search, so reopening starts from an
	// empty query.
	val closeSearch = {
		searchVisible = false
		searchQuery = ""
		viewModel.search("")
	}

	// Restarts on every keystroke and on visibility changes; while search is hidden it does
	// nothing, since closeSearch already resets the view model.
	LaunchedEffect(searchVisible, searchQuery) {
		if (searchVisible) viewModel.search(searchQuery)
	}
	// While searching, a back press closes the search bar instead of leaving the screen.
	BackHandler(enabled = searchVisible, onBack = closeSearch)

	// Load the next page once the last item becomes visible.
	LaunchedEffect(gridState, uiState.items.size, uiState.hasNextPage, uiState.isLoadingMore) {
		// The effect keys restart this collector whenever item count, hasNextPage or isLoadingMore
		// change, so the uiState it reads is current. An empty list has lastIndex -1, so 0 >= -1
		// requests a page; with 20 items, seeing index 19 or the footer triggers loadNextPage.
		snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
			.collect { lastVisible ->
				if (uiState.hasNextPage && !uiState.isLoadingMore && lastVisible >= uiState.items.lastIndex) {
					viewModel.loadNextPage()
				}
			}
	}

	Box(modifier = modifier.fillMaxSize().background(appBackground)) {
		Column(modifier = Modifier.fillMaxSize()) {
			if (searchVisible) {
				ArtistsArchiveSearchBar(
					query = searchQuery,
					onQueryChange = { searchQuery = it },
					onSearch = { viewModel.search(searchQuery) },
					onClose = closeSearch,
				)
			} else {
				ArtistsArchiveTopBar(onBack, showBackButton)
			}
			if (uiState.isLoading) {
				ArtistsArchiveLoadingGrid()
			} else {
				val error = uiState.error
				// An error replaces the grid only when there are no items; with items already
				// loaded the grid stays visible and can be refreshed.
				if (error == null || uiState.items.isNotEmpty()) {
					PullToRefreshBox(
						isRefreshing = uiState.isRefreshing,
						onRefresh = viewModel::refresh,
						modifier = Modifier.fillMaxSize(),
					) {
						ArtistsArchiveGrid(uiState.items, gridState, uiState.isLoadingMore, onArtistClick)
					}
				} else {
					ErrorBlock(error, Modifier.fillMaxSize(), viewModel::refresh)
				}
			}
		}
		// The search button is hidden while the search bar is open and is lifted by
		// LocalBottomChromeInset so it stays above the bottom chrome.
		if (!searchVisible) {
			FloatingActionButton(
				onClick = { searchVisible = true },
				modifier = Modifier
					.align(Alignment.BottomEnd)
					.padding(end = 20.dp, bottom = LocalBottomChromeInset.current + 12.dp),
				containerColor = appPrimary,
				contentColor = MaterialTheme.colorScheme.onPrimary,
			) {
				Icon(Icons.Rounded.Search, contentDescription = null)
			}
		}
	}
}

@Composable
fun ArtistsArchiveSearchBar(
	query: String,
	onQueryChange: (String) -> Unit,
	onSearch: () -> Unit,
	onClose: () -> Unit,
) {
	// The requester is remembered across recompositions and attached to the text field, which the
	// launch effect below needs.
	val focusRequester = remember { FocusRequester() }
	val keyboardController = LocalSoftwareKeyboardController.current
	Row(
		modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
		horizontalArrangement = Arrangement.spacedBy(8.dp),
		verticalAlignment = Alignment.CenterVertically,
	) {
		Row(
			modifier = Modifier
				.weight(1f)
				.height(48.dp)
				.clip(RoundedCornerShape(14.dp))
				.background(appSurface)
				.padding(horizontal = 14.dp),
			verticalAlignment = Alignment.CenterVertically,
		) {
			Icon(Icons.Rounded.Search, contentDescription = null, modifier = Modifier.size(20.dp), tint = appMuted)
			Spacer(Modifier.width(10.dp))
			BasicTextField(
				value = query,
				onValueChange = onQueryChange,
				modifier = Modifier.weight(1f).focusRequester(focusRequester),
				textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onBackground),
				keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
				keyboardActions = KeyboardActions(onSearch = {
					keyboardController?.hide()
					onSearch()
				}),
				singleLine = true,
				cursorBrush = SolidColor(appPrimary),
				decorationBox = { innerTextField ->
					Box(contentAlignment = Alignment.CenterStart) {
						innerTextField()
					}
				},
			)
		}
		IconButton(onClick = onClose) {
			Icon(Icons.Rounded.Close, contentDescription = null)
		}
	}
	// Runs once each time the bar enters composition, after the focusRequester modifier has been
	// attached, so focus and keyboard open as soon as search is shown.
	LaunchedEffect(Unit) {
		focusRequester.requestFocus()
		keyboardController?.show()
	}
}

@Composable
fun ArtistsArchiveTopBar(onBack: () -> Unit, showBackButton: Boolean) {
	Row(
		modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
		horizontalArrangement = Arrangement.spacedBy(8.dp),
		verticalAlignment = Alignment.CenterVertically,
	) {
		// With no back button the title starts at the left edge of the row.
		if (showBackButton) {
			HeaderBackButton(onBack)
		}
		Text(
			text = tx("artist.46d7fc", "\u0622\u0631\u0634\u06cc\u0648 \u0647\u0646\u0631\u0645\u0646\u062f\u0627\u0646"),
			modifier = Modifier.weight(1f),
			color = MaterialTheme.colorScheme.onBackground,
			fontWeight = FontWeight.Bold,
			style = MaterialTheme.typography.titleMedium,
		)
	}
}

@Composable
fun CreatePlaylistButton(onClick: () -> Unit) {
	Row(
		modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 4.dp),
		verticalAlignment = Alignment.CenterVertically,
	) {
		// 60dp with 10dp corners, the same size and shape as a playlist card's cover, so the
		// create row lines up with the cards below it.
		Box(
			modifier = Modifier.size(60.dp).background(appSurfaceAlt, RoundedCornerShape(10.dp)),
			contentAlignment = Alignment.Center,
		) {
			Icon(
				Icons.Rounded.Add,
				contentDescription = null,
				modifier = Modifier.size(30.dp),
				tint = MaterialTheme.colorScheme.onSurface,
			)
		}
		Text(
			text = tx("playlists.4de9fb", "\u0633\u0627\u062e\u062a \u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a"),
			modifier = Modifier.weight(1f).padding(horizontal = 14.dp),
			color = MaterialTheme.colorScheme.onSurface,
			fontWeight = FontWeight.SemiBold,
			style = MaterialTheme.typography.titleMedium,
		)
	}
}

@Composable
fun MiniPlayerBar(
	snapshot: PlayerSnapshot,
	modifier: Modifier,
	onToggle: () -> Unit,
	onOpen: () -> Unit,
	onDismiss: (() -> Unit)?,
	onNext: (() -> Unit)?,
	onPrevious: (() -> Unit)?,
) {
	val tokens = appTokens
	val haptics = LocalAppHaptics.current
	val currentAd = snapshot.currentAd
	// An ad's own image takes precedence over the track artwork.
	val imageUrl = currentAd?.imageUrl?.takeUnless { it.isBlank() } ?: snapshot.artworkUrl
	val palette = rememberArtworkPalette(imageUrl).value.animated()
	// Durations of zero or less give 0 instead of dividing by zero; track progress is clamped to
	// 0..1, for example 90s of 180s gives 0.5.
	val progress = if (currentAd != null) {
		if (snapshot.adDurationMs > 0L) snapshot.adProgressMs.toFloat() / snapshot.adDurationMs else 0f
	} else {
		(if (snapshot.durationMs > 0L) snapshot.progressMs.toFloat() / snapshot.durationMs else 0f).coerceIn(0f, 1f)
	}
	// Smooths the jumps between progress updates into 240ms animations.
	val animatedProgress by animateFloatAsState(
		targetValue = progress,
		animationSpec = tween(durationMillis = 240),
		label = "mini-player-progress",
	)
	// offsetX is the horizontal drag offset in pixels; barWidth is the measured width in pixels, 0
	// until the first layout.
	val offsetX = remember { Animatable(0f) }
	val scope = rememberCoroutineScope()
	var barWidth by remember { mutableIntStateOf(0) }
	// Horizontal drag distance needed to dismiss the bar.
	val dismissThreshold = remember(barWidth) { max(72f, barWidth * 0.24f) }
	val spacing = tokens.spacing

	Surface(
		modifier = modifier
			.padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 2.dp)
			.onSizeChanged { barWidth = it.width }
			.graphicsLayer {
				translationX = offsetX.value
				// Fades as the bar slides: a 540px drag on a 1080px bar gives alpha 0.5; before
				// measurement the bar stays fully opaque.
				alpha = if (barWidth > 0) 1f - (abs(offsetX.value) / barWidth).coerceIn(0f, 1f) else 1f
			}
			.pointerInput(onDismiss, barWidth) {
				// With no dismiss callback the gesture detector is never installed, so swiping
				// does nothing; keying on onDismiss and barWidth restarts this block when either
				// changes.
				if (onDismiss == null) return@pointerInput
				detectHorizontalDragGestures(
					onDragEnd = {
						scope.launch {
							// On release past the threshold the bar slides a full width off in the
							// drag direction, onDismiss runs, and the offset snaps back to 0 so
							// the bar is at rest if shown again; short drags animate back to 0.
							if (abs(offsetX.value) >= dismissThreshold) {
								offsetX.animateTo(sign(offsetX.value) * barWidth)
								onDismiss()
								offsetX.snapTo(0f)
							} else {
								offsetX.animateTo(0f)
							}
						}
					},
					onHorizontalDrag = { change, dragAmount ->
						change.consume()
						scope.launch { offsetX.snapTo(offsetX.value + dragAmount) }
					},
				)
			}
			.clip(RoundedCornerShape(10.dp))
			.clickable(onClick = onOpen),
		shape = RoundedCornerShape(10.dp),
		color = Color.Transparent,
		tonalElevation = 0.dp,
		shadowElevation = 0.dp,
	) {
		Box(
			modifier = Modifier
				.fillMaxWidth()
				.background(Brush.horizontalGradient(listOf(palette.containerStart, palette.deepGlow, palette.containerEnd))),
		) {
			Row(
				modifier = Modifier.fillMaxWidth().padding(8.dp),
				horizontalArrangement = Arrangement.spacedBy(8.dp),
				verticalAlignment = Alignment.CenterVertically,
			) {
				AsyncImage(
					model = imageUrl,
					contentDescription = null,
					modifier = Modifier.size(44.dp).clip(RoundedCornerShape(8.dp)),
					contentScale = ContentScale.Crop,
				)
				Column(modifier = Modifier.weight(1f)) {
					Text(
						text = snapshot.title,
						color = palette.textPrimary,
						maxLines = 1,
						overflow = TextOverflow.Ellipsis,
						style = MaterialTheme.typography.titleSmall,
					)
					Text(
						text = snapshot.subtitle,
						color = palette.textPrimary.copy(alpha = 0.7f),
						maxLines = 1,
						overflow = TextOverflow.Ellipsis,
						style = MaterialTheme.typography.bodySmall,
					)
				}
				// Previous and next are hidden during an ad or when their callbacks are null; play
				// and pause is always shown.
				if (currentAd == null && onPrevious != null) {
					MiniPlayerIconButton(onClick = { haptics.tap(); onPrevious() }, modifier = Modifier.size(36.dp)) {
						Icon(Icons.Rounded.SkipPrevious, contentDescription = null, tint = palette.textPrimary)
					}
				}
				// Every button plays the tap haptic before running its action.
				MiniPlayerIconButton(onClick = { haptics.tap(); onToggle() }, modifier = Modifier.size(40.dp)) {
					Icon(
						if (snapshot.isPlaying) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
						contentDescription = null,
						tint = palette.textPrimary,
					)
				}
				if (currentAd == null && onNext != null) {
					MiniPlayerIconButton(onClick = { haptics.tap(); onNext() }, modifier = Modifier.size(36.dp)) {
						Icon(Icons.Rounded.SkipNext, contentDescription = null, tint = palette.textPrimary)
					}
				}
			}
			// A 2dp line along the bottom edge with a transparent track, so only the played
			// portion is drawn.
			LinearProgressIndicator(
				progress = { animatedProgress },
				modifier = Modifier.fillMaxWidth().height(2.dp).align(Alignment.BottomCenter),
				color = palette.textPrimary,
				trackColor = Color.Transparent,
			)
		}
	}
}

@Composable
fun MiniPlayerIconButton(
	onClick: () -> Unit,
	modifier: Modifier,
	content: @Composable BoxScope.() -> Unit,
) {
	// Clipping to a circle before clickable makes the ripple circular; the size comes from the
	// caller's modifier.
	Box(
		modifier = modifier.clip(CircleShape).clickable(onClick = onClick),
		contentAlignment = Alignment.Center,
	) {
		content()
	}
}

@Composable
fun MyPlaylistCard(
	playlist: MyPlaylist,
	showActions: Boolean,
	onClick: () -> Unit,
	onEdit: () -> Unit,
	onDelete: () -> Unit,
) {
	// Per-card toggle for showing the edit and delete buttons next to the menu button.
	var actionsExpanded by remember { mutableStateOf(false) }
	Surface(
		modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
		shape = RoundedCornerShape(14.dp),
		color = appSurface,
	) {
		Row(
			modifier = Modifier.fillMaxWidth().padding(10.dp),
			verticalAlignment = Alignment.CenterVertically,
		) {
			AsyncImage(
				model = playlist.cardImage,
				contentDescription = null,
				modifier = Modifier.size(60.dp).clip(RoundedCornerShape(10.dp)),
				contentScale = ContentScale.Crop,
			)
			Column(modifier = Modifier.weight(1f).padding(horizontal = 14.dp)) {
				Text(
					text = playlist.name,
					color = MaterialTheme.colorScheme.onSurface,
					fontWeight = FontWeight.SemiBold,
					maxLines = 1,
					overflow = TextOverflow.Ellipsis,
					style = MaterialTheme.typography.titleMedium,
				)
				Text(
					text = playlist.itemsCount.toString(),
					color = appMuted,
					style = MaterialTheme.typography.bodySmall,
				)
			}
			// When actions are disabled neither the menu button nor the edit and delete buttons
			// are shown.
			if (showActions) {
				if (actionsExpanded) {
					// Choosing edit or delete also collapses the actions, so the card returns to
					// showing only the menu button.
					IconButton(onClick = { actionsExpanded = false; onEdit() }) {
						Icon(Icons.Rounded.Edit, contentDescription = null)
					}
					IconButton(onClick = { actionsExpanded = false; onDelete() }) {
						Icon(Icons.Rounded.Delete, contentDescription = null)
					}
				}
				IconButton(onClick = { actionsExpanded = !actionsExpanded }) {
					Icon(Icons.Rounded.MoreVert, contentDescription = null)
				}
			}
		}
	}
}

@Composable
fun MyPlaylistsMessageState(
	title: String,
	message: String,
	modifier: Modifier = Modifier,
	icon: ImageVector = Icons.Rounded.QueueMusic,
	compact: Boolean = false,
	onRetry: (() -> Unit)? = null,
) {
	// The retry label exists only together with a retry callback, so the state never shows an
	// action that does nothing.
	val actionLabel = if (onRetry != null) {
		tx("playlists.047b2c", "\u062a\u0644\u0627\u0634 \u0645\u062c\u062f\u062f")
	} else {
		null
	}
	AppEmptyState(
		icon,
		title,
		modifier.fillMaxWidth().padding(vertical = if (compact) 24.dp else 64.dp),
		message,
		actionLabel,
		onRetry,
	)
}

@Composable
fun MyPlaylistsScreen(
	onBack: () -> Unit,
	onContentClick: (MyPlaylist) -> Unit,
	onLoginRequired: () -> Unit,
	modifier: Modifier = Modifier,
	showBackButton: Boolean,
	viewModel: MyPlaylistsViewModel = hiltViewModel(),
) {
	val uiState by viewModel.uiState.collectAsStateWithLifecycle()
	val formState by viewModel.formState.collectAsStateWithLifecycle()
	val trackEdits by PlaylistEdits.tracks.collectAsStateWithLifecycle()
	// Apply locally edited track lists on top of the loaded playlists.
	val playlists = remember(uiState.items, trackEdits) {
		// Replaces a playlist's tracks with the locally edited list when one exists and differs
		// from the loaded tracks; otherwise the loaded playlist is kept as is.
		uiState.items.map { playlist ->
			val editedTracks = trackEdits[playlist.id]
			if (editedTracks == null || editedTracks == playlist.tracks) {
				playlist
			} else {
				playlist.copy(
					itemsCount = max(playlist.itemsCount + editedTracks.size - playlist.tracks.size, editedTracks.size),
					thumbnails = if (playlist.coverImage.isBlank()) collage(editedTracks) else playlist.thumbnails,
					tracks = editedTracks,
				)
			}
		}
	}
	val listState = rememberLazyListState()
	// skipPartiallyExpanded opens the form sheet fully expanded.
	val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
	// A non-null value shows the delete confirmation dialog for that playlist.
	var pendingDelete by remember { mutableStateOf<MyPlaylist?>(null) }

	// Load the next page once the last item becomes visible.
	LaunchedEffect(listState, uiState.items.size, uiState.hasNextPage, uiState.isLoadingMore) {
		// Same paging rule as the artists archive, here calling loadMore; the item count used is
		// the view model's list, not the locally merged one.
		snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
			.collect { lastVisible ->
				if (uiState.hasNextPage && !uiState.isLoadingMore && lastVisible >= uiState.items.lastIndex) {
					viewModel.loadMore()
				}
			}
	}

	Box(modifier = modifier.fillMaxSize().background(appBackground)) {
		Column(modifier = Modifier.fillMaxSize()) {
			Row(
				modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
				horizontalArrangement = Arrangement.spacedBy(8.dp),
				verticalAlignment = Alignment.CenterVertically,
			) {
				if (showBackButton) {
					HeaderBackButton(onBack)
				}
				Text(
					text = tx(
						"playlists.665b6d",
						"\u067e\u0644\u06cc\u200c\u0644\u06cc\u0633\u062a\u200c\u0647\u0627\u06cc \u0645\u0646",
					),
					modifier = Modifier.weight(1f),
					color = MaterialTheme.colorScheme.onBackground,
					fontWeight = FontWeight.Bold,
					style = MaterialTheme.typography.titleMedium,
				)
			}
			if (uiState.isLoading) {
				Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
					CircularProgressIndicator(color = appPrimary)
				}
			} else if (uiState.requiresLogin) {
				// Keyed on Unit, so onLoginRequired is called once while this branch stays
				// composed, with a spinner shown in the meantime.
				LaunchedEffect(Unit) {
					onLoginRequired()
				}
				Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
					CircularProgressIndicator(color = appPrimary)
				}
			} else if (uiState.error == null || uiState.items.isNotEmpty()) {
				PullToRefreshBox(
					isRefreshing = uiState.isRefreshing,
					onRefresh = viewModel::refresh,
					modifier = Modifier.fillMaxSize(),
				) {
					LazyColumn(
						modifier = Modifier.fillMaxSize(),
						state = listState,
						contentPadding = PaddingValues(
							start = 16.dp,
							top = 4.dp,
							end = 16.dp,
							bottom = 24.dp + LocalBottomChromeInset.current,
						),
						verticalArrangement = Arrangement.spacedBy(10.dp),
					) {
						// The create row is always the first list item, before any playlist.
						item {
							CreatePlaylistButton(onClick = viewModel::openCreateForm)
						}
						// Official playlists get no edit or delete actions.
						items(playlists) { playlist ->
							MyPlaylistCard(
								playlist = playlist,
								showActions = !playlist.isOfficial,
								onClick = { onContentClick(playlist) },
								onEdit = { viewModel.openEditForm(playlist) },
								onDelete = { pendingDelete = playlist },
							)
						}
						if (uiState.isLoadingMore) {
							item {
								Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
									CircularProgressIndicator(color = appPrimary)
								}
							}
						}
					}
				}
			} else {
				MyPlaylistsMessageState(
					title = tx(
						"playlists.440777",
						"\u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u0647 \u0645\u0634\u06a9\u0644 \u062e\u0648\u0631\u062f",
					),
					message = uiState.error ?: "",
					icon = Icons.Rounded.Warning,
					onRetry = viewModel::refresh,
				)
			}
		}
	}

	// The sheet is shown while the form state says it is visible; every field change and the
	// submit go straight to the view model.
	if (formState.visible) {
		PlaylistFormSheet(
			formState,
			uiState.approvalRequired,
			sheetState,
			viewModel::closeForm,
			viewModel::updateFormName,
			viewModel::updateFormDescription,
			viewModel::updateFormPublic,
			viewModel::submitForm,
		)
	}

	// Confirming deletes and clears the pending playlist; the dismiss button and dismissing the
	// dialog only clear it.
	pendingDelete?.let { playlist ->
		AlertDialog(
			onDismissRequest = { pendingDelete = null },
			confirmButton = {
				TextButton(onClick = {
					viewModel.deletePlaylist(playlist)
					pendingDelete = null
				}) {
					Icon(Icons.Rounded.Check, contentDescription = null)
				}
			},
			dismissButton = {
				TextButton(onClick = { pendingDelete = null }) {
					Icon(Icons.Rounded.Close, contentDescription = null)
				}
			},
			icon = {
				Icon(Icons.Rounded.Delete, contentDescription = null)
			},
			title = {
				Text(text = playlist.name)
			},
			containerColor = appSurface,
			titleContentColor = MaterialTheme.colorScheme.onSurface,
			textContentColor = appMuted,
		)
	}
}

@Composable
fun PlaylistBadge(icon: ImageVector, label: String, tint: Color) {
	// A 999dp corner radius exceeds half of any realistic badge height, which gives a pill shape.
	Surface(
		shape = RoundedCornerShape(999.dp),
		color = appSurfaceAlt,
	) {
		Row(
			modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
			horizontalArrangement = Arrangement.spacedBy(4.dp),
			verticalAlignment = Alignment.CenterVertically,
		) {
			Icon(icon, contentDescription = null, modifier = Modifier.size(14.dp), tint = tint)
			Text(text = label, color = tint, style = MaterialTheme.typography.labelSmall)
		}
	}
}

@Composable
fun PlaylistFormSheet(
	state: PlaylistFormState,
	approvalRequired: Boolean,
	sheetState: SheetState,
	onDismiss: () -> Unit,
	onNameChange: (String) -> Unit,
	onDescriptionChange: (String) -> Unit,
	onPublicChange: (Boolean) -> Unit,
	onSubmit: () -> Unit,
) {
	// The sheet's dismissal calls onDismiss, which the screen wires to closing the form in the
	// view model.
	AppModalBottomSheet(
		onDismissRequest = onDismiss,
		sheetState = sheetState,
		containerColor = appBackground,
		contentColor = MaterialTheme.colorScheme.onSurface,
	) {
		Column(
			modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
			verticalArrangement = Arrangement.spacedBy(12.dp),
		) {
			OutlinedTextField(
				value = state.name,
				onValueChange = onNameChange,
				modifier = Modifier.fillMaxWidth(),
				singleLine = true,
			)
			OutlinedTextField(
				value = state.description,
				onValueChange = onDescriptionChange,
				modifier = Modifier.fillMaxWidth(),
			)
			Row(
				modifier = Modifier.fillMaxWidth(),
				verticalAlignment = Alignment.CenterVertically,
			) {
				// The info icon appears only when public playlists need approval and the public
				// switch is on.
				if (approvalRequired && state.isPublic) {
					Icon(Icons.Rounded.Info, contentDescription = null, tint = appMuted)
				}
				// The weighted spacer pushes the switch to the end of the row whether or not the
				// icon is shown.
				Spacer(Modifier.weight(1f))
				Switch(checked = state.isPublic, onCheckedChange = onPublicChange)
			}
			TextButton(onClick = onSubmit, modifier = Modifier.align(Alignment.End)) {
				Icon(Icons.Rounded.Check, contentDescription = null)
			}
		}
	}
}

@Composable
fun WebPageScreen(
	url: String,
	title: String,
	includeUserToken: Boolean,
	onBack: () -> Unit,
	modifier: Modifier = Modifier,
	isActive: Boolean,
	viewModel: WebPageViewModel = hiltViewModel(),
) {
	val context = LocalContext.current
	val externalUrl = remember(url) { url.toExternalUrl() }
	// The session token is read when url or includeUserToken change; later session changes do not
	// alter pageUrl until one of them does.
	val pageUrl = remember(includeUserToken, externalUrl) {
		if (includeUserToken) {
			externalUrl.withUserToken(viewModel.preferences.peekSession().userToken)
		} else {
			externalUrl
		}
	}
	// Holds the WebView created in the factory, so the toolbar actions, the back handler and
	// disposal can reach it.
	var webView by remember { mutableStateOf<WebView?>(null) }
	var progress by remember { mutableIntStateOf(0) }
	var canGoBack by remember { mutableStateOf(false) }
	var hasError by remember { mutableStateOf(false) }
	var showWebView by remember { mutableStateOf(false) }
	var pageLoaded by remember { mutableStateOf(false) }
	// Converted during composition, because the view factory below is not a composable and cannot
	// read the theme itself.
	val backgroundArgb = appBackground.toArgb()

	LaunchedEffect(isActive) {
		// Latches to true the first time the screen is active and is never reset, so the WebView
		// is created lazily and then kept.
		if (isActive) showWebView = true
	}
	// While the WebView has history, back navigates within it; canGoBack is only refreshed when a
	// page finishes loading.
	BackHandler(enabled = canGoBack) {
		webView?.goBack()
	}
	DisposableEffect(Unit) {
		// Destroys the WebView when the screen leaves composition.
		onDispose { webView?.destroy() }
	}

	Column(modifier = modifier.fillMaxSize().background(appBackground)) {
		Row(
			modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
			horizontalArrangement = Arrangement.spacedBy(8.dp),
			verticalAlignment = Alignment.CenterVertically,
		) {
			HeaderBackButton(onBack)
			Text(
				text = title,
				modifier = Modifier.weight(1f),
				color = MaterialTheme.colorScheme.onBackground,
				fontWeight = FontWeight.Bold,
				maxLines = 1,
				overflow = TextOverflow.Ellipsis,
				style = MaterialTheme.typography.titleMedium,
			)
			// Clears the error overlay before reloading, so the page is visible again while it
			// loads.
			IconButton(onClick = {
				hasError = false
				webView?.reload()
			}) {
				Icon(Icons.Rounded.Refresh, contentDescription = null)
			}
			IconButton(onClick = {
				runCatching {
					// Opens the WebView's current address, or the starting URL if none has loaded
					// yet, with user_token removed; runCatching swallows the failure when no app
					// can handle the intent.
					context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse((webView?.url ?: externalUrl).withoutUserToken())))
				}
			}) {
				Icon(Icons.Rounded.OpenInNew, contentDescription = null)
			}
		}
		Box(
			modifier = Modifier
				.weight(1f)
				.fillMaxWidth()
				.padding(bottom = LocalBottomChromeInset.current),
		) {
			if (showWebView) {
				// The factory runs once per view; the clients inside write Compose state, which
				// recomposes the overlays below.
				AndroidView(
					factory = { viewContext ->
						WebView(viewContext).apply {
							setBackgroundColor(backgroundArgb)
							settings.javaScriptEnabled = true
							webViewClient = object : WebViewClient() {
								override fun onPageFinished(view: WebView, url: String?) {
									// pageLoaded is never set back to false, so after the first
									// page only the thin progress bar shows further loads.
									pageLoaded = true
									canGoBack = view.canGoBack()
								}

								override fun onReceivedError(
									view: WebView,
									request: WebResourceRequest,
									error: WebResourceError,
								) {
									// Only main-frame failures show the error overlay; failed
									// images or scripts on a page are ignored.
									if (request.isForMainFrame) hasError = true
								}
							}
							webChromeClient = object : WebChromeClient() {
								override fun onProgressChanged(view: WebView, newProgress: Int) {
									progress = newProgress
								}
							}
							loadUrl(pageUrl)
							// Stored only after the first load has been started, so the toolbar
							// and back handler act on a WebView that already has a URL.
							webView = this
						}
					},
					modifier = Modifier.fillMaxSize(),
				)
			}
			// Centred spinner until the first page finishes, unless an error is showing.
			if (!pageLoaded && !hasError) {
				CircularProgressIndicator(
					modifier = Modifier.size(28.dp).align(Alignment.Center),
					color = appPrimary,
					strokeWidth = 2.5.dp,
				)
			}
			// Shown only between 1 and 99 percent, so it disappears at 0 and when loading
			// completes.
			if (pageLoaded && progress in 1 until 100) {
				LinearProgressIndicator(
					progress = { progress / 100f },
					modifier = Modifier.fillMaxWidth().height(2.dp).align(Alignment.TopCenter),
					color = appPrimary,
					trackColor = Color.Transparent,
				)
			}
			// The overlay fills the area with the background color, hiding whatever the WebView
			// shows behind it.
			if (hasError) {
				ErrorBlock(
					tx(
						"profile.webpage_load_failed",
						"\u0635\u0641\u062d\u0647 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc \u0646\u0634\u062f. \u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f.",
					),
					Modifier.fillMaxSize().background(appBackground),
					{
						hasError = false
						// Retry reloads pageUrl, the starting address with its token, not the page
						// the user had navigated to.
						webView?.loadUrl(pageUrl)
					},
				)
			}
		}
	}
}
