/*
 * Play states of the view model; the auth states block later Disconnected updates.
 */
package com.tencent.pioneer.lite.play

internal enum class ZennoRioPlayState {
    Init, Connecting, Connected, Disconnected, QQAuthing, WXAuthing, QQIntent
}
