@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.ui.theme.ColorKt
import okio.Okio

/**
 * Navigation destination content for the profile subscription page, run by the nav host with the
 * transition scope, back stack entry, composer and change flags.
 */
class AppNavGraphMusicSaraShellPage19(
    val handleBack: () -> Unit,
    val pendingAuthTarget: MutableState<String?>,
    val accessState: MutableState<AccessState>,
    val navController: NavHostController,
) : Function4<AnimatedContentScopeImpl, NavBackStackEntry, ComposerImpl, Number, Unit> {
    override fun invoke(
        contentTransitionScope: AnimatedContentScopeImpl,
        it: NavBackStackEntry,
        composer: ComposerImpl,
        changed: Number,
    ) {
        val handleBack = handleBack
        val pendingAuthTarget = pendingAuthTarget
        val accessState = accessState
        val navController = navController
        // Full-size box on the app background, top-start aligned
        val modifier =
            ImageKt.background_bw27NRU(
                SizeKt.FillWholeMaxSize,
                ColorKt.getAppBackground(composer),
                androidx.compose.ui.graphics.ColorKt.RectangleShape,
            )
        val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
        val compoundKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalScope()
        val materialized = Modifier_jvmKt.materializeModifier(composer, modifier)
        val constructor = `ComposeUiNode$Companion`.Constructor
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, boxPolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
        val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        // The key hash is written only on first insertion or when the stored hash differs, so an
        // unchanged node gets no redundant update.
        if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
            `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, materialized, `ComposeUiNode$Companion`.SetModifier)
        composer.startReplaceGroup(1998134015)
        // Uses non-short-circuit `or` so every changed check runs and records its slot on each
        // pass; skipping one would shift later remembered slots.
        val invalid =
            composer.changed(pendingAuthTarget) or
                composer.changed(accessState) or
                composer.changedInstance(navController)
        var onOpenProfileSubscription = composer.rememberedValue()
        // Empty marks a slot never written, so the first composition always builds the callback;
        // afterwards it is rebuilt only when an input changed.
        if (invalid || onOpenProfileSubscription === `Composer$Companion`.Empty) {
            onOpenProfileSubscription =
                `AppNavGraphKt$MusicSaraShell$11$1$1$1$1$1$1$5$1$8$$ExternalSyntheticLambda1`(
                    navController,
                    pendingAuthTarget,
                    accessState,
                    1,
                )
            composer.updateRememberedValue(onOpenProfileSubscription)
        }
        val onOpenSubscription = onOpenProfileSubscription as () -> Unit
        // Closes the replace group around the remembered callback; it must close before the screen
        // call so the groups stay nested.
        composer.end(false)
        Okio.ProfileSubscriptionScreen(handleBack, onOpenSubscription, null, null, composer, 0)
        // Closes the node group opened by startReusableNode; the box content ends here.
        composer.end(true)
    }
}
