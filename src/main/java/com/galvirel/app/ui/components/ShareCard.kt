/*
 * Turns a track's title, artist and artwork into a shareable story image and hands it to the
 * system share sheet. shareStoryCard claims a process-wide flag, launches on a main-thread scope
 * and calls renderStoryCard on the Default dispatcher. renderStoryCard loads the cover through
 * Coil, takes an accent colour from it, and paints layers onto a software canvas: gradient, glow,
 * rounded cover, then text stacked by a running y cursor through centeredText and drawLayout. It
 * writes a JPEG into cache/share, and the caller wraps that file in a FileProvider URI with read
 * permission. The flag is cleared in finally, so another card can be started after any outcome.
 */
package com.galvirel.app.ui.components

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.net.Uri
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.TextUtils

import androidx.compose.ui.graphics.toArgb
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target

import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Scale

import com.galvirel.app.R
import com.galvirel.app.core.config.AppConfig
import com.galvirel.app.core.text.tx

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * یک **کارت استوری** (1080×1920) برای اشتراک‌گذاری می‌سازد: کاور گرد در مرکز
 * روی پس‌زمینهٔ گرادیانی، عنوان و خواننده وسط‌چین RTL، آیکون اپ و دامنه.
 * رندر در Default و نوشتن فایل در IO انجام می‌شود. اگر ساخت تصویر ناموفق باشد،
 * فقط لینک به اشتراک گذاشته می‌شود.
 */
fun Context.shareStoryCard(
	postId: Long?,
	title: String,
	artist: String,
	artworkUrl: String,
	link: String?
) {
	// A second call made while a card is still being built returns here and does nothing; only the
	// finally block below resets the flag.
	if (!storyCardInFlight.compareAndSet(false, true)) return
	storyCardScope.launch {
		try {
			// runCatching turns any render or write exception into null, which selects the
			// link-only branch below.
			val file = withContext(Dispatchers.Default) {
				runCatching {
					renderStoryCard(
						context = this@shareStoryCard,
						title = title,
						artist = artist,
						artworkUrl = artworkUrl
					)
				}.getOrNull()
			}
			if (file == null) {
				shareContentLink(
					postId = postId,
					title = title,
					artist = artist,
					chooserTitle = tx("content.06b5d8", "اشتراک‌گذاری"),
					fallbackShareText = link
				)
			} else {
				// The authority is the package name plus ".fileprovider", so it must match the
				// provider this package declares.
				val uri = FileProvider.getUriForFile(
					this@shareStoryCard,
					"${packageName}.fileprovider",
					file
				)
				// Blank parts are dropped. With a blank artist the caption is just the title and
				// the link on two lines; a null link falls back to shareLinkForPost(postId).
				val caption = listOf(
					title,
					artist,
					link ?: shareLinkForPost(postId)
				).filter { it.isNotBlank() }.joinToString("\n")
				val intent = Intent(Intent.ACTION_SEND).apply {
					type = "image/jpeg"
					putExtra(Intent.EXTRA_STREAM, uri)
					putExtra(Intent.EXTRA_TEXT, caption)
					// Setting clipData together with the read-grant flag lets the chooser and the
					// chosen app open the content URI.
					clipData = ClipData.newRawUri(title, uri)
					addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
				}
				// انتخابگر سیستم؛ خطای باز کردن آن نادیده گرفته می‌شود.
				runCatching {
					startActivity(
						Intent.createChooser(
							intent,
							tx(
								"content.fba1e6",
								"اشتراک‌گذاری تصویر"
							)
						)
					)
				}
			}
		} finally {
			storyCardInFlight.set(false)
		}
	}
}

/* --------------------------------- helpers -------------------------------- */

private const val CARD_W = 1080
private const val CARD_H = 1920
private const val IMAGE_BOX = 800

