/*
 * Persists tasks in the "enqTaskList" SharedPreferences file, keyed by a day string, and reloads
 * those that are still within their storage time. init must run after TransceiverManager has an
 * app context and control config. Until then, or when the config disables caching, every method
 * does nothing and loadTasks returns null. Each write commits synchronously through the shared
 * editor.
 */
package com.fensavio.transceiver.transceivertool.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.fensavio.transceiver.TransceiverManager;
import com.fensavio.transceiver.transceivertool.model.Task;

import java.util.ArrayList;

import org.json.JSONObject;

public class TaskCache {
    private boolean enabled = false;
    /**
     * Three days in seconds (259200) by default; replaced by the configured storage time when
     * caching is enabled, and multiplied by 1000 against millisecond timestamps.
     */
    private long ttlSeconds = 3600*24*3;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private TaskCache() {
    }

    public static TaskCache getInstance() {
        return TaskCache.InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        private static final TaskCache instance = new TaskCache();

        public static TaskCache getInstance() {
            return instance;
        }
    }

    public void init() {
        if (TransceiverManager.getInstance().getControlConfig().isTaskCacheEnabled()) {
            enabled = true;
            ttlSeconds = TransceiverManager.getInstance().getControlConfig().getTaskStorageTime();
        }
        if (TransceiverManager.getInstance().getAppContext() != null && enabled) {
            prefs = TransceiverManager.getInstance().getAppContext().getSharedPreferences("enqTaskList", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    /**
     * Returns null when caching is unavailable, and a possibly empty list otherwise. While
     * loading, entries that are empty, fail to parse or have expired are deleted.
     */
    public ArrayList<Task> loadTasks() {
        if (!enabled || prefs == null || editor == null) {
            return null;
        }
        long currMillis = System.currentTimeMillis();
        ArrayList<Task> tasks = new ArrayList<>();
        for (String key : prefs.getAll().keySet()) {
            String taskJson = prefs.getString(key, "");
            if (taskJson.length() < 1) {
                removeTask(key);
                continue;
            }
            try {
                Task immedTask = new Task();
                if (immedTask.parseJson(new JSONObject(taskJson))) {
                    //get valid task
                    if ((immedTask.releaseTime + ttlSeconds * 1000) > currMillis) {
                        tasks.add(immedTask);
                        continue;
                    }
                }
                // Reached when parsing fails or the task has expired. A JSON exception skips this
                // removal, so a malformed entry stays stored.
                removeTask(key);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        return tasks;
    }

    /**
     * Stores a task only if fewer than 10 entries exist, the task type is "1" (case-insensitive)
     * and the day key is not already present, so the first task saved for a day is kept.
     */
    public void saveTask(String nowDay, Task task) {
        if (!enabled || editor == null) {
            return;
        }
        if (prefs.getAll().size() < 10) {
            if (task != null && task.taskType.compareToIgnoreCase("1") == 0) {
                if (!prefs.contains(nowDay)) {
                    editor.putString(nowDay, task.toJsonString());
                    editor.commit();
                }
            }
        }
    }

    /**
     * Does nothing when caching is unavailable or the key is absent.
     */
    public void removeTask(String day) {
        if (!enabled || editor == null) {
            return;
        }

        if (prefs != null && prefs.contains(day)) {
            editor.remove(day);
            editor.commit();
        }
    }
}
