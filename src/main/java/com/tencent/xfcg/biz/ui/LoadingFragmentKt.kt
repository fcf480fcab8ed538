/*
 * Fixed percentages for the loading progress bar; only first frame render reaches 100, while RTC
 * connected and DNF progress both stop at 99.
 */
package com.tencent.xfcg.biz.ui

private const val TAG = "LoadingFragment"

/////////////////////////////////////////////////////////////
// 加载流程中, 进度条模拟
private const val PROGRESS_ALLOCATE_DEVICE_RESPONSE = 60
private const val PROGRESS_FPS_GUIDANCE = 40
private const val PROGRESS_RTC_CONNECTING = 90
private const val PROGRESS_RTC_CONNECTED = 99
private const val PROGRESS_DNF_PROGRESS = 99
private const val PROGRESS_FIRST_FRAME_RENDER = 100
