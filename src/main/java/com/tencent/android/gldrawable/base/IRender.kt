/*
 * A render binds to an IGLCanvas and draws a DrawInfo, returning a Boolean; copy does nothing by
 * default.
 */
package com.tencent.android.gldrawable.base

interface IRender : IResource {
    fun copy(render: IRender) {}
    fun bindCanvas(canvas: IGLCanvas)
    fun draw(drawInfo: DrawInfo): Boolean
}
