/*
 * Shows the profile subscription page inside a full-size box painted with the app background. When
 * invoked with the animated scope, back-stack entry and composer, it creates or reuses the box's
 * layout node and composes ProfileSubscriptionScreen inside it. handleBack goes straight to the
 * screen. navController, pendingAuthTarget and accessState are packed into one remembered action,
 * which is rebuilt only when one of those inputs changes. Composer calls must stay paired:
 * startReusableNode with endNode, and startReplaceGroup with endReplaceGroup.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.galvirel.app.core.policy.AccessState
import com.galvirel.app.feature.profile.ProfileSubscriptionScreen
import com.galvirel.app.ui.theme.ColorKt

class AppNavGraphMusicSaraShellPage19(
    val handleBack: () -> Unit,
    val pendingAuthTarget: MutableState<String?>,
    val accessState: MutableState<AccessState>,
    val navController: NavHostController,
) : Function4<AnimatedContentScope, NavBackStackEntry, ComposerImpl, Number, Unit> {
    override fun invoke(
        contentTransitionScope: AnimatedContentScope,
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
            Modifier.fillMaxSize().background(
                ColorKt.getAppBackground(composer),
                RectangleShape,
            )
        val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        val compoundKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = composer.materialize(modifier)
        val constructor = ComposeUiNode.Constructor
        composer.startReusableNode()
        // On the first composition of this slot a new layout node is created; on later passes the
        // existing node is reused and only updated by the setters below.
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(boxPolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is written only on insert or when it differs from the cached value, so an
        // unchanged hash costs no node update.
        if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
            composer.updateRememberedValue(compoundKeyHash); composer.apply(compoundKeyHash, setKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
        composer.startReplaceGroup(1998134015)
        // Non-short-circuit or keeps all three checks running every pass; each check reads a slot,
        // and skipping one would shift every slot read after it.
        val invalid =
            composer.changed(pendingAuthTarget) or
                composer.changed(accessState) or
                composer.changedInstance(navController)
        var onOpenProfileSubscription = composer.rememberedValue()
        // Example: the first pass finds Composer.Empty and builds the action; a later pass with
        // the same three inputs has invalid false and a stored action, so the screen receives the
        // same instance.
        if (invalid || onOpenProfileSubscription === Composer.Empty) {
            onOpenProfileSubscription =
                ProfileNavigationAction(
                    navController,
                    pendingAuthTarget,
                    accessState,
                    1,
                )
            composer.updateRememberedValue(onOpenProfileSubscription)
        }
        val onOpenSubscription = onOpenProfileSubscription as () -> Unit
        composer.endReplaceGroup()
        runComposable(composer, 0) { ProfileSubscriptionScreen(handleBack, onOpenSubscription) }
        // Closes the node opened by startReusableNode, ending the box that holds the screen.
        composer.endNode()
    }
}
