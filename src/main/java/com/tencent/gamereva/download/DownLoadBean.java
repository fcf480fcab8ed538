/*
 * Holds one row of the download list, which is a section title, an empty-list placeholder or a
 * download task tied to its AppDistController. Each static factory sets itemType, which the
 * adapter returns as the view type to pick a provider. Callers then fill the state, size and
 * progress fields for task rows.
 */
package com.tencent.gamereva.download;

import com.tencent.gamermm.apkdist.controller.AppDistController;

public class DownLoadBean {
    public static final int STATE_DOWNING = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_WAITING = 2;

    public final static int STATE_LOAD_DONE = 3;

    /**
     * Row kinds. Each value equals one provider's viewType(), so a bean is routed to the layout
     * with the same number.
     */
    public static final int TYPE_DOWNLOAD_TITLE = 0;
    public static final int TYPE_DOWNLOAD_DOWN = 1;
    public static final int TYPE_DOWNLOAD_NODATA = 2;

    /**
     * For task rows the task provider switches on this value using the download controller's
     * status codes (2–7 and 13).
     */
    public int state;
    public String iconUrl;
    public String taskName;
    public int itemType;
    public String titleName;
    public String stateDescrip;
    public long receiveSize;
    // 百分比例
    public int downloadProgress;
    /**
     * Total package size in bytes. The task provider divides it by 1024*1024 to show MB, so
     * 52428800 shows as 50.0MB.
     */
    public float apkSize;

    private AppDistController mAppDistController;

    public static DownLoadBean createTitleBean(String title) {
        DownLoadBean bean = new DownLoadBean();
        bean.itemType = TYPE_DOWNLOAD_TITLE;
        bean.titleName = title;
        return bean;
    }

    public static DownLoadBean createNoDataBean() {
        DownLoadBean bean = new DownLoadBean();
        bean.itemType = TYPE_DOWNLOAD_NODATA;
        return bean;
    }

    public static DownLoadBean createTaskBean(String gameLogo, String taskName,
                                              AppDistController appDistController) {
        DownLoadBean bean = new DownLoadBean();
        bean.itemType = TYPE_DOWNLOAD_DOWN;
        bean.iconUrl = gameLogo;
        bean.taskName = taskName;
        bean.mAppDistController = appDistController;
        return bean;
    }

    /**
     * Only beans from createTaskBean set this, so title and no-data beans return null here.
     */
    public AppDistController getAppDistController() {
        return mAppDistController;
    }
}
