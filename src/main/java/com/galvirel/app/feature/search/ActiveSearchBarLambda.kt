/*
 * Packs six small pieces of composable UI into one (Composer, Int) function object, and classId
 * picks which one runs when invoke is called. The four generic fields are untyped slots whose real
 * type depends on classId. For example, focusRequester holds a FocusRequester in cases 0 and 4, an
 * ArrayList in case 1, a SoftwareKeyboardController in case 2, AppHaptics in case 3 and a
 * FollowedArtistsViewModel in the last case. invoke casts each slot to the type its case expects
 * and hands a composable block to render, which calls it with the given Composer. A slot holding
 * the wrong type for its classId fails with a ClassCastException only when that case runs.
 */
package com.galvirel.app.feature.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.model.CollectionDetail
import com.galvirel.app.core.model.ContentSummary
import com.galvirel.app.core.text.tx
import com.galvirel.app.feature.profile.ArtistFollowCard
import com.galvirel.app.feature.profile.CenterLoader
import com.galvirel.app.feature.profile.EmptyState
import com.galvirel.app.feature.profile.ErrorBlock
import com.galvirel.app.feature.profile.FollowedArtistsUiState
import com.galvirel.app.feature.profile.FollowedArtistsViewModel
import com.galvirel.app.feature.profile.FollowedPlaylistsViewModel
import com.galvirel.app.feature.profile.LoginRedirect
import com.galvirel.app.ui.haptics.AppHaptics
import com.galvirel.app.ui.navigation.LocalBottomChromeInset
import com.galvirel.app.ui.theme.appMuted
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appText

/**
 * All fields are val and are read again on every invocation, so showing different values needs a
 * new instance.
 */
