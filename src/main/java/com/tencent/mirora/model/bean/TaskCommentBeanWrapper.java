/*
 * Holds one page of task comments with its total, the like records and a string-to-string header
 * map, and can copy that page into fresh containers.
 */
package com.tencent.mirora.model.bean;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;

public class TaskCommentBeanWrapper {
    public int total;
    public List<TaskCommentBean> commentArray;
    public List<HeartBean> heartArray;
    public ArrayMap<String, String> headerArray;

    public static class HeartBean {
        public String iCommentID;
        public int iHeartType;   // 0 取消点赞 1赞 2踩 3加评论心
    }

    /**
     * Builds new containers, so adding to or removing from the copy leaves the source untouched.
     * The comment and HeartBean objects are shared, though, so editing an element shows up in
     * both. Null source lists or a null map become empty ones, and wrapper itself must not be
     * null. The map is copied by index using keyAt and valueAt.
     */
    public static TaskCommentBeanWrapper getBeanWrapperCopy(TaskCommentBeanWrapper wrapper) {
        TaskCommentBeanWrapper cloneBeanWrapper = new TaskCommentBeanWrapper();

        cloneBeanWrapper.headerArray = new ArrayMap<>();
        if (wrapper.headerArray != null) {
            for (int i = 0; i < wrapper.headerArray.size(); i++) {
                String key = wrapper.headerArray.keyAt(i);
                String value = wrapper.headerArray.valueAt(i);
                cloneBeanWrapper.headerArray.put(key, value);
            }
        }

        cloneBeanWrapper.commentArray = new ArrayList<>();
        if (wrapper.commentArray != null) {
            cloneBeanWrapper.commentArray.addAll(wrapper.commentArray);
        }

        cloneBeanWrapper.heartArray = new ArrayList<>();
        if (wrapper.heartArray != null) {
            cloneBeanWrapper.heartArray.addAll(wrapper.heartArray);
        }
        cloneBeanWrapper.total = wrapper.total;
        return cloneBeanWrapper;
    }
}
