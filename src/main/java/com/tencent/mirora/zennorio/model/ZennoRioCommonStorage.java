/*
 * Holds a mutable, process-wide default background color for the loading screen.
 */
package com.tencent.mirora.zennorio.model;

public final class ZennoRioCommonStorage {

    /**
     * 加载过程界面的背景色
     */
    public static String pLoadingColor = "#101023";

}
