/*
 * Parses a task-list response into a code, message, ip and a list of Task objects.
 */
package com.fensavio.transceiver.transceivertool.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fensavio.transceiver.transceivertool.net.LogUtil2;

public class TaskResponse {
    public int code = -1;
    public String message = "";
    public String ip = "";
    public List<Task> tasks = new ArrayList<>();

    /**
     * A JSONException stops parsing with only a log entry, and fields and tasks read before it
     * remain. A Task whose own parse returns false is still added, since that result is ignored.
     */
    public void parseJson(JSONObject json) {
        try {
            code = json.getInt("code");
            message = json.getString("message");
            ip = json.getString("ip");
            JSONArray taskArray = json.getJSONArray("task");
            for (int i = 0; i < taskArray.length(); i++) {
                Task task = new Task();
                task.parseJson((JSONObject) taskArray.get(i));
                tasks.add(task);
            }
        } catch (JSONException ex) {
            LogUtil2.logError("ENQSDK", ex.toString());
        }

    }
}
