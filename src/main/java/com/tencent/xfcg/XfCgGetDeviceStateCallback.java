package com.tencent.xfcg;

import android.os.Bundle;

/**
 * 获取设备状态的回调接口
 *
 */
public interface XfCgGetDeviceStateCallback {
    /**
     * @param deviceStateBundle 设备状态
     */
    void onDeviceState(Bundle deviceStateBundle);

}
