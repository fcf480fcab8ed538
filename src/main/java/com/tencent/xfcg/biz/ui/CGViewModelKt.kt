/*
 * Defines a log tag string that is visible only within this file.
 */
package com.tencent.xfcg.biz.ui

private const val TAG = "CGViewModel"
