/*
 * Holds a web bug description as raw HTML. Its summary is that HTML with image tags removed and
 * rendered to styled text.
 */
package com.tencent.mirora.bugsubmit;

import android.text.Html;

import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.util.List;

public class TaskBugWebBean extends TaskBugBaseBean {

    public String desc;

    public TaskBugWebBean(String desc) {
        this.desc = desc;
    }

    public static TaskBugWebBean from(String szDesc) {
        return new TaskBugWebBean(szDesc);
    }

    @Override
    public CharSequence getSummary() {
        // desc must be non-null here. For example, "a<img src=1>b" becomes "ab" before
        // Html.fromHtml.
        return StringUtil.removeHtmlBottomPadding(Html.fromHtml(desc.replaceAll("<img.+?>", "")));
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public List<String> getImages() {
        return null;
    }

    @Override
    public int getSourceType() {
        return TaskConst.SOURCE_TYPE_WEB;
    }

    @Override
    public List<String> getVideos() {
        return null;
    }

}
