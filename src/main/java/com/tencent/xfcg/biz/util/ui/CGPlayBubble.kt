package com.tencent.xfcg.biz.util.ui

import com.tencent.gamematrix.gubase.util.util.DisplayUtil

private const val TAG = "CGPlayBubble"
/**
 * Sizes are converted from dp to pixels once, when this file's values are first initialized.
 */
internal val BUBBLE_SIZE = DisplayUtil.DP2PX(54f)
internal val BUBBLE_RETRACT_OFFSET = -DisplayUtil.DP2PX(30f)
internal val CIRCLE_PROGRESS_SIZE = DisplayUtil.DP2PX(44f)
