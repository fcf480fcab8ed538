package com.tencent.xfcg.biz.danmu.group

/**
 * Log tag for this view model's log output.
 */
private const val TAG = "DanmuGroupViewModel"
