/*
 * Kinds of start dialog a caller can choose from: common, speed or queue.
 */
package com.tencent.mirora.zennorio.start

/**
 * 开始对话框
 */
enum class StartDialogType  {

  TYPE_COMMON, TYPE_SPEED, TYPE_QUEUE
}
