package com.tencent.pioneer.lite.play

private const val TAG = "ZennoRioPlayViewModel"
/**
 * Caps how many times the shutter adjustment reminder is shown.
 */
private const val SHUTTER_ADJUST_REMIND_MAX_COUNT = 3
private const val BIZ_AUTH_REQ_CODE = 244
