/*
 * One menu row: an action key paired with its display label.
 */
package com.tencent.mirora.develop;

public class DevelopSettingBean {
    public int key;
    public String text;

    public DevelopSettingBean(int key, String text) {
        this.key = key;
        this.text = text;
    }
}
