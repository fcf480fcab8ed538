/*
 * Carries the latency state level and the delay from the view model to the activity's overlay.
 */
package com.tencent.pioneer.lite.play

data class ZennoRioShutterLatencyEvent(val state: Int, val latency: Long)
