/*
 * A zero-argument callback that passes the captured post's id to onPostClick.
 */
package com.galvirel.app.feature.blog


class BlogOpenPostAction(val onPostClick: (Long) -> Unit, val post: BlogPost, val classId: Int) : Function0<Unit> {
  override fun invoke() {
    onPostClick(post.id)
  }
}
