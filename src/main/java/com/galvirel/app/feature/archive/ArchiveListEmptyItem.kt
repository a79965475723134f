/*
 * Renders one of two empty states as a lazy-list item body, chosen by classId, with onEmptyAction
 * wired to the action button. Branch 0 checks Compose change flags for its LazyItemScope and fills
 * the list's viewport. Every other classId ignores the scope and draws a full-width message. Text
 * comes from tx lookups under fixed keys.
 */
package com.galvirel.app.feature.archive

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BookmarkAdded
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galvirel.app.core.text.tx
import com.galvirel.app.ui.components.runComposable
import com.galvirel.app.ui.components.AppEmptyState

// classId 0 is the archive's empty list item, the other one the followed playlists' empty item
class ArchiveListEmptyItem(
    private val classId: Int,
    private val onEmptyAction: () -> Unit
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(composer: LazyItemScope, item: Composer, changed: Int) {
        when (classId) {
            0 -> {
                val lazyItemScope = composer
                var dirty = changed
                // Mask 6 covers the scope's two change bits. When both are clear, its state is
                // unknown, so the Composer compares the scope and records 4 if it changed or 2 if
                // it is the same.
                if (changed and 6 == 0) {
                    dirty = changed or if (item.changed(lazyItemScope)) 4 else 2
                }
                // Skips only when dirty masked by 19 is exactly 18 and the Composer is skipping.
                // Changed 16 with an unchanged scope gives 18 and skips; a changed scope gives 20,
                // masked to 16, so it recomposes.
                if (dirty and 19 == 18 && item.skipping) {
                    item.skipToGroupEnd()
                } else {
                    item.runComposable(dirty) {
                    // fillParentMaxSize sizes the Box to the lazy list's viewport, which is why
                    // the LazyItemScope is needed, and the message is centred in it.
                    Box(
                        modifier = with(lazyItemScope) { Modifier.fillParentMaxSize() },
                        contentAlignment = Alignment.Center
                    ) {
                        AppEmptyState(
                            icon = Icons.Filled.LibraryMusic,
                            title = tx("archive.756914", "فعلاً چیزی اینجا نیست"),
                            description = tx(
                                "archive.5067c4",
                                "محتوایی در این بخش پیدا نشد. کمی بعد دوباره سر بزنید."
                            ),
                            actionLabel = tx("archive.a7976d", "بازگشت"),
                            onAction = onEmptyAction
                        )
                    }
                    }
                }
            }

            else -> {
                // Composes unless changed masked by 17 equals 16 while the Composer is skipping;
                // e.g. 16 can skip, but 17 or 0 recompose.
                if (changed and 17 != 16 || !item.skipping) {
                    item.runComposable(changed) {
                    AppEmptyState(
                        icon = Icons.Filled.BookmarkAdded,
                        title = tx("playlists.0682e2", "هنوز پلی\u200cلیستی را دنبال نکرده\u200cاید"),
                        description = tx(
                            "playlists.a08f6b",
                            "در صفحه هر پلی\u200cلیست عمومی، «دنبال کردن» را بزنید تا اینجا نمایش داده شود."
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 48.dp),
                        actionLabel = tx("playlists.5c9b93", "مشاهده پلی\u200cلیست\u200cهای عمومی"),
                        onAction = onEmptyAction
                    )
                    }
                } else {
                    item.skipToGroupEnd()
                }
            }
        }
    }
}
