/*
 * Pairs a list of feedback rows with a total count as a plain holder.
 */
package com.tencent.mirora.model.bean;

import java.util.List;

public class TaskBugMyFeedbackBeanWrapper {

    public int total;
    public List<TaskBugMyFeedbackBean> rows;
}
