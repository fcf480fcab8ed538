/*
 * Wraps a raw bug description and an image field, picks a source type from the image field, and
 * builds the matching source-specific bean. Summary, description and images are delegated to that
 * bean. The static from methods set sourceType before calling createDetail, because the switch
 * reads that field. Videos come from this wrapper's own pipe-separated string instead of the
 * delegate.
 */
package com.tencent.mirora.bugsubmit;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TaskBugDetailContentBean extends TaskBugBaseBean {

    /**
     * Set by from. It stays 0, which is SOURCE_TYPE_WEB, when a constructor is used on its own.
     */
    public int sourceType;
    private String szBugDesc;
    private String szImgUrl;
    private String szLocalVideo;
    /**
     * Null until a from method runs, and the delegating accessors rely on it being set.
     */
    public TaskBugBaseBean detail;

    public TaskBugDetailContentBean(String szBugDesc, String szImgUrl) {
        this.szBugDesc = szBugDesc;
        this.szImgUrl = szImgUrl;
    }

    public TaskBugDetailContentBean(String szBugDesc, String szImgUrl, String szLocalVideo) {
        this.szBugDesc = szBugDesc;
        this.szImgUrl = szImgUrl;
        this.szLocalVideo = szLocalVideo;
    }

    public static TaskBugDetailContentBean from(String szBugDesc, String szImgUrl) {
        TaskBugDetailContentBean taskBugDetailBean = new TaskBugDetailContentBean(szBugDesc, szImgUrl);
        // This line must come before createDetail; otherwise the switch would still see 0 and
        // always build a web bean.
        taskBugDetailBean.sourceType = taskBugDetailBean.getSourceType();
        taskBugDetailBean.detail = taskBugDetailBean.createDetail();

        return taskBugDetailBean;
    }

    public static TaskBugDetailContentBean from(String szBugDesc, String szImgUrl, String szLocalVideo) {
        TaskBugDetailContentBean taskBugDetailBean = new TaskBugDetailContentBean(szBugDesc, szImgUrl, szLocalVideo);
        taskBugDetailBean.sourceType = taskBugDetailBean.getSourceType();
        taskBugDetailBean.detail = taskBugDetailBean.createDetail();

        return taskBugDetailBean;
    }

    /**
     * The web and default branches pass the raw description. The app branch passes szImgUrl as the
     * source code, so "9" reads the new JSON and "1" reads the old list.
     */
    private TaskBugBaseBean createDetail() {
        TaskBugBaseBean detail = null;

        switch (sourceType) {
            case TaskConst.SOURCE_TYPE_WEB:
                detail = TaskBugWebBean.from(szBugDesc);
                break;
            case TaskConst.SOURCE_TYPE_H5:
                detail = TaskBugH5Bean.from(szBugDesc);
                break;
            case TaskConst.SOURCE_TYPE_APP:
                detail = TaskBugAppBean.from(szBugDesc, szImgUrl);
                break;
            default:
                detail = TaskBugWebBean.from(szBugDesc);
                break;
        }

        return detail;
    }

    public TaskBugBaseBean getDetail() {
        return detail;
    }

    /**
     * Example: "10" gives H5, so createDetail parses the description as an H5 item list. A null
     * value fails each comparison and ends at web.
     */
    @Override
    public int getSourceType() {
        // 通过szImage属性区分source
        if ("1".equalsIgnoreCase(szImgUrl) || "9".equalsIgnoreCase(szImgUrl)) {
            return TaskConst.SOURCE_TYPE_APP;
        } else if ("10".equalsIgnoreCase(szImgUrl)) {
            return TaskConst.SOURCE_TYPE_H5;
        }

        // 默认为web
        return TaskConst.SOURCE_TYPE_WEB;
    }

    @Override
    public CharSequence getSummary() {
        return detail.getSummary();
    }

    @Override
    public String getDesc() {
        return detail.getDesc();
    }

    @Override
    public List<String> getImages() {
        return detail.getImages();
    }

    @Override
    public List<String> getVideos() {
        // The pipe is escaped because split takes a regex. For example, "a.mp4|b.mp4" gives two
        // entries in a fixed-size list, and an empty or null string gives an immutable empty list.
        if (!TextUtils.isEmpty(szLocalVideo)) {
            return Arrays.asList(szLocalVideo.split("\\|"));
        }

        return Collections.emptyList();
    }

}
