// Stand-in for the TPNS push SDK's clicked-notification result: the message fields a click carries.
package com.tencent.android.tpush;

/**
 * Keeps only four message fields; the TPNS class also gives the message id (getMsgId).
 */
public class XGPushClickedResult {

    private final String title;
    private final String content;
    private final String customContent;
    private final String activityName;

    public XGPushClickedResult(String title, String content, String customContent, String activityName) {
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

    @Override
    public String toString() {
        return "XGPushClickedResult{title=" + title + ", content=" + content + ", customContent="
                + customContent + ", activityName=" + activityName + "}";
    }
}
