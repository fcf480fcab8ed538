/*
 * Gets and sets the name of the current activity as a string.
 */
package com.tencent.gamermm.ui.base;

public interface IActivityEntry {
    String getCurActivity();
    void setCurActivity(String curActivity);
}
