/*
 * Supplies one cache rule: the maximum size, as a Long.
 */
package com.tencent.android.gldrawable.base

interface CacheRules {

    fun maxSize() : Long
}
