/*
 * Host-side callback that receives config panel actions and requests to close the panel.
 */
package com.tencent.mirora.zennorio.config;

/**
 *游戏内浮球篮子的回调
 */
public interface ConfigCallBack {

    void closeConfigDialog();

    void onConfigItemClick(int key, Object object, boolean isCloseDialog);

}
