package com.galvirel.app.feature.blog

import com.galvirel.app.ui.components.ComposableSlot1
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.navigation.NavActionCallback
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appText

/**
 * The constant contents of the blog screens, in the order of their declaration in this package.
 */
object `ComposableSingletons$BlogScreenKt` {
    @JvmField val lambda_1 = emptyBlogItem
    @JvmField val lambda_2 = loadingItem
    @JvmField val lambda_3 = searchFilterTitleItem
    @JvmField val lambda_4 = blogOnlyLabel
    @JvmField val lambda_5 = searchIcon
    @JvmField val lambda_6 = clearSearchIcon
    @JvmField val lambda_7 = dividerItem
    @JvmField val lambda_8 = clearAllFiltersIcon
    @JvmField val lambda_9 = shareIcon
    @JvmField val lambda_10 = openInBrowserLabel
    @JvmField val lambda_11 = cancelLabel
    @JvmField val lambda_12 = exitAppLabel
    @JvmField val lambda_13 = relatedPostsTitleItem
}

/** The list items of the blog list, under the names the video screen's copy of that list uses. */
object ComposableSingletons {
    val emptyPostsContent = emptyBlogItem
    val loadingMoreContent = loadingItem
}

/** The lazy list key of a post (its id), under the name the video screen uses. */
typealias BlogScreenItem = BlogPostIdReference

/** The state-writing click callbacks, under the name the filter sheet slots use. */
typealias `BlogScreenKt$$ExternalSyntheticLambda22` = BlogScreenLambda22

/** The state-writing one-argument callbacks, under the name the filter sheet slots use. */
typealias `BlogScreenKt$$ExternalSyntheticLambda28` = BlogScreenLambda28

/** A titled part of the filter sheet. */
@Composable
fun SheetFilterSection(title: String, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(title, modifier = Modifier.padding(horizontal = 20.dp), color = appText, fontWeight = FontWeight.Bold)
        content()
    }
}

/**
 * The search field of the filter sheet. The keyboard's search action applies the sheet at once:
 * the uiState filters with the typed [search], the chosen [category] and [order].
 */
class BlogFilterSearchLambda(
    private val onApply: Function1<*, *>,
    private val uiState: BlogUiState,
    private val search: MutableState<*>,
    private val category: MutableState<*>,
    private val order: MutableState<*>,
) : ComposableSlot1<LazyItemScope>() {
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun Content(scope: LazyItemScope) {
        OutlinedTextField(
            value = search.value as String,
            onValueChange = { (search as MutableState<String>).value = it },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
            label = blogOnlyLabel,
            leadingIcon = searchIcon,
            // The clear button shows only once the text has a visible character.
            trailingIcon = {
                if ((search.value as String).isNotBlank()) {
                    IconButton(
                        onClick = remember(search) { `BlogScreenKt$$ExternalSyntheticLambda22`(search, 8) as () -> Unit },
                        content = clearSearchIcon,
                    )
                }
            },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { NavActionCallback(onApply, uiState, category, search, order, 1)() }),
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = appText),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = appPrimary,
                unfocusedBorderColor = appBorder,
                focusedLabelColor = appPrimary,
                unfocusedLabelColor = appMuted,
                cursorColor = appPrimary,
            ),
        )
    }
}

/** The order part of the filter sheet: one chip per [BlogOrder], the chosen one in [order]. */
class BlogFilterOrderLambda(
    private val order: MutableState<*>,
    private val classId: Int,
) : ComposableSlot1<LazyItemScope>() {
    @Composable
    override fun Content(scope: LazyItemScope) {
        SheetFilterSection(tx("blog.bd3488", "\u062a\u0631\u062a\u06cc\u0628 \u0646\u0645\u0627\u06cc\u0634")) {
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = remember(order) { `BlogScreenKt$$ExternalSyntheticLambda28`(order as MutableState<Any?>, 3) as LazyListScope.() -> Unit },
            )
        }
    }
}
