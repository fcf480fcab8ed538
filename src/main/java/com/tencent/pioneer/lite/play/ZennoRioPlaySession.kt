package com.tencent.pioneer.lite.play

/**
 * Log tag scoped to this file.
 */
private const val TAG = "ZennoRioPlaySession"
