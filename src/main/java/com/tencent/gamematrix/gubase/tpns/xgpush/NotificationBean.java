/*
 * Value holder whose four fields are set once in the constructor and then only read through the
 * getters.
 */
package com.tencent.gamematrix.gubase.tpns.xgpush;

/**
 * A clicked push notification, as GUPushHelper hands it to its NotificationListener.
 */
public class NotificationBean {

    private final String title;
    private final String content;
    private final String customContent;
    private final String activityName;

    /**
     * Nothing is checked or copied here; null values are stored and returned as given.
     */
    public NotificationBean(String title, String content, String customContent, String activityName) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.activityName = activityName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public String getActivityName() {
        return activityName;
    }
}
