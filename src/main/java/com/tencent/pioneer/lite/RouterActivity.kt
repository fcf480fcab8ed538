package com.tencent.pioneer.lite

/**
 * Log tag for this file; kept private so it does not clash with the other TAG constants in the
 * package.
 */
private const val TAG = "RouterActivity"
