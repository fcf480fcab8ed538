package com.tencent.pioneer.lite.play

/**
 * Intent extra keys; sender and reader must use identical strings.
 */
const val EXTRA_DEVICE_ID = "device_id"
const val EXTRA_OPEN_ID = "open_id"
const val EXTRA_GAME_MATRIX_ID = "game_matrix_id"
const val EXTRA_MIDAS_PAY_TYPE = "midas_pay_type"
const val EXTRA_GAME_ORIENTATION = "game_orientation"

private const val TAG = "ZennoRioPlayActivity"
/**
 * Request codes must differ so permission and login results are not confused.
 */
private const val AUDIO_REQ_CODE = 1
private const val LOGIN_REQ_CODE = 10001
