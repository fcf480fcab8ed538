/*
 * Describes one tab entry: a display name, a selected flag, an int key, and two icon resource ids
 * for the unselected and selected states. The three-argument constructor leaves both icon ids at
 * 0.
 */
package com.tencent.xfcg.biz.ui.config;

public class TopTabBean {
    public String name;
    public boolean isSelect;
    public int key;

    public int iconRes;
    public int iconResSel;

    public TopTabBean(String name, boolean isSelect, int key) {
        this.name = name;
        this.isSelect = isSelect;
        this.key = key;
    }

    public TopTabBean(String name, boolean isSelect, int key, int iconRes, int iconResSel) {
        this.name = name;
        this.isSelect = isSelect;
        this.key = key;
        this.iconRes = iconRes;
        this.iconResSel = iconResSel;
    }
}
