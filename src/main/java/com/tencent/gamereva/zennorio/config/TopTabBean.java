/*
 * Holds one top tab's display name, selection flag and integer key as public mutable fields.
 */
package com.tencent.gamereva.zennorio.config;

public class TopTabBean {

    public String name;
    public boolean isSelect;
    public int key;

    public TopTabBean(String name, boolean isSelect, int key) {
        this.name = name;
        this.isSelect = isSelect;
        this.key = key;
    }
}
