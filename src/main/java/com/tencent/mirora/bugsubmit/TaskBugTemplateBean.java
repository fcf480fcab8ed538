/*
 * Holds a feedback template string parsed from JSON. from returns a default bean with an empty
 * fbTemplate when the input is null, malformed or parses to null, so callers never get null.
 */
package com.tencent.mirora.bugsubmit;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class TaskBugTemplateBean {
    public String fbTemplate = "";

    public static TaskBugTemplateBean from(String szJson) {
        TaskBugTemplateBean bean = null;

        if (szJson != null) {
            try {
                Gson gson = new Gson();
                bean = gson.fromJson(szJson, TaskBugTemplateBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return bean == null ? new TaskBugTemplateBean() : bean;
    }
}
