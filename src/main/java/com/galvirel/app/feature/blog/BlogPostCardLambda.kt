/*
 * Draws a blog post card in Compose by emitting layout nodes directly on the composer, with
 * classId picking a full or a compact layout. The full card is an outer column holding an optional
 * 16:9 image and a padded inner column. That inner column holds categories, a bold title, an
 * optional excerpt and BlogMeta. The compact card is a single column with an optional fixed-height
 * image and a padded title. Every column is built the same way: gather its policy, key hash and
 * locals, create or reuse the node, set its properties, emit its children, then close it with
 * end(true).
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.layout.`ContentScale$Companion`
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.text.font.FontWeight
import coil.compose.AsyncImageKt
import coil.compose.`AsyncImagePainter$$ExternalSyntheticLambda0`
import com.galvirel.app.ui.theme.ColorKt
import kotlin.jvm.functions.Function3
import okio.Okio

// classId 0 draws the full post card, any other value the compact card
class BlogPostCardLambda(val post: BlogPost, val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
  /**
   * scope is never read; rawComposer and rawChanged must be a ComposerImpl and a Number, or the
   * casts throw.
   */
  override fun invoke(scope: Any?, rawComposer: Any?, rawChanged: Any?): Any? {
    when (classId) {
      0 -> {
        val composer = rawComposer as ComposerImpl
        val changed = (rawChanged as Number).toInt()
        // When the masked flags equal 16 and the composer is skipping, what was emitted before is
        // kept and the group is skipped.
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          val companion = `Modifier$Companion`.`$$INSTANCE`
          val top = Arrangement.Top
          val start = `Alignment$Companion`.Start
          // Top arrangement with start alignment stacks the children plainly. The key hash, locals
          // and materialized modifier are read before the node starts, so they describe this
          // position in the composition.
          val cardPolicy = ColumnKt.columnMeasurePolicy(top, start, composer, 0)
          val cardKeyHash = composer.compoundKeyHash
          val cardLocals = composer.currentCompositionLocalScope()
          val cardModifier = Modifier_jvmKt.materializeModifier(composer, companion)
          val constructor = `ComposeUiNode$Companion`.Constructor
          // startReusableNode must come before createNode or useNode. When inserting, a fresh node
          // is built from the constructor; otherwise the node already at this slot is reused and
          // only its properties are written below.
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
          // Measure policy, locals and modifier are each passed to set_impl together with the
          // matching ComposeUiNode setter.
          AnchoredGroupPath.set_impl(composer, cardPolicy, setMeasurePolicy)
          val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
          AnchoredGroupPath.set_impl(composer, cardLocals, setLocals)
          val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
          // The key hash is pushed only when the node is new or the remembered hash differs from
          // the current one, so an unchanged node skips that update.
          if (composer.inserting || composer.rememberedValue() != cardKeyHash) {
            `Scale$$ExternalSyntheticOutline0`.m(cardKeyHash, composer, cardKeyHash, setKeyHash)
          }
          val setModifier = `ComposeUiNode$Companion`.SetModifier
          AnchoredGroupPath.set_impl(composer, cardModifier, setModifier)
          // This replace group keeps the slot layout the same whether or not the image is emitted,
          // and end(false) after the if closes it.
          composer.startReplaceGroup(-156166476)
          if (post.imageUrl.isNotBlank()) {
            // The description falls back to the title when imageAlt is blank; for example, an alt
            // of "" with the title "Tea" gives "Tea".
            val description = post.imageAlt.ifBlank { post.title }
            val crop = `ContentScale$Companion`.Crop
            // Full width with aspect ratio 1.7777778, so the height is the width divided by that
            // ratio: a 360dp-wide card gets an image about 202.5dp tall.
            val imageModifier = OffsetKt.`aspectRatio$default`(SizeKt.fillMaxWidth(companion, 1.0f), 1.7777778f)
            AsyncImageKt.AsyncImage_gl8XCv8(post.imageUrl, description, imageModifier, crop, composer, 1573248)
          }
          composer.end(false)
          // The inner column has 16dp padding on all sides and 10dp spacing between children. It
          // is a second node nested inside the card node, which is why two end(true) calls close
          // the card.
          val bodyModifier = OffsetKt.padding_3ABfNKs(companion, 16f)
          val bodyPolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy_0680j_4(10f), start, composer, 6)
          val bodyKeyHash = composer.compoundKeyHash
          val bodyLocals = composer.currentCompositionLocalScope()
          val bodyMaterialized = Modifier_jvmKt.materializeModifier(composer, bodyModifier)
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          AnchoredGroupPath.set_impl(composer, bodyPolicy, setMeasurePolicy)
          AnchoredGroupPath.set_impl(composer, bodyLocals, setLocals)
          if (composer.inserting || composer.rememberedValue() != bodyKeyHash) {
            `Scale$$ExternalSyntheticOutline0`.m(bodyKeyHash, composer, bodyKeyHash, setKeyHash)
          }
          AnchoredGroupPath.set_impl(composer, bodyMaterialized, setModifier)
          // The category group is opened and closed whether or not the list is empty; the text is
          // only emitted for a non-empty list.
          composer.startReplaceGroup(-354396930)
          val categories = post.categories
          if (categories.isNotEmpty()) {
            composer.startReplaceGroup(-354393181)
            // The label transform is remembered with no keys, so it is created once for this slot
            // and reused after that.
            var categoryLabel = composer.rememberedValue()
            if (categoryLabel === `Composer$Companion`.Empty) {
              categoryLabel = `AsyncImagePainter$$ExternalSyntheticLambda0`(24)
              composer.updateRememberedValue(categoryLabel)
            }
            @Suppress("UNCHECKED_CAST")
            val transform = categoryLabel as (Any?) -> CharSequence
            composer.end(false)
            // Each category is mapped through that transform and joined with the separator
            // literal, so a one-item list yields just that item's label.
            val categoriesText = categories.joinToString(" \u2022 ", transform = transform)
            // The style is labelLarge from LocalTypography and the color comes from getAppPrimary,
            // both read from the composer at this point.
            val labelLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).labelLarge
            TextKt.Text__4IGK_g(categoriesText, null, ColorKt.getAppPrimary(composer), 0L, null, 0L, null, null, 0L, 2,
              false, 1, 0, null, labelLarge, composer, 0, 3120, 55290)
          }
          composer.end(false)
          val local = TypographyKt.LocalTypography
          // local is kept in a variable because the excerpt below reads the same typography.
          val titleLarge = (composer.consume(local) as Typography).titleLarge
          val weight = FontWeight.Bold
          val appText = ColorKt.getAppText(composer)
          TextKt.Text__4IGK_g(post.title, null, appText, 0L, weight, 0L, null, null, 0L, 0, false, 0, 0,
            null, titleLarge, composer, 196608, 0, 65498)
          composer.startReplaceGroup(-354379946)
          // isNotBlank is false for both empty and whitespace-only text, so either kind of excerpt
          // emits nothing.
          if (post.excerpt.isNotBlank()) {
            val bodyMedium = (composer.consume(local) as Typography).bodyMedium
            val appMuted = ColorKt.getAppMuted(composer)
            TextKt.Text__4IGK_g(post.excerpt, null, appMuted, 0L, null, 0L, null, null, 0L, 2, false, 3,
              0, null, bodyMedium, composer, 0, 3120, 55290)
          }
          composer.end(false)
          // BlogMeta is the last child of the inner column and receives the whole post.
          Okio.BlogMeta(post, composer, 0)
          // The first end(true) closes the inner column node and the second closes the outer card
          // node; dropping either leaves the node tree unbalanced.
          composer.end(true)
          composer.end(true)
        }
      }
      else -> {
        val composer = rawComposer as ComposerImpl
        val changed = (rawChanged as Number).toInt()
        if ((changed and 0x11) == 16 && composer.skipping) {
          composer.skipToGroupEnd()
        } else {
          val companion = `Modifier$Companion`.`$$INSTANCE`
          // The outer column is set up the same way as in the full card, but here it is the only
          // node, so a single end(true) closes it.
          val cardPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top,
            `Alignment$Companion`.Start, composer, 0)
          val cardKeyHash = composer.compoundKeyHash
          val cardLocals = composer.currentCompositionLocalScope()
          val cardModifier = Modifier_jvmKt.materializeModifier(composer, companion)
          val constructor = `ComposeUiNode$Companion`.Constructor
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          AnchoredGroupPath.set_impl(composer, cardPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
          AnchoredGroupPath.set_impl(composer, cardLocals, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
          val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
          if (composer.inserting || composer.rememberedValue() != cardKeyHash) {
            `Scale$$ExternalSyntheticOutline0`.m(cardKeyHash, composer, cardKeyHash, setKeyHash)
          }
          AnchoredGroupPath.set_impl(composer, cardModifier, `ComposeUiNode$Companion`.SetModifier)
          composer.startReplaceGroup(2051262404)
          if (post.imageUrl.isNotBlank()) {
            val crop = `ContentScale$Companion`.Crop
            // The image is full width at a fixed 126dp height, cropped, with a null content
            // description and no alt-text fallback.
            val imageModifier = SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 126f)
            AsyncImageKt.AsyncImage_gl8XCv8(post.imageUrl, null, imageModifier, crop, composer, 1573296)
          }
          composer.end(false)
          val titleMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium
          val weight = FontWeight.SemiBold
          val appText = ColorKt.getAppText(composer)
          // The title is padded 14dp on all sides and drawn in SemiBold titleMedium with the app
          // text color, in place of the full card's bold titleLarge.
          val titleModifier = OffsetKt.padding_3ABfNKs(companion, 14f)
          TextKt.Text__4IGK_g(post.title, titleModifier, appText, 0L, weight, 0L, null, null, 0L, 2, false, 2,
            0, null, titleMedium, composer, 196656, 3120, 55256)
          composer.end(true)
        }
      }
    }
    return Unit
  }
}
