package com.tencent.xfcg.biz.ui.assist

private const val GAME_ID = "gameid"
private const val AMS_ID = "ams_id"
/**
 * Same key as in AssistDetailFragment; both must match for the serialized bean to be found.
 */
private const val ASSIST_BEAN = "assist_bean"
private const val TAG = "AssistDetailFragment"
