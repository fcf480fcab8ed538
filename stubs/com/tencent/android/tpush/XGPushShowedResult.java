// Stand-in for the TPNS push SDK's shown-notification result.
package com.tencent.android.tpush;

/**
 * Holds title and content; TPNS also gives message ids.
 */
public class XGPushShowedResult {

    private final String title;
    private final String content;

    public XGPushShowedResult(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult{title=" + title + ", content=" + content + "}";
    }
}
