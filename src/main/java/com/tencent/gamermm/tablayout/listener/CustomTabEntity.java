package com.tencent.gamermm.tablayout.listener;

/**
 * Tab实体类
 */

public interface CustomTabEntity {

    /**
     * Tab标题
     * @return String
     */
    String getTabTitle();

    /**
     * 选中时的图片
     * @return int see {@link #getTabSelectedUrl()}
     */
    int getTabSelectedIcon();

    /**
     * 未选中时的图片
     * @return int see {@link #getTabUnselectedUrl()}
     */
    int getTabUnselectedIcon();

    /**
     * 选中时的图片地址
     * @return String see {@link #getTabSelectedIcon()}
     */
    String getTabSelectedUrl();

    /**
     * 未选中时的图片地址
     * @return String see {@link #getTabUnselectedIcon()}
     */
    String getTabUnselectedUrl();

    /**
     * 是否可以选中
     * @return boolean
     */
    boolean selectEnabled();

}
