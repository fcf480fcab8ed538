/*
 * Holds the log tag and the request codes for login, image choice, audio permission and external
 * storage permission requests.
 */
package com.tencent.xfcg.biz.ui

private const val TAG = "SessionFragment"
internal const val REQ_CG_LOGIN = 243
internal const val REQ_CHOOSE_IMAGE = 244
internal const val REQ_AUDIO_PERM = 122
internal const val REQ_EX_STORAGE_PERM = 123
