/*
 * Success or failure result for an audio effect operation.
 */
package com.tencent.qqlive.tvkplayer.postprocess.sona;

public enum TVKAudioFxErrorCode {
    /**
     *  取值：成功
     */
    ERROR_OK,

    /**
     *  取值：失败
     */
    ERROR_FAIL
}
