/*
 * Supplies the behavior for three captured callbacks that share six untyped slots. Each
 * constructor places its values into owner, dependency, target, extra and the two MutableState
 * fields in its own layout. Kind 0 runs when a drawer route is chosen and decides between auth,
 * top-level and pushed navigation. Kinds 1 and 2 receive a LazyListScope and append items whose
 * bodies are other lambda classes wrapped by composableLambdaInstance. The casts in invoke depend
 * on each constructor's layout, so reordering a delegation breaks the matching branch.
 */
package com.galvirel.app.ui.navigation

import com.galvirel.app.ui.components.composable
import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavHostController
import com.galvirel.app.feature.blog.BlogArticleLambda
import com.galvirel.app.feature.blog.BlogOrder
import com.galvirel.app.feature.blog.BlogFilterOrderLambda
import com.galvirel.app.feature.blog.BlogFilterSearchLambda
import com.galvirel.app.feature.blog.BlogFilterSheetLambda
import com.galvirel.app.feature.blog.BlogUiState
import com.galvirel.app.feature.blog.`ComposableSingletons$BlogScreenKt`
import com.galvirel.app.feature.profile.ProfileSettingsItemLambda
import com.galvirel.app.feature.profile.ProfileSettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shared body of three captured lambdas: the drawer's close-and-navigate handler (kind 0),
 * the blog filter sheet's list content (kind 1) and the profile settings list content (kind 2).
 */
class NavGraphContentLambda private constructor(
    private val kind: Int,
    private val owner: Any?,
    private val dependency: Any?,
    private val target: Any?,
    private val extra: Any?,
    private val leadingState: MutableState<*>,
    private val trailingState: MutableState<*>,
) : Function1<Any?, Unit> {

    /**
     * Kind 2: owner holds the view model, dependency the context, target contextState and extra
     * extraState.
     */
    constructor(
        leadingState: MutableState<*>,
        trailingState: MutableState<*>,
        viewModel: ProfileSettingsViewModel,
        context: Context,
        contextState: MutableState<*>,
        extraState: MutableState<*>,
    ) : this(2, viewModel, context, contextState, extraState, leadingState, trailingState)

    /**
     * Kind 1: owner holds uiState, dependency onApply, target orderState and extra onClose.
     * filterState and categoryState become the leading and trailing states.
     */
    constructor(
        filterState: MutableState<*>,
        onApply: Function1<*, *>,
        uiState: BlogUiState,
        categoryState: MutableState<*>,
        orderState: MutableState<*>,
        onClose: () -> Unit,
    ) : this(1, uiState, onApply, orderState, onClose, filterState, categoryState)

    /**
     * Kind 0: owner holds the scope, dependency isTopLevel, target the controller and extra the
     * drawer. The auth and session states fill the leading and trailing slots.
     */
    constructor(
        scope: CoroutineScope,
        isTopLevel: (String) -> Boolean,
        navController: NavHostController,
        drawerState: DrawerState,
        authState: MutableState<*>,
        sessionState: MutableState<*>,
    ) : this(0, scope, isTopLevel, navController, drawerState, authState, sessionState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (kind) {
            // Closes the drawer, then routes to auth, a top-level tab or a pushed screen.
            0 -> {
                val route = arg as String
                // The drawer closes in a launched coroutine, so the navigation below starts at
                // once without waiting for the close to finish.
                val drawerState = extra as DrawerState
                (owner as CoroutineScope).launch { drawerState.close() }
                val navController = target as NavHostController
                // Order matters here. The login and register routes are matched before the
                // musicSaraShellNeedsAuth check, and that check runs before the top-level test. A
                // route that both needs auth and is top-level therefore goes to openAuth with the
                // route.
                when {
                    route == "profile/login" ->
                        navController.openAuth(leadingState, trailingState)
                    route == "profile/register" ->
                        navController.openAuth(leadingState, trailingState, register = true)
                    musicSaraShellNeedsAuth(trailingState, route) ->
                        navController.openAuth(leadingState, trailingState, route)
                    (dependency as (String) -> Boolean)(route) -> navigateToTopLevel(navController, route)
                    else -> navigatePushed(navController, route, singleTop = true)
                }
            }
            1 -> {
                val content = arg as LazyListScope
                // Keys must be unique within the list, because LazyColumn throws on a duplicate
                // key. Each string here is used once, and stable keys keep item state across
                // recompositions.
                content.item(
                    key = "title",
                    content = composable<@Composable LazyItemScope.() -> Unit>(`ComposableSingletons$BlogScreenKt`.lambda_3),
                )
                val onApply = dependency as Function1<*, *>
                val uiState = owner as BlogUiState
                val orderState = target as MutableState<*>
                // The search item receives onApply, uiState, the filter and category states, and
                // the order state.
                val search = BlogFilterSearchLambda(onApply, uiState, leadingState, trailingState, orderState)
                content.item(
                    key = "search",
                    content = composable<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(817428113, true, search)),
                )
                val order = BlogFilterOrderLambda(orderState, 0)
                content.item(
                    key = "order",
                    content = composable<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(646588656, true, order)),
                )
                // The categories item is added only for a non-empty category list, so the sheet
                // has five or six items.
                if (uiState.categories.isNotEmpty()) {
                    val categories = BlogArticleLambda(uiState, 3, trailingState)
                    content.item(
                        key = "categories",
                        content = composable<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(210674157, true, categories)),
                    )
                }
                content.item(
                    key = "divider",
                    content = composable<@Composable LazyItemScope.() -> Unit>(`ComposableSingletons$BlogScreenKt`.lambda_7),
                )
                // These generic casts are unchecked. A state that holds another type fails only
                // when the actions item reads it.
                val actions = BlogFilterSheetLambda(
                    onApply,
                    uiState,
                    leadingState as MutableState<String>,
                    trailingState as MutableState<String>,
                    orderState as MutableState<BlogOrder>,
                    extra as () -> Unit,
                )
                content.item(
                    key = "actions",
                    content = composable<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(304909742, true, actions)),
                )
            }
            else -> {
                // Any kind other than 0 and 1 lands here and adds five items without keys, so the
                // list identifies them by index.
                val content = arg as LazyListScope
                val first = ProfileSettingsItemLambda(leadingState as MutableState<Any?>, trailingState as MutableState<Any?>, 0)
                content.item(
                    content = composable<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(-361815986, true, first)),
                )
                val second = ProfileSettingsItemLambda(leadingState as MutableState<Any?>, trailingState as MutableState<Any?>, 1)
                content.item(
                    content = composable<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(1007566149, true, second)),
                )
                val viewModelItem = BlogArticleLambda(owner as ProfileSettingsViewModel, 9, trailingState)
                content.item(
                    content = composable<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(-1227478650, true, viewModelItem)),
                )
                // The context item reads contextState from target rather than from the shared
                // leading or trailing states.
                val contextItem = BlogArticleLambda(dependency as Context, 10, target as MutableState<*>)
                content.item(
                    content = composable<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(832443847, true, contextItem)),
                )
                // The last item pairs trailingState with extraState, not leadingState, unlike the
                // first two items.
                val last = ProfileSettingsItemLambda(trailingState as MutableState<Any?>, extra as MutableState<Any?>, 2)
                content.item(
                    content = composable<@Composable LazyItemScope.() -> Unit>(composableLambdaInstance(-1402600952, true, last)),
                )
            }
        }
    }
}
