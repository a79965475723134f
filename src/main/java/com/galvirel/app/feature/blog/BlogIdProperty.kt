/*
 * Property reference to BlogPost.id, exposed as a shared INSTANCE.
 */
package com.galvirel.app.feature.blog

import kotlin.jvm.internal.PropertyReference1Impl

class BlogIdProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
  PropertyReference1Impl(owner, name, signature, flags) {
  override fun get(receiver: Any?): Any? {
    // A receiver that is not a BlogPost makes this cast throw.
    return (receiver as BlogPost).id
  }

  companion object {
    @JvmField
    val INSTANCE = BlogIdProperty(BlogPost::class.java, "id", "getId()J", 0)
  }
}
