package com.tencent.xfcg.biz.danmu.group

/**
 * Key under which the current group is stored in a Bundle.
 */
private const val CURRENT_GROUP = "current_group"