private suspend fun renderStoryCard(
	context: Context,
	title: String,
	artist: String,
	artworkUrl: String
): File {
	// Returns an 800×800 filled bitmap, or null for a blank URL or a failed load.
	val cover = loadBitmap(context, artworkUrl, IMAGE_BOX)
	// The accent is tried in this order: vibrant swatch, dark-vibrant swatch, dominant swatch,
	// then the app's primary colour, read as a packed Compose colour value.
	val accent = cover?.let {
		val palette = Palette.from(it).maximumColorCount(16).generate()
		palette.getSwatchForTarget(Target.VIBRANT)?.rgb
			?: palette.getSwatchForTarget(Target.DARK_VIBRANT)?.rgb
			?: palette.getDominantSwatch()?.rgb
	} ?: androidx.compose.ui.graphics.Color(AppConfig.colorPrimary.toULong()).toArgb()

	val bitmap = Bitmap.createBitmap(CARD_W, CARD_H, Bitmap.Config.ARGB_8888)
	val canvas = Canvas(bitmap)

	// پس‌زمینه: گرادیانِ تیره با رنگ غالب کاور.
	val tint = ColorUtils.blendARGB(accent, Color.BLACK, 0.35f)
	val bg = Paint().apply {
		// Vertical gradient from the darkened accent at the top to a near-black tone at the bottom
		// of the card.
		shader = LinearGradient(
			0f,
			0f,
			0f,
			CARD_H.toFloat(),
			tint,
			Color.rgb(12, 13, 16),
			Shader.TileMode.CLAMP
		)
	}
	canvas.drawRect(0f, 0f, CARD_W.toFloat(), CARD_H.toFloat(), bg)

	// یک تابش نرم پشت کاور.
	val glow = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		// Centre (540, 740) is also the cover's centre (340 + 800/2), so the accent glow, at alpha
		// 150, radiates evenly around the artwork out to radius 680.
		shader = RadialGradient(
			CARD_W / 2f,
			740f,
			680f,
			ColorUtils.setAlphaComponent(accent, 150),
			Color.TRANSPARENT,
			Shader.TileMode.CLAMP
		)
	}
	canvas.drawCircle(
		CARD_W / 2f,
		740f,
		680f,
		glow
	)

	// کاور: مربع گرد در مرکز با سایه.
	val coverLeft = (CARD_W - IMAGE_BOX) / 2f
	val coverTop = 340f
	// With a box of 800 and a width of 1080, the rect spans x 140 to 940 and y 340 to 1140.
	val coverRect = RectF(coverLeft, coverTop, coverLeft + IMAGE_BOX, coverTop + IMAGE_BOX)
	// This dark filled rounded rect only casts the offset shadow; the cover or accent fill is
	// painted over it at the same rect.
	val shadow = Paint(Paint.ANTI_ALIAS_FLAG).apply {
		color = Color.rgb(12, 13, 16)
		setShadowLayer(48f, 0f, 24f, Color.argb(150, 0, 0, 0))
	}
	canvas.drawRoundRect(coverRect, 56f, 56f, shadow)
	if (cover != null) {
		// کاور به اندازهٔ کادر مقیاس می‌خورد و با گوشه‌های گرد رسم می‌شود.
		val shader = BitmapShader(cover, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
		// Maps the bitmap onto the box and moves it to the rect's corner. Because loadBitmap
		// already returns size×size, both scale factors are normally 1.
		val matrix = Matrix().apply {
			setScale(
				IMAGE_BOX.toFloat() / cover.width,
				IMAGE_BOX.toFloat() / cover.height
			)
			postTranslate(coverRect.left, coverRect.top)
		}
		shader.setLocalMatrix(matrix)
		val fx = Paint(Paint.ANTI_ALIAS_FLAG).apply {
			this.shader = shader
		}
		canvas.drawRoundRect(coverRect, 56f, 56f, fx)
	} else {
		// With no cover, the box is filled with the accent, which here is the app primary colour.
		val fallback = Paint(Paint.ANTI_ALIAS_FLAG).apply {
			color = accent
		}
		canvas.drawRoundRect(coverRect, 56f, 56f, fallback)
	}

	// فونت‌های اپ (IRANYekanX) برای متن کارت.
	val boldTypeface = ResourcesCompat.getFont(context, R.font.iranyekanx_bold) ?: Typeface.DEFAULT_BOLD
	val regularTypeface = ResourcesCompat.getFont(context, R.font.iranyekanx_regular) ?: Typeface.DEFAULT

	val textWidth = CARD_W - 180
	val textLeft = (CARD_W - textWidth) / 2f
	// The text starts at 1140 + 110 = 1250 px.
	var cursorY = coverRect.bottom + 110f

	// عنوان (وسط‌چین، RTL، تا ۲ خط).
	val titleLayout = centeredText(
		title.ifBlank {
			"نوا"
		},
		textPaint(
			boldTypeface,
			68f,
			Color.WHITE
		),
		maxLines = 2
	)
	// drawLayout returns the layout's bottom edge, and a 24 px gap is added before the artist
	// line.
	cursorY = drawLayout(canvas, titleLayout, textLeft, cursorY) + 24f

	// خواننده.
	if (artist.isNotBlank()) {
		val artistLayout = centeredText(
			artist,
			textPaint(regularTypeface, 46f, Color.argb(200, 255, 255, 255)),
			maxLines = 1
		)
		cursorY = drawLayout(canvas, artistLayout, textLeft, cursorY)
	}

	// آیکون اپ + متن برند و دامنه در پایین کارت.
	val logo = runCatching {
		context.packageManager.getApplicationIcon(context.packageName).toBitmap()
	}.getOrNull()
	// The footer sits at a fixed y, so long titles do not push it down.
	val footerTop = 1590f
	var brandTop = footerTop
	if (logo != null) {
		val size = logo.width
		canvas.drawBitmap(
			logo,
			(CARD_W - size) / 2f,
			footerTop,
			Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
		)
		// The brand text starts 28 px below the logo, whose position is set by the logo's own
		// pixel size.
		brandTop = footerTop + (logo.height + 28f)
	}
	val brand = centeredText(
		tx("content.f4464d", "بشنوید در {app_name}"),
		textPaint(boldTypeface, 40f, Color.argb(230, 255, 255, 255)),
		maxLines = 1
	)
	val brandBottom = drawLayout(canvas, brand, textLeft, brandTop) + 8f
	val host = Uri.parse("https://share-host.example/music/").host.orEmpty().removePrefix("www.")
	if (host.isNotBlank()) {
		val domain = centeredText(
			host,
			textPaint(
				regularTypeface,
				32f,
				Color.argb(150, 255, 255, 255)
			),
			maxLines = 1
		)
		drawLayout(canvas, domain, textLeft, brandBottom)
	}

	// کش FileProvider: فقط جدیدترین تصویر استوری را نگه دار.
	val out = File(context.cacheDir, "share")
	out.mkdirs()
	// Every earlier file in cache/share is deleted, so only the newest card remains on disk.
	out.listFiles()?.forEach { it.delete() }
	val file = File(out, "story_${System.currentTimeMillis()}.jpg")
	// نگارش JPEG با کیفیت ۹۲.
	withContext(Dispatchers.IO) {
		// use closes the stream even if compress throws; quality is 92 out of 100.
		file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 92, it) }
	}
	// The pixels are already in the file, so the 1080×1920 buffer is freed right away.
	bitmap.recycle()
	return file
}

