package com.tencent.xfcg.biz.ui.loading

/**
 * Only QUEUE_NORMAL loads the promotional banner into vip_bg, while QUEUE_EXP and QUEUE_VIP use
 * the queue background.
 */
enum class QueueVipType {
    QUEUE_NORMAL,  //普通用户, 非vip体验中使用宣传
    QUEUE_EXP,  //vip体验中
    QUEUE_VIP  //vip优先时使用
}
