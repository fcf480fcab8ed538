/*
 * Reads a bug report from an H5 page as a JSON list of labelled items. The first item's content
 * serves as both description and summary. from always leaves a non-null list, so the accessors can
 * index it without checks, and no images or videos are reported.
 */
package com.tencent.mirora.bugsubmit;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.gamematrix.gubase.util.util.HtmlUtil;
import com.tencent.gamematrix.gubase.util.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskBugH5Bean extends TaskBugBaseBean {

    private static class TaskBugH5 {
        public String id;
        public int type;
        public String label;
        /**
         * Defaults to "" so an item whose JSON lacks content yields empty text.
         */
        public String content = "";
    }

    private List<TaskBugH5> taskBugH5s;

    public static TaskBugH5Bean from(String szJson) {
        TaskBugH5Bean bean = new TaskBugH5Bean();

        try {
            Gson gson = new Gson();
            bean.taskBugH5s =
                    gson.fromJson(szJson, new TypeToken<List<TaskBugH5>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            // ignore
            bean.taskBugH5s = new ArrayList<>();
        }
        // Gson returns null for empty input, which the catch block does not cover.
        if (bean.taskBugH5s == null) {
            bean.taskBugH5s = new ArrayList<>();
        }
        return bean;
    }

    @Override
    public CharSequence getSummary() {
        // Example: first content "<p>hi<img src=x></p>" loses the lazily matched img tag, giving
        // "<p>hi</p>". That is parsed to styled text and passed to
        // StringUtil.removeHtmlBottomPadding.
        return StringUtil.removeHtmlBottomPadding(HtmlUtil.fromHtml(
                (taskBugH5s.size() > 0 ? taskBugH5s.get(0).content : "").replaceAll("<img.+?>", "")));
    }

    @Override
    public String getDesc() {
        // Returns the raw HTML, including any img tags.
        return taskBugH5s.size() > 0 ? taskBugH5s.get(0).content : "";
    }

    @Override
    public List<String> getImages() {
        return null;
    }

    @Override
    public int getSourceType() {
        return TaskConst.SOURCE_TYPE_H5;
    }

    @Override
    public List<String> getVideos() {
        return null;
    }

}
