/*
 * Plain tab description; the corner resource is optional and stays null with the three-argument
 * constructor.
 */
package com.tencent.xfcg.biz.ui.config;

public class BottomTabBean {
    public String name;
    public int key;
    public int resId;
    public Integer cornerResId;

    public BottomTabBean(String name, int key, int resId) {
        this.name = name;
        this.key = key;
        this.resId = resId;
    }

    public BottomTabBean(String name, int key, int resId, int cornerResId) {
        this(name, key, resId);
        this.cornerResId = cornerResId;
    }

    /**
     * A missing corner reads as 0 rather than null.
     */
    public int getCornerResId() {
        return cornerResId != null ? cornerResId : 0;
    }
}
