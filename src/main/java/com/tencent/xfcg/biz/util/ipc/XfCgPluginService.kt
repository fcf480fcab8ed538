package com.tencent.xfcg.biz.util.ipc

/**
 * Log tag for this file.
 */
private const val TAG = "XfCgPluginService"
