/*
 * Declares a file-private string constant used as the log tag.
 */
package com.tencent.xfcg.biz.ui

private const val TAG = "PlayActivity"
