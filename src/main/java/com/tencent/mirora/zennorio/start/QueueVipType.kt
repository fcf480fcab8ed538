/*
 * Three queue tiers a start flow can tell apart: normal, exp and VIP.
 */
package com.tencent.mirora.zennorio.start

enum class QueueVipType {
    QUEUE_NORMAL, QUEUE_EXP, QUEUE_VIP
}
