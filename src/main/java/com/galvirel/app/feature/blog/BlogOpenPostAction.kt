package com.galvirel.app.feature.blog

import kotlin.jvm.functions.Function0

class BlogOpenPostAction(val onPostClick: (Long) -> Unit, val post: BlogPost, val classId: Int) : Function0<Unit> {
  override fun invoke() {
    // Passes only the post's id to the click handler, not the post.
    onPostClick(post.id)
  }
}
