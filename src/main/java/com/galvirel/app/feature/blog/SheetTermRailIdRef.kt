/*
 * Returns the id of a BlogTerm as a property reference, with one shared instance kept in INSTANCE;
 * any other receiver fails the cast.
 */
package com.galvirel.app.feature.blog

import kotlin.jvm.internal.PropertyReference1Impl

/** Property reference to [BlogTerm.id]. */
class SheetTermRailIdRef(owner: Class<*>, name: String, signature: String, flags: Int) :
    PropertyReference1Impl(owner, name, signature, flags) {

    override fun get(receiver: Any?): Any? {
        return (receiver as BlogTerm).id
    }

    companion object {
        @JvmField
        val INSTANCE = SheetTermRailIdRef(BlogTerm::class.java, "id", "getId()J", 0)
    }
}
