/*
 * Records cache paths: they can be added, removed and listed.
 */
package com.tencent.android.gldrawable.base

interface CacheRecoder {

    fun add(path: String)

    fun remove(path: String)

    fun list(): List<String>
}
