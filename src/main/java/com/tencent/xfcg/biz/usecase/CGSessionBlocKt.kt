/*
 * Holds the amount trimmed from session alive timeouts that exceed it.
 */
@file:JvmName("CGSessionBlocKt")

package com.tencent.xfcg.biz.usecase

internal const val ALIVE_TIME_OUT_THRESHOLD = 10
