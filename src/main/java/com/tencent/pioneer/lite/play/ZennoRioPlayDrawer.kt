package com.tencent.pioneer.lite.play

/**
 * Log tag private to this file.
 */
private const val TAG = "ZennoRioPlayDrawer"