@Suppress("SameParameterValue")
private fun textPaint(typeface: Typeface, size: Float, color: Int) =
	TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
		this.typeface = typeface
		textSize = size
		this.color = color
	}

/**
 * Width 900 (CARD_W − 180) matches textWidth in renderStoryCard. Direction follows the first
 * strong character and defaults to RTL, and text beyond maxLines ends in an ellipsis.
 */
private fun centeredText(text: String, paint: TextPaint, maxLines: Int): StaticLayout {
	return StaticLayout.Builder
		.obtain(text, 0, text.length, paint, CARD_W - 180)
		.setAlignment(Layout.Alignment.ALIGN_CENTER)
		.setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_RTL)
		.setLineSpacing(0f, 1.1f)
		.setMaxLines(maxLines)
		.setEllipsize(TextUtils.TruncateAt.END)
		.build()
}

/**
 * save, translate and restore keep the offset from affecting later drawing. The returned y +
 * height becomes the caller's next cursor.
 */
private fun drawLayout(canvas: Canvas, layout: StaticLayout, x: Float, y: Float): Float {
	canvas.save()
	canvas.translate(x, y)
	layout.draw(canvas)
	canvas.restore()
	return y + layout.height
}

/**
 * Hardware bitmaps are disabled so that Palette and the software canvas can read the pixels;
 * errors or non-success results give null.
 */
private suspend fun loadBitmap(context: Context, data: String, size: Int): Bitmap? {
	if (data.isBlank()) return null
	return runCatching {
		val request = ImageRequest.Builder(context)
			.data(data)
			.size(size, size)
			.scale(Scale.FILL)
			.allowHardware(false)
			.build()
		(Coil.imageLoader(context).execute(request) as? SuccessResult)
			?.drawable
			?.toBitmap(size, size, Bitmap.Config.ARGB_8888)
	}.getOrNull()
}

/* ---------------------- جلوگیری از اجرای هم‌زمان ---------------------- */

private val storyCardScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
/**
 * Shared by every shareStoryCard call in the process, which allows only one card to be in progress
 * at a time.
 */
private val storyCardInFlight = AtomicBoolean(false)
