/*
 * Compose body that draws an icon button which opens url in another app when tapped. The click
 * lambda lives in the composer's remembered slot and is rebuilt only when context or url changes.
 * The button's content is a tracked composable lambda wrapping AppDrawerSocialIconButtonContent
 * with the same icon and description.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_INTERFACE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_RECEIVER_TYPE")

package com.galvirel.app.ui.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.composableLambda

class AppDrawerSocialIconButtonAction(
    val context: Context,
    val url: String,
    val icon: Int,
    val contentDescription: String,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(untypedComposer: Any?, intFlag: Any?): Any? {
        val composerImpl = untypedComposer as ComposerImpl
        val flags = (intFlag as Number).toInt()
        // The body runs unless the low two flag bits equal 2 while the composer is skipping: flags
        // 2 while skipping skips, flags 3 or a non-skipping composer draws.
        val drawable = flags and 3 != 2 || !composerImpl.skipping
        if (drawable) {
            // The replace group holds the remembered click lambda, and endReplaceGroup must close
            // it before the button is emitted.
            composerImpl.startReplaceGroup(-1927190308)
            // Both checks run before the test, so each records its current value on every pass; on
            // first composition the slot is Composer.Empty and the lambda is always built.
            val changedInstance = composerImpl.changedInstance(this.context)
            val changed = composerImpl.changed(this.url)
            var rememberedValue = composerImpl.rememberedValue()
            if (changedInstance or changed || rememberedValue === Composer.Empty) {
                val context: Context = this.context
                val url = this.url
                // Opens the link in an external app.
                rememberedValue = {
                    val uri = Uri.parse(url)
                    val intent = Intent("android.intent.action.VIEW", uri)
                    try {
                        // If no app can handle the link, the exception is swallowed and the tap
                        // does nothing.
                        context.startActivity(intent)
                    } catch (_: ActivityNotFoundException) {
                    }
                }

                composerImpl.updateRememberedValue(rememberedValue)
            }
            val onClick = rememberedValue as Function0<Unit>
            composerImpl.endReplaceGroup()
            val composableLambda =
                composableLambda(
                    composerImpl,
                    -175669032,
                    true,
                    AppDrawerSocialIconButtonContent(
                        this.contentDescription,
                        this.icon
                    ),
                )
            runComposable(composerImpl, 0) {
                IconButton(
                    onClick,
                    content = composableLambda as @Composable () -> Unit,
                )
            }
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
