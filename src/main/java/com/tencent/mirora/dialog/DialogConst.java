/*
 * Holds string keys for popup placements, short action names, weight levels and two content keys,
 * all as public static final constants with no behaviour.
 */
package com.tencent.mirora.dialog;

public class DialogConst {

    public static final String POP_HOME_BOTTOM_NAV = "android-bottom-nav"; // 底导弹窗
    public static final String POP_HOME = "android-pop-home"; //游戏首页捞屏

    public static final String POP_FLOAT_TXT = "android-cloud-float-txt";
    public static final String POP_FLOAT_IMG = "android-cloud-float-img";
    public static final String POP_GAME_POP_EXIT = "android-pop-exit";// 工作台退出拉屏

    public static final String POP_CLOUD_FENLEI = "android-pop-cloud-fenlei"; //云游戏分类页
    public static final String POP_CLOUD_JINGXUAN = "android-pop-cloud-jingxuan"; //云游戏精选页

    public static final String POP_TEST_CESHI = "android-pop-neice-ceshi"; // 内测-测试管理
    public static final String POP_TEST_ZHAOMU = "android-pop-neice-zhaomu"; // 内测-招募
    public static final String LAUNCHER_START_BANNER = "android-start";

    /**
     * Plain action words, unlike the placement keys above, which all begin with the android-
     * prefix.
     */
    public static final String EXIT = "exit";
    public static final String SHOW = "show";
    public static final String END_PAGE = "endPage";

    /**
     * Five weight levels with consecutive values from 0 to 4.
     */
    public static final int DIALOG_WEIGHT0 = 0;
    public static final int DIALOG_WEIGHT1 = 1;
    public static final int DIALOG_WEIGHT2 = 2;
    public static final int DIALOG_WEIGHT3 = 3;
    public static final int DIALOG_WEIGHT4 = 4;

    /**
     * Unlike the placement keys, this key has no android- prefix.
     */
    public static final String DIALOG_RECOMMEND = "cg-recommend"; //服务化推荐游戏

    public static final String DIALOG_MSG = "msg";
    public static final String DIALOG_LINK = "link";
}
