/*
 * Gson reading and writing of the environment record, whose fields come from BaseEnvBean. A syntax
 * error gives an empty TaskEnvBean instead of an exception.
 */
package com.tencent.mirora.bugsubmit;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.gamematrix.gubase.util.base.BaseEnvBean;

public class TaskEnvBean extends BaseEnvBean {

    public static TaskEnvBean fromJson(String szJson) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(szJson, TaskEnvBean.class);
        } catch (JsonSyntaxException e) {
            return new TaskEnvBean();
        }
    }

    public static String toJson(TaskEnvBean bean) {
        Gson gson = new Gson();
        return gson.toJson(bean);
    }
}
