package com.tencent.xfcg.biz.ui.loading

/**
 * Selects which content layout initView inflates into top_layout.
 */
enum class StartDialogType {
    TYPE_COMMON,  // 文本基础弹窗: 显示文本
    TYPE_SPEED, //显示网络延迟检测的结果,
    TYPE_QUEUE, // 显示排队及VIP情况
}
