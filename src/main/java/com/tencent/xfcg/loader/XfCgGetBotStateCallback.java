/*
 * Callback interface through which a bot state arrives packed in a Bundle.
 */
package com.tencent.xfcg.loader;

import android.os.Bundle;

public interface XfCgGetBotStateCallback {
    /**
     * 机器人状态回调
     *
     * @see com.tencent.xfcg.loader.api.XfCgBotState
     */
    void onBotState(Bundle param);
}