@Suppress("unused")
class ActiveSearchBarLambda(
    val focusRequester: Any?,
    val onSubmit: Any?,
    val query: Any?,
    val onQueryChange: Any?,
    val classId: Int,
) : (Composer, Int) -> Unit {
    /**
     * Builds the keyboard-controller search bar by fixing classId to 2. The controller is stored
     * in the focusRequester slot, and onSubmit becomes the trailing button's action.
     */
    constructor(focusRequester: SoftwareKeyboardController?, query: String, onQueryChange: (String) -> Unit, onSubmit: () -> Unit) : this(
        focusRequester = focusRequester,
        onSubmit = onSubmit,
        query = query,
        onQueryChange = onQueryChange,
        classId = 2,
    )

    // The Any? cast selects the primary constructor instead of this one.
    constructor(onSubmit: Any?, focusRequester: Any?, query: Any?, onQueryChange: Function1<*, *>, classId: Int) : this(
        focusRequester = focusRequester,
        onSubmit = onSubmit,
        query = query,
        onQueryChange = onQueryChange as Any?,
        classId = classId,
    )

    // Runs a composable block from this plain (Composer, Int) function.
    @Suppress("UNCHECKED_CAST")
    private fun render(composer: Composer, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Each branch starts with the same skip check and then renders. Any classId other than 0
        // to 4, including negative ones, falls through to the followed-artists screen.
        when (classId) {
        0 -> {
    // When the low two bits of changed equal 2 and the composer reports it can skip, the group is
    // skipped and its earlier output is kept, so nothing below runs.
    if ((changed and 3) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
        return
    }

    render(composer) {
    Row(
        modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Default.Search, null, tint = appMuted)
        Spacer(Modifier.width(10.dp))
        // Focus is bound to the FocusRequester held in focusRequester, so a caller can request
        // focus. The keyboard's Search action calls onSubmit with no arguments and leaves the
        // query unchanged.
        BasicTextField(
            value = query as String,
            onValueChange = onQueryChange as (String) -> Unit,
            modifier = Modifier
                .weight(1f)
                .focusRequester(focusRequester as FocusRequester),
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { (onSubmit as () -> Unit)() }),
            singleLine = true,
            cursorBrush = SolidColor(appPrimary),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The decoration box only places the raw field at the vertical center of its
                    // start edge. No placeholder is drawn, so an empty query shows just the
                    // cursor.
                    innerTextField()
                }
            },
        )
        // The trailing button clears the query through onQueryChange,
        // and only appears for non-blank text.
        if (query.isNotBlank()) {
            Spacer(Modifier.width(8.dp))
            Surface(
                modifier = Modifier.clickable { (onQueryChange as (String) -> Unit)("") },
                shape = RoundedCornerShape(14.dp),
                color = appPrimary,
            ) {
                Icon(Icons.Default.Close, null, tint = Color.Black)
            }
        }
    }
    }

        }
        1 -> {
    if ((changed and 3) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
        return
    }

    // Here focusRequester carries the item list and query carries the target CollectionDetail. An
    // empty list renders nothing, so no button appears.
    val items = focusRequester as ArrayList<*>
    if (items.isNotEmpty()) {
        render(composer) {
        // On click, onSubmit receives the collection and the same list instance that was read
        // during composition.
        TextButton(
            onClick = {
                (onSubmit as (CollectionDetail, List<*>) -> Unit)(query as CollectionDetail, items)
            },
            colors = ButtonDefaults.textButtonColors(contentColor = appText),
        ) {
            Text(tx("search.9e37c1", "افزودن صفحه"), fontWeight = FontWeight.SemiBold)
        }
        }
    }

        }
        2 -> {
    if ((changed and 3) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
        return
    }

    // The controller may be null, and every use goes through ?., so a missing controller only
    // means the keyboard is not hidden.
    val searchKeyboard = focusRequester as SoftwareKeyboardController?
    render(composer) {
    Row(
        modifier = Modifier.fillMaxWidth().height(50.dp).padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.Default.Search, null, tint = appMuted)
        Spacer(Modifier.width(10.dp))
        // Unlike case 0, this field has no focus binding, and its Search action only hides the
        // keyboard without submitting.
        BasicTextField(
            value = query as String,
            onValueChange = onQueryChange as (String) -> Unit,
            modifier = Modifier.weight(1f),
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { searchKeyboard?.hide() }),
            singleLine = true,
            cursorBrush = SolidColor(appPrimary),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    innerTextField()
                }
            },
        )
        // The trailing button hides the keyboard first and then calls onSubmit. onQueryChange is
        // never called from here, so any change to the text must come from the onSubmit callback.
        if ((query as String).isNotBlank()) {
            IconButton(
                onClick = {
                    searchKeyboard?.hide()
                    (onSubmit as () -> Unit)()
                },
                modifier = Modifier.size(28.dp),
            ) { Icon(Icons.Default.Close, null, tint = appMuted) }
        }
    }
    }

        }
        3 -> {
    if ((changed and 3) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
        return
    }

    // The slots here are AppHaptics, a FollowedPlaylistsViewModel, the ContentSummary to remove
    // and a MutableState that is cleared afterwards. The label uses the theme's error color.
    render(composer) {
    // Order on click: haptic feedback, then unfollow with the item, then the state is cleared
    // to null.
    TextButton(
        onClick = {
            (focusRequester as AppHaptics).tap()
            (onSubmit as FollowedPlaylistsViewModel).unfollow(query as ContentSummary)
            (onQueryChange as MutableState<ContentSummary?>).value = null
        },
        colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
    ) { Text(tx("profile.aa7054", "حذف")) }
    }

        }
        4 -> {
    if ((changed and 3) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
        return
    }

    // The Box uses the interaction source from onSubmit and draws no indication. A tap anywhere
    // across its width therefore moves focus to the field without a ripple.
    val searchFocusForMask = focusRequester as FocusRequester
    render(composer) {
    Box(
        modifier = Modifier.fillMaxWidth().clickable(
            interactionSource = onSubmit as MutableInteractionSource,
            indication = null,
        ) { searchFocusForMask.requestFocus() },
        contentAlignment = Alignment.TopStart,
    ) {
        // Text is drawn transparent, so typed characters are not visible in this field, but the
        // appPrimary cursor still is. NumberPassword asks for a digit keypad, and no action is
        // attached to Done.
        BasicTextField(
            value = query as String,
            onValueChange = onQueryChange as (String) -> Unit,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(searchFocusForMask),
            textStyle = MaterialTheme.typography.titleLarge.copy(color = Color.Transparent),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
            cursorBrush = SolidColor(appPrimary),
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    innerTextField()
                }
            },
        )
    }
    }

        }
        else -> {
    if ((changed and 3) == 2 && composer.skipping) {
        composer.skipToGroupEnd()
        return
    }

    // State is read once, before rendering. query holds the MutableState, focusRequester the view
    // model used for retry, and onSubmit the login callback.
    val followedState = (query as MutableState<FollowedArtistsUiState>).value
    render(composer) {
    // Branch order sets precedence: loading wins over login, and login wins over error. An error
    // is shown only when there are no items, so an error with items already loaded still shows the
    // grid.
    when {
        followedState.isLoading -> CenterLoader()
        followedState.requiresLogin -> LoginRedirect(onSubmit as () -> Unit)
        followedState.error != null && followedState.items.isEmpty() -> {
            // Retry calls refresh on the view model held in focusRequester, and the block fills
            // all available space.
            ErrorBlock(
                followedState.error ?: "",
                Modifier.fillMaxSize(),
                onRetry = (focusRequester as FollowedArtistsViewModel)::refresh,
            )
        }
        followedState.items.isEmpty() -> EmptyState(
            icon = Icons.Rounded.AccountCircle,
            title = tx("profile.9eff77", "\u0647\u0646\u0631\u0645\u0646\u062f\u06cc \u0631\u0627 \u062f\u0646\u0628\u0627\u0644 \u0646\u06a9\u0631\u062f\u0647\u200c\u0627\u06cc\u062f"),
            subtitle = tx("profile.5dfd1b", "\u0647\u0631 \u0647\u0646\u0631\u0645\u0646\u062f\u06cc \u0631\u0627 \u06a9\u0647 \u062f\u0646\u0628\u0627\u0644 \u06a9\u0646\u06cc\u062f\u060c \u0647\u0645\u06cc\u0646\u200c\u062c\u0627 \u0646\u0645\u0627\u06cc\u0634 \u062f\u0627\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f."),
        )
        else -> {
            // Bottom padding adds the shared chrome inset to 24dp. For example, an inset of 56dp
            // gives 80dp, so the last row can scroll clear of the bottom chrome.
            val artistsPadding = LocalBottomChromeInset.current
            // Adaptive(120.dp) fits as many columns of at least 120dp as the width allows after
            // padding and 12dp gaps. A 400dp width leaves 360dp; 3 columns would need 384dp, so 2
            // columns are used.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(120.dp),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 24.dp + artistsPadding),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Tapping a card passes the artist to onQueryChange, which here is cast as an
                // (Any?) -> Unit callback rather than a text setter.
                items(followedState.items) { artist ->
                    ArtistFollowCard(
                        item = artist,
                        onClick = { (onQueryChange as (Any?) -> Unit)(artist) },
                    )
                }
            }
        }
    }
    }

        }
        }
    }
}
