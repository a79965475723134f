/*
 * Runs one of five composable bodies chosen by classId: an article body, an ad artwork box with a
 * skip countdown badge, an ad info section with a progress fraction, a content rail, and a list of
 * video option rows. Every body first checks the changed mask and the composer's skipping flag and
 * skips its group when both allow it. Otherwise it casts the four stored values to the types that
 * body needs. A value of the wrong type makes the cast throw. The ad bodies read a PlayerSnapshot
 * from a state and remember their click callbacks, rebuilding them only when the values they
 * depend on change.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.feature.blog

import android.content.Context
import androidx.activity.`OnBackPressedDispatcher$addCallback$1`
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.graphics.vector.`PathNode$ArcTo`
import androidx.compose.ui.graphics.vector.`PathNode$Close`
import androidx.compose.ui.graphics.vector.`PathNode$MoveTo`
import androidx.compose.ui.graphics.vector.`PathNode$RelativeArcTo`
import androidx.compose.ui.graphics.vector.`PathNode$RelativeLineTo`
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.core.util.Preconditions
import androidx.media3.common.FileTypes
import com.galvirel.app.core.model.AudioAd
import com.galvirel.app.core.model.ContentSection
import com.galvirel.app.core.model.PlayerSnapshot
import com.galvirel.app.core.player.PlayerController
import com.galvirel.app.core.text.AppTextsKt
import com.galvirel.app.feature.collection.PlayerScreenKt
import com.galvirel.app.feature.collection.`PlayerScreenKt$$ExternalSyntheticLambda7`
import com.galvirel.app.feature.home.`HomeScreenKt$$ExternalSyntheticLambda0`
import com.galvirel.app.feature.video.VideoPlayerScreenKt
import com.galvirel.app.ui.theme.ArtworkPalette
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.math.MathKt
import kotlin.text.HexFormatKt
import okio.Okio

/**
 * Several composable content lambdas sharing one class; [classId] selects which body runs
 * and the four captured values are interpreted accordingly.
 */
