/*
 * Represents a bug reported from the app as an environment record plus a detail of text, image
 * links, video and log link, and converts it to and from two JSON shapes. The current shape maps
 * straight onto the fields through Gson. The older shape is a list of entries, each a TaskConst
 * bug type code with a content string. from picks the reader from a source code string, and the
 * TaskBugBaseBean accessors expose the description text.
 */
package com.tencent.mirora.bugsubmit;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vdurmont.emoji.EmojiParser;

import java.util.ArrayList;
import java.util.List;

public class TaskBugAppBean extends TaskBugBaseBean {

    /**
     * szImgUrls starts as an empty list so old-format image entries can be appended without a null
     * check.
     */
    public static class Detail {
        public String szDesc;
        public List<String> szImgUrls = new ArrayList<>();
        public String szVideo;
        public String szLogUrl;
    }

    public TaskEnvBean env = new TaskEnvBean();

    public Detail detail = new Detail();

    /**
     * Source "9" selects the current single-object format; any other value, including null, falls
     * back to the old list format.
     */
    public static TaskBugAppBean from(String szJson, String szSource) {
        if ("9".equalsIgnoreCase(szSource)) {
            return fromJson(szJson);
        } else {
            return fromOldJson(szJson);
        }
    }

    public static TaskBugAppBean fromJson(String szJson) {
        TaskBugAppBean bean = null;

        try {
            Gson gson = new Gson();
            bean = gson.fromJson(szJson, TaskBugAppBean.class);
        } catch (JsonSyntaxException e) {
            // ignore
        }

        // Malformed JSON is swallowed, and Gson yields null for empty input, so callers always get
        // a non-null bean.
        return bean == null ? new TaskBugAppBean() : bean;
    }

    public static String toJson(TaskBugAppBean bean) {
        Gson gson = new Gson();
        return gson.toJson(bean);
    }

    /**
     * support old json
     */
    public static TaskBugAppBean fromOldJson(String szJson) {
        List<TaskBugOldAppBean> list = null;

        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass carries the generic List type, so Gson builds
            // TaskBugOldAppBean elements.
            list = gson.fromJson(szJson, new TypeToken<List<TaskBugOldAppBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            // ignore
        }
        // A null or unparsable list leaves a bean with only default fields.
        list = list == null ? new ArrayList<TaskBugOldAppBean>() : list;

        TaskBugAppBean bean = new TaskBugAppBean();

        // Later text, video, log or env entries overwrite earlier ones, while each image entry is
        // appended in order. Codes with no case here, such as BUG_TYPE_AUDIO, are dropped.
        for (TaskBugOldAppBean item : list) {
            switch (item.type) {
                case TaskConst.BUG_TYPE_TEXT:
                    bean.detail.szDesc = item.content;
                    break;
                case TaskConst.BUG_TYPE_IMAGE:
                    bean.detail.szImgUrls.add(item.content);
                    break;
                case TaskConst.BUG_TYPE_VIDEO:
                    bean.detail.szVideo = item.content;
                    break;
                case TaskConst.BUG_TYPE_LOG:
                    bean.detail.szLogUrl = item.content;
                    break;
                case TaskConst.BUG_TYPE_ENV:
                    // The env content is itself a JSON string, so it is parsed a second time.
                    bean.env = TaskEnvBean.fromJson(item.content);
                    break;
                default:
                    break;
            }
        }

        return bean;
    }

    /**
     * Entries are written in a fixed order: env, text, video, each image, then log. Text, video
     * and log get an entry even when null. For example, a detail with two images gives six
     * entries. env is first serialized to a string, so it nests as string content.
     */
    public static String toOldJson(TaskBugAppBean bean) {
        List<TaskBugOldAppBean> list = new ArrayList<>();

        list.add(new TaskBugOldAppBean(TaskConst.BUG_TYPE_ENV, TaskEnvBean.toJson(bean.env)));
        list.add(new TaskBugOldAppBean(TaskConst.BUG_TYPE_TEXT, bean.detail.szDesc));
        list.add(new TaskBugOldAppBean(TaskConst.BUG_TYPE_VIDEO, bean.detail.szVideo));
        // Deserialization can set this list to null, unlike its default value.
        if (bean.detail.szImgUrls != null) {
            for (String url : bean.detail.szImgUrls) {
                list.add(new TaskBugOldAppBean(TaskConst.BUG_TYPE_IMAGE, url));
            }
        }
        list.add(new TaskBugOldAppBean(TaskConst.BUG_TYPE_LOG, bean.detail.szLogUrl));

        Gson gson = new Gson();
        return gson.toJson(list);
    }

    /**
     * Missing detail or description gives "". If the emoji parser throws anything, the raw
     * description is used instead.
     */
    @Override
    public CharSequence getSummary() {
        String szSummary;

        if (detail != null && detail.szDesc != null) {
            // emoji别名转为unicode
            try {
                szSummary = EmojiParser.parseToUnicode(detail.szDesc);
            } catch (Exception e) {
                szSummary = detail.szDesc;
            }
        } else {
            szSummary = "";
        }

        return szSummary;
    }

    @Override
    public String getDesc() {
        // This is the same emoji-converted text as a String, never null.
        return getSummary().toString();
    }

    @Override
    public List<String> getImages() {
        // Returns the detail's own list, not a copy.
        return detail == null ? null : detail.szImgUrls;
    }

    @Override
    public List<String> getVideos() {
        // szVideo is not exposed through this interface.
        return null;
    }

    @Override
    public int getSourceType() {
        return TaskConst.SOURCE_TYPE_APP;
    }

}
