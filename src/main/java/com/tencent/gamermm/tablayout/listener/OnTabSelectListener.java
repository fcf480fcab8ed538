package com.tencent.gamermm.tablayout.listener;

/**
 * Tab选择监听器
 */

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
