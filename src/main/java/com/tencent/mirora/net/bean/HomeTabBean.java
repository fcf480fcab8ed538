/*
 * Groups three int icon values (default, focus and select). The constructor sets them together,
 * and they stay public for direct change.
 */
package com.tencent.mirora.net.bean;

public class HomeTabBean {

    public HomeTabBean(int defeautIcon, int focusIcon, int selectIcon) {
        this.defeautIcon = defeautIcon;
        this.focusIcon = focusIcon;
        this.selectIcon = selectIcon;
    }

    public int defeautIcon;

    public int focusIcon;

    public int selectIcon;
}
