package com.tencent.gamermm.tablayout.listener;

/**
 * 双击监听器
 */

public interface OnTabDoubleClickListener {

    void onDoubleClick(int position);
}