class ComposableSlotLambda(
    @JvmField val detail: Any?,
    @JvmField val onOpenTag: Any?,
    @JvmField val onLinkClick: Any?,
    @JvmField val onTitlePositioned: Any?,
    @JvmField val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * scope is never read. Every branch needs rawComposer to be a ComposerImpl and rawChanged to
     * be a Number, and the method always returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, rawComposer: Any?, rawChanged: Any?): Any? {
        // Remembered slots are compared to this sentinel by identity to detect a slot that has
        // never been filled.
        val empty = `Composer$Companion`.Empty
        val modifierCompanion = `Modifier$Companion`.`$$INSTANCE`
        // Only 0 to 3 pick a specific body; any other classId, negative ones included, runs the
        // option-row body.
        when (classId) {
            0 -> {
                val composer = rawComposer as ComposerImpl
                val intValue = (rawChanged as Number).toInt()
                // The body is skipped only when the masked value is exactly 16 and the composer
                // reports skipping. For example, 16 and 17 gives 16, so it skips; 17 and 17 gives
                // 17, and 0 and 17 gives 0, so both of those run the body.
                if ((intValue and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // detail must be a BlogPostDetail, and the three function values pass straight
                    // through as the body's callbacks. The padded modifier is rebuilt on every
                    // run.
                    Okio.ArticleBody(
                        (detail as BlogPostDetail).post,
                        onOpenTag as Function1<Any?, Unit>,
                        onLinkClick as Function1<Any?, Unit>,
                        onTitlePositioned as Function1<Any?, Unit>,
                        OffsetKt.`padding_VpY3zN4$default`(modifierCompanion, 20f, 0.0f, 2),
                        composer,
                        24576,
                    )
                }
            }
            // Here detail is an AudioAd, onOpenTag is a State for the artwork layer, onLinkClick
            // is a PlayerController and onTitlePositioned is a MutableState holding a
            // PlayerSnapshot.
            1 -> {
                val composer = rawComposer as ComposerImpl
                val intValue = (rawChanged as Number).toInt()
                if ((intValue and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The modifier takes the full width and then gets top padding of 4.
                    val paddedModifier = OffsetKt.`padding_qDBjuR0$default`(
                        SizeKt.fillMaxWidth(modifierCompanion, 1.0f), 0.0f, 4f, 0.0f, 0.0f, 13,
                    )
                    // Children of this box are centred unless they set their own alignment, as the
                    // skip badge does.
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.Center, false)
                    val compoundKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalScope = composer.currentCompositionLocalScope()
                    val materializedModifier = Modifier_jvmKt.materializeModifier(composer, paddedModifier)
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    // The node must be started before its measure policy, locals, key hash and
                    // modifier are set. It stays open while the children below are emitted and is
                    // closed only by end(true) at the end of this branch.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        // A new node is created only while inserting; on recomposition the
                        // existing node is reused.
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(
                        composer, currentCompositionLocalScope, `ComposeUiNode$Companion`.SetResolvedCompositionLocals,
                    )
                    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    // The key hash helper runs only while inserting or when the remembered value
                    // differs from the current compound key hash.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materializedModifier, `ComposeUiNode$Companion`.SetModifier)
                    val boxScopeInstance = BoxScopeInstance.INSTANCE
                    val audioAd = detail as AudioAd
                    // A blank imageUrl, meaning empty or whitespace only, falls back to the
                    // snapshot's artworkUrl. For example, "  " shows the player's artwork instead.
                    var artworkUrl = audioAd.imageUrl
                    val blank = artworkUrl.isBlank()
                    val snapshotState: State<*> = onTitlePositioned as MutableState<*>
                    if (blank) {
                        PlayerScreenKt.SLEEP_TIMER_MINUTE_OPTIONS
                        artworkUrl = (snapshotState.value as PlayerSnapshot).artworkUrl
                    }
                    // The artwork takes 94% of the width and is kept square by the aspect ratio of
                    // 1.
                    val artworkModifier = OffsetKt.`aspectRatio$default`(SizeKt.fillMaxWidth(modifierCompanion, 0.94f), 1.0f)
                    // The layer lambda is remembered inside its own replace group. It is rebuilt
                    // only when the state object changes or the slot is still empty, and
                    // end(false) closes that group.
                    composer.startReplaceGroup(225299426)
                    val state = onOpenTag as State<*>
                    val changed = composer.changed(state)
                    var layerBlock = composer.rememberedValue()
                    if (changed || layerBlock === empty) {
                        layerBlock = `PlayerScreenKt$$ExternalSyntheticLambda7`(state, 2)
                        composer.updateRememberedValue(layerBlock)
                    }
                    val layerFunction = layerBlock as Function1<Any?, Unit>
                    composer.end(false)
                    // The modifier chain applies the remembered graphics layer first, then a
                    // shadow of 26 clipped to a rounded shape with a corner size of 22.
                    Okio.Artwork(
                        artworkUrl,
                        ClipKt.`shadow_s4CzXII$default`(
                            ColorKt.graphicsLayer(artworkModifier, layerFunction),
                            26f,
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(22f),
                            0L,
                            0L,
                            24,
                        ),
                        22f,
                        null,
                        composer,
                        384,
                        8,
                    )
                    PlayerScreenKt.SLEEP_TIMER_MINUTE_OPTIONS
                    // The snapshot state is read twice here, once for the skip flag and once for
                    // the countdown values.
                    val adSkipAvailable = (snapshotState.value as PlayerSnapshot).adSkipAvailable
                    val playerSnapshot = snapshotState.value as PlayerSnapshot
                    // Integer division truncates. For example, with a 5 s skip threshold and 2300
                    // ms of progress, (5000 - 2300) / 1000 = 2, and the next line makes it 3.
                    val remainingSeconds =
                        (playerSnapshot.adSkipAfterSeconds * 1000L - playerSnapshot.adProgressMs) / 1000L
                    // Past the threshold the difference goes negative and is coerced to 0, so the
                    // badge value never drops below 1. For example, 6000 ms of progress gives -1,
                    // then 0, then 1.
                    val secondsLeft = remainingSeconds.coerceAtLeast(0L).toInt() + 1
                    // The skip callback is remembered in its own replace group and rebuilt only
                    // when a different PlayerController instance arrives.
                    composer.startReplaceGroup(225325259)
                    val playerController = onLinkClick as PlayerController
                    val changedInstance = composer.changedInstance(playerController)
                    var skipAdReference = composer.rememberedValue()
                    if (changedInstance || skipAdReference === empty) {
                        // The reference is bound to playerController, so invoking it calls that
                        // controller's skipAd.
                        skipAdReference = `OnBackPressedDispatcher$addCallback$1`(
                            0, playerController, PlayerController::class.java, "skipAd", "skipAd()V", 0, 21,
                        )
                        composer.updateRememberedValue(skipAdReference)
                    }
                    val functionReference = skipAdReference as FunctionReferenceImpl
                    composer.end(false)
                    // The badge is placed at the box's top end with 14 of padding. It gets the
                    // countdown, the skip flag and the remembered skip callback.
                    PlayerScreenKt.AdSkipBadge(
                        secondsLeft,
                        0,
                        composer,
                        OffsetKt.padding_3ABfNKs(boxScopeInstance.align(modifierCompanion, `Alignment$Companion`.TopEnd), 14f),
                        functionReference as Function0<Unit>,
                        adSkipAvailable,
                    )
                    // This closes the box node started earlier in this branch.
                    composer.end(true)
                }
            }
            // Here detail is an AudioAd, onLinkClick is a Context, onOpenTag is an ArtworkPalette
            // and onTitlePositioned holds the PlayerSnapshot.
            2 -> {
                val composer = rawComposer as ComposerImpl
                val intValue = (rawChanged as Number).toInt()
                if ((intValue and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    PlayerScreenKt.SLEEP_TIMER_MINUTE_OPTIONS
                    val playerSnapshot = (onTitlePositioned as MutableState<*>).value as PlayerSnapshot
                    val adDurationMs = playerSnapshot.adDurationMs
                    // The fraction falls back to 0 when the duration is 0 or negative, which
                    // avoids dividing by zero. For example, 7500 ms of 30000 ms gives 0.25.
                    val adProgress = if (adDurationMs > 0L) playerSnapshot.adProgressMs.toFloat() / adDurationMs else 0.0f
                    composer.startReplaceGroup(-1237531025)
                    val audioAd = detail as AudioAd
                    val changed = composer.changed(audioAd)
                    val context = onLinkClick as Context
                    // The non-short-circuit or makes both comparisons run every time, since each
                    // changed call reads and updates its own remembered slot.
                    val changedAny = changed or composer.changedInstance(context)
                    var adAction = composer.rememberedValue()
                    // The click action is rebuilt when either the ad or the context changes, and
                    // is otherwise reused from the slot.
                    if (changedAny || adAction === empty) {
                        adAction = `HomeScreenKt$$ExternalSyntheticLambda0`(audioAd, context)
                        composer.updateRememberedValue(adAction)
                    }
                    val onAdClick = adAction as Function0<Unit>
                    composer.end(false)
                    // The palette comes from onOpenTag, and the remembered action becomes the ad
                    // click handler.
                    PlayerScreenKt.AdInfoSection(audioAd, adProgress, onOpenTag as ArtworkPalette, onAdClick, composer, 0)
                }
            }
            // Here detail is a ContentSection whose title heads the rail. onOpenTag is the item
            // list, onLinkClick takes two arguments, and onTitlePositioned is a no-argument
            // callback.
            3 -> {
                val composer = rawComposer as ComposerImpl
                val intValue = (rawChanged as Number).toInt()
                if ((intValue and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    HexFormatKt.ExploreContentRail(
                        (detail as ContentSection).title,
                        onOpenTag as List<*>,
                        onLinkClick as Function2<Any?, Any?, Unit>,
                        null,
                        onTitlePositioned as Function0<Unit>,
                        composer,
                        0,
                        8,
                    )
                }
            }
            else -> {
                // Here detail is the nullable value text of the first row, and the three function
                // values are the click handlers of the three rows, in order.
                val composer = rawComposer as ComposerImpl
                val intValue = (rawChanged as Number).toInt()
                if ((intValue and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Builds the rounded speed icon once and caches it.
                    var imageVector = MathKt._speed
                    // The vector is built only on the first run while the shared cache field is
                    // null; every later run reuses the cached instance.
                    if (imageVector == null) {
                        // The icon uses a 24 by 24 size and viewport.
                        val builder = `ImageVector$Builder`("Rounded.Speed", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                        val black = Color.Black
                        val firstFill = SolidColor(black)
                        // The first path mixes builder calls with ArcTo nodes added directly to
                        // the builder's node list. Every node lands in call order, so moving any
                        // line changes the outline; that same list is then given to addPath.
                        val pathBuilder = `Scale$$ExternalSyntheticOutline0`.m(19.46f, 10.0f)
                        pathBuilder.arcToRelative(1.0f, 1.0f, -0.07f, 1.0f, false)
                        pathBuilder.arcToRelative(7.55f, 7.55f, 0.52f, 1.81f, true)
                        pathBuilder.arcToRelative(8.0f, 8.0f, -0.69f, 4.73f, true)
                        pathBuilder.arcToRelative(1.0f, 1.0f, -0.89f, 0.53f, true)
                        pathBuilder.horizontalLineTo(5.68f)
                        pathBuilder.arcToRelative(1.0f, 1.0f, -0.89f, -0.54f, true)
                        val firstPathNodes = pathBuilder.namesAndValues
                        firstPathNodes.add(`PathNode$ArcTo`(8.0f, 8.0f, 0.0f, false, true, 13.0f, 6.06f))
                        pathBuilder.arcToRelative(7.69f, 7.69f, 2.11f, 0.56f, true)
                        pathBuilder.arcToRelative(1.0f, 1.0f, 1.0f, -0.07f, false)
                        pathBuilder.arcToRelative(1.0f, 1.0f, -0.17f, -1.76f, false)
                        firstPathNodes.add(`PathNode$ArcTo`(10.0f, 10.0f, 0.0f, false, false, 3.35f, 19.0f))
                        pathBuilder.arcToRelative(2.0f, 2.0f, 1.72f, 1.0f, false)
                        pathBuilder.horizontalLineToRelative(13.85f)
                        pathBuilder.arcToRelative(2.0f, 2.0f, 1.74f, -1.0f, false)
                        pathBuilder.arcToRelative(10.0f, 10.0f, 0.55f, -8.89f, false)
                        pathBuilder.arcToRelative(1.0f, 1.0f, -1.75f, -0.11f, false)
                        pathBuilder.close()
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, firstPathNodes, 0, firstFill)
                        val secondFill = SolidColor(black)
                        // The second path is written directly as move, relative arc, relative line
                        // and close nodes, with no builder.
                        val secondPathNodes = ArrayList<Any>(32)
                        secondPathNodes.add(`PathNode$MoveTo`(10.59f, 12.59f))
                        secondPathNodes.add(`PathNode$RelativeArcTo`(2.0f, 2.0f, 0.0f, false, false, 2.83f, 2.83f))
                        secondPathNodes.add(`PathNode$RelativeLineTo`(5.66f, -8.49f))
                        secondPathNodes.add(`PathNode$Close`.INSTANCE)
                        `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, secondPathNodes, 0, secondFill)
                        imageVector = builder.build()
                        // Storing the vector in the shared field keeps later runs from rebuilding
                        // it.
                        MathKt._speed = imageVector
                    }
                    // Each label is looked up by its key, and the second argument is the text used
                    // as a fallback.
                    val speedLabel = AppTextsKt.tx("video.bc60b2", "\u0633\u0631\u0639\u062a \u067e\u062e\u0634")
                    val onSpeedClick = onOpenTag as Function0<Unit>
                    // Only this row shows a value text, taken from detail. Its click runs
                    // onOpenTag.
                    VideoPlayerScreenKt.OptionRow_yrwZFoE(imageVector, speedLabel, detail as String?, onSpeedClick, 0L, composer, 0, 16)
                    // This row has no value text and runs onLinkClick when clicked.
                    VideoPlayerScreenKt.OptionRow_yrwZFoE(
                        FileTypes.getInfo(),
                        AppTextsKt.tx(
                            "video.4e0f05",
                            "\u062c\u0632\u0626\u06cc\u0627\u062a \u0648 \u0639\u0648\u0627\u0645\u0644",
                        ),
                        null,
                        onLinkClick as Function0<Unit>,
                        0L,
                        composer,
                        384,
                        16,
                    )
                    // This row has no value text and runs onTitlePositioned when clicked.
                    VideoPlayerScreenKt.OptionRow_yrwZFoE(
                        Preconditions.getOpenInNew(),
                        AppTextsKt.tx(
                            "video.66b0e2",
                            "\u067e\u062e\u0634 \u0628\u0627 \u0628\u0631\u0646\u0627\u0645\u0647 \u062f\u06cc\u06af\u0631",
                        ),
                        null,
                        onTitlePositioned as Function0<Unit>,
                        0L,
                        composer,
                        384,
                        16,
                    )
                    // A fixed spacer of height 16 follows the three rows.
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 16f))
                }
            }
        }
        return Unit
    }
}
