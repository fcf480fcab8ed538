/*
 * Plain holder for one bottom-bar action: its label, the integer key dispatched on click, and its
 * icon resource.
 */
package com.tencent.mirora.zennorio.config;

public class BottomTabBean {
    public String name;
    public int key;
    public int resId;

    public BottomTabBean(String name, int key, int resId) {
        this.name = name;
        this.key = key;
        this.resId = resId;
    }
}
