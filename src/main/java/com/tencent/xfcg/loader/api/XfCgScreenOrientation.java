package com.tencent.xfcg.loader.api;

import androidx.annotation.IntDef;

/**
 * 界面显示方向
 */
@IntDef(flag = false, value = {
        XfCgScreenOrientation.Undefined,
        XfCgScreenOrientation.Portrait,
        XfCgScreenOrientation.Landscape,
})
public @interface XfCgScreenOrientation {
    /**
     * 未定义
     */
    int Undefined = 0;

    /**
     * 竖屏状态
     */
    int Portrait = 1;

    /**
     * 横屏状态
     */
    int Landscape = 2;
}
