/*
 * @Keep stops shrinking tools from removing or renaming these three source-type constants.
 */
package com.tencent.qqlive.tvkplayer.api.vinfo;

import androidx.annotation.Keep;

/**
 * 播放器获取视频片源类型
 */
@Keep
public enum TVKPlayerFromType {
    FROM_TYPE_SERVER,                       // 从网络下载
    FROM_TYPE_CACHE,                        // 从本地缓存数据下载
    FROM_TYPE_DL_PROXY                      // 从下载代理，生成m3u8文件播放
}
