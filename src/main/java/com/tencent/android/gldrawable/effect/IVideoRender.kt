package com.tencent.android.gldrawable.effect

/**
 * A marker interface for renders that sample a video texture through 'samplerExternalOES'
 */
interface IVideoRender
