@file:JvmName("CGSessionBlocKt")

package com.tencent.xfcg.biz.usecase

internal const val TAG = "CGSessionBloc"

/**
 * Seconds subtracted from release times above this value before they are used as alive timeouts.
 */
internal const val ALIVE_TIME_OUT_THRESHOLD = 10
