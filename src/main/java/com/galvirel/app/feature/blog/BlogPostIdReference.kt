/*
 * Supplies one shared reflective property reference whose get reads the id of a BlogPost passed as
 * an untyped receiver.
 */
package com.galvirel.app.feature.blog

import kotlin.jvm.internal.PropertyReference1Impl

/** Property reference to [BlogPost.id]. */
class BlogPostIdReference(owner: Class<*>, name: String, signature: String, flags: Int) :
    PropertyReference1Impl(owner, name, signature, flags) {

    /**
     * The cast throws for a null receiver or for any object that is not a BlogPost.
     */
    override fun get(receiver: Any?): Any? = (receiver as BlogPost).id

    companion object {
        @JvmField
        val INSTANCE = BlogPostIdReference(BlogPost::class.java, "id", "getId()J", 0)
    }
}
