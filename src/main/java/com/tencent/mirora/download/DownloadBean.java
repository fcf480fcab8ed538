/*
 * Models one row of the download list, where itemType picks a section title, a download task or a
 * no-data placeholder. Each factory method sets itemType and only the fields that kind of row
 * uses. A task row also keeps the AppDistController returned by getAppDistController. The size,
 * progress and state fields are public and are left at their defaults by the factories for callers
 * to fill in.
 */
package com.tencent.mirora.download;

import com.tencent.gamematrix.gubase.dist.controller.AppDistController;

public class DownloadBean {
    private AppDistController mAppDistController;

    public int itemType;
    public static final int TYPE_DOWNLOAD_TITLE = 0;
    public static final int TYPE_DOWNLOAD_DOWN = 1;
    public static final int TYPE_DOWNLOAD_NODATA = 2;

    public String iconUrl;
    public String taskName;
    public String titleName;

    public float apkSize;
    public long receiveSize;
    public int downloadProgress;

    /**
     * No factory sets state, so a new bean starts at 0, which equals STATE_DOWNING.
     */
    public int state;
    public static final int STATE_DOWNING = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_WAITING = 2;
    public static final int STATE_LOAD_DONE = 3;


    public String stateDescrip;

    public static DownloadBean createTitleBean(String title) {
        DownloadBean bean = new DownloadBean();
        bean.itemType = TYPE_DOWNLOAD_TITLE;
        bean.titleName = title;
        return bean;
    }

    public static DownloadBean createTaskBean(String iconUrl, String taskName, AppDistController distController) {
        DownloadBean bean = new DownloadBean();
        bean.itemType = TYPE_DOWNLOAD_DOWN;
        bean.iconUrl = iconUrl;
        bean.taskName = taskName;
        bean.mAppDistController = distController;
        return bean;
    }

    public static DownloadBean createNoDataBean() {
        DownloadBean bean = new DownloadBean();
        bean.itemType = TYPE_DOWNLOAD_NODATA;
        return bean;
    }

    public AppDistController getAppDistController() {
        return mAppDistController;
    }
}
