/*
 * Defines the blog screen's fixed UI fragments as top-level composable lambdas. These are
 * empty-state, loading and divider list items, section titles, icons and button labels. Each is
 * stored once in a val, so every caller passes the same lambda instance rather than building a new
 * one inline. The receiver type decides where a fragment fits: LazyItemScope for lazy list items,
 * RowScope for button content, and none for plain icon or label slots. Visible text comes from tx
 * with a key and an inline fallback string.
 */
package com.galvirel.app.feature.blog

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material.icons.rounded.FilterAltOff
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.theme.ScreenHorizontalPadding
import com.galvirel.app.ui.theme.appBorder
import com.galvirel.app.ui.theme.appPrimary
import com.galvirel.app.ui.theme.appText

/**
 * The LazyItemScope receiver lets this be passed straight to a lazy list item; the 56 dp vertical
 * padding separates the empty message from items above and below.
 */
internal val emptyBlogItem: @Composable LazyItemScope.() -> Unit = {
    EmptyBlog(Modifier.padding(horizontal = ScreenHorizontalPadding, vertical = 56.dp))
}
/**
 * fillMaxWidth together with Center alignment keeps the 26 dp spinner centred across the whole
 * item width.
 */
internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().padding(20.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(26.dp), color = appPrimary)
    }
}
internal val searchFilterTitleItem: @Composable LazyItemScope.() -> Unit = {
    Text(tx("blog.0b5aa0", "جستجو و فیلتر نوشته‌ها"), modifier = Modifier.padding(horizontal = 20.dp), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
}
internal val blogOnlyLabel: @Composable () -> Unit = {
    Text(tx("blog.4b0a87", "فقط در نوشته‌های وبلاگ"))
}
/**
 * A null content description marks the icon as decorative, so accessibility services skip it.
 */
internal val searchIcon: @Composable () -> Unit = {
    Icon(Icons.Rounded.Search, null)
}
internal val clearSearchIcon: @Composable () -> Unit = {
    Icon(Icons.Rounded.Clear, tx("blog.2fba67", "پاک کردن جستجو"))
}
internal val dividerItem: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider(color = appBorder)
}
/**
 * The Box adds no size or padding of its own; it only centres the icon inside whatever bounds the
 * caller gives it.
 */
internal val clearAllFiltersIcon: @Composable () -> Unit = {
    Box(Modifier, contentAlignment = Alignment.Center) {
        Icon(Icons.Rounded.FilterAltOff, contentDescription = tx("blog.ae5bb4", "پاک کردن همه"), tint = appPrimary)
    }
}
internal val shareIcon: @Composable () -> Unit = {
    Icon(Icons.Rounded.Share, contentDescription = tx("blog.06b5d8", "اشتراک‌گذاری"), tint = Color.White)
}
/**
 * The RowScope receiver matches the content slot of Material 3 buttons, so this label and
 * cancelLabel can be passed directly as button content.
 */
internal val openInBrowserLabel: @Composable RowScope.() -> Unit = {
    Text(tx("blog.d3ef0a", "باز کردن در مرورگر"))
}
internal val cancelLabel: @Composable RowScope.() -> Unit = {
    Text(tx("blog.c8d2a1", "انصراف"))
}
internal val exitAppLabel: @Composable () -> Unit = {
    Text(tx("blog.bf47d0", "خروج از برنامه"))
}
/**
 * Unlike searchFilterTitleItem, this title sets appText explicitly instead of inheriting the
 * surrounding content colour; both share the 20 dp horizontal inset.
 */
internal val relatedPostsTitleItem: @Composable LazyItemScope.() -> Unit = {
    Text(text = tx("blog.d29f0a", "نوشته‌های مرتبط"), modifier = Modifier.padding(horizontal = 20.dp), color = appText, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
}
